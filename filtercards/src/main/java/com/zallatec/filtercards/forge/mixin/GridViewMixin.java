/*
 * Narrows Refined Storage's grid view filter to the active filter card. The predicate returned by
 * getActiveFilters is replaced by one that also requires filtercards$matches; with no active card
 * it is returned unchanged. Item stacks are matched by registry id and tag ids, and fluid stacks
 * by the same fields read through reflection.
 */
package com.zallatec.filtercards.forge.mixin;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.forge.GridScreenAccess;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;
import com.refinedmods.refinedstorage.screen.grid.view.GridViewImpl;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GridViewImpl.class)
public abstract class GridViewMixin {
    @Shadow(remap = false) private GridScreen screen;

    @Inject(method = "getActiveFilters", at = @At("RETURN"), remap = false, cancellable = true)
    private void filtercards$includeCard(CallbackInfoReturnable<Predicate<IGridStack>> cir) {
        FilterCardData card = ((GridScreenAccess) screen).filtercards$getActive();
        if (card == null) return;
        Predicate<IGridStack> old = cir.getReturnValue();
        // The card is captured when the predicate is built, so a later selection takes effect only
        // once getActiveFilters is called again.
        cir.setReturnValue(stack -> old.test(stack) && filtercards$matches(stack, card));
    }

    private static boolean filtercards$matches(IGridStack grid, FilterCardData card) {
        if (grid instanceof ItemGridStack item) {
            ItemStack stack = item.getStack();
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            // Tag ids become strings, so items and fluids both reach card.allows as an
            // ItemIdentity of plain strings.
            List<String> tags = stack.m_204131_().map(tag -> tag.f_203868_().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(itemId, tags), FilterCardData.REGISTRY_RESOLVER);
        }
        try {
            // Fluid stacks are found through any no-argument method returning a FluidStack
            FluidStack fluid = null;
            // Uses the first public no-argument method whose return type is FluidStack or a
            // subtype; Class.getMethods returns methods in no guaranteed order.
            for (Method method : grid.getClass().getMethods()) {
                if (method.getParameterCount() == 0 && FluidStack.class.isAssignableFrom(method.getReturnType())) {
                    fluid = (FluidStack) method.invoke(grid);
                    break;
                }
            }
            // A stack with no such method, or one whose reflection throws, passes only a BLACKLIST
            // card and fails under any other mode.
            if (fluid == null) return card.getMode() == FilterCardData.Mode.BLACKLIST;
            Fluid fluidType = fluid.getFluid();
            String fluidId = BuiltInRegistries.f_257020_.m_7981_(fluidType).toString();
            List<String> tags = fluidType.m_205069_().m_203616_().map(tag -> tag.f_203868_().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(fluidId, tags), FilterCardData.REGISTRY_RESOLVER);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return card.getMode() == FilterCardData.Mode.BLACKLIST;
        }
    }
}
