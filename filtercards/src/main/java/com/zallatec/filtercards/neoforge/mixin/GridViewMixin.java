/*
 * Narrows the filter predicate of Refined Storage's grid view with the screen's active filter
 * card. When a card is active, a stack is shown only if it passes both the view's own filters and
 * the card. Item stacks are matched by registry id and tag ids. Other stacks are matched by a
 * FluidStack read through reflection, and stacks that yield none are allowed only by a blacklist
 * card.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.neoforge.GridScreenAccess;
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
import net.neoforged.neoforge.fluids.FluidStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GridViewImpl.class)
public abstract class GridViewMixin
{
    @Shadow(remap = false)
    private GridScreen screen;

    @Inject(method = "getActiveFilters", at = @At("RETURN"), remap = false, cancellable = true)
    private void filtercards$includeCard(CallbackInfoReturnable<Predicate<IGridStack>> callback)
    {
        FilterCardData card = ((GridScreenAccess) screen).filtercards$getActive();
        // With no active card, the original predicate is returned unchanged.
        if (card == null)
            return;

        // The card is captured when the predicate is built. A later selection only takes effect
        // once getActiveFilters runs again.
        Predicate<IGridStack> base = callback.getReturnValue();
        callback.setReturnValue(stack -> base.test(stack) && filtercards$matches(stack, card));
    }

    private static boolean filtercards$matches(IGridStack gridStack, FilterCardData card)
    {
        if (gridStack instanceof ItemGridStack itemGridStack)
        {
            ItemStack stack = itemGridStack.getStack();
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // Tags are passed as "namespace:path" strings, the same form used for the item id.
            List<String> tags = stack.getTags().map(tag -> tag.location().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(itemId, tags), FilterCardData.REGISTRY_RESOLVER);
        }

        // Non-item stacks: look up a FluidStack getter reflectively
        try
        {
            FluidStack stack = null;
            // The first public zero-argument method returning a FluidStack is used. getMethods has
            // no fixed order, so if a stack type has several such methods, which one is picked is
            // not fixed.
            for (Method method : gridStack.getClass().getMethods())
            {
                if (method.getParameterCount() == 0 && FluidStack.class.isAssignableFrom(method.getReturnType()))
                {
                    stack = (FluidStack) method.invoke(gridStack);
                    break;
                }
            }
            // An unknown kind of stack passes a blacklist card and is hidden by a whitelist card.
            if (stack == null)
                return card.getMode() == FilterCardData.Mode.BLACKLIST;

            Fluid fluid = stack.getFluid();
            String id = BuiltInRegistries.FLUID.getKey(fluid).toString();
            // Fluids reuse ItemIdentity, with tags read from the fluid's built-in registry holder.
            List<String> tags = fluid.builtInRegistryHolder().tags()
                    .map(tag -> tag.location().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(id, tags), FilterCardData.REGISTRY_RESOLVER);
        }
        catch (ReflectiveOperationException | RuntimeException error)
        {
            // A reflection or runtime failure is treated the same as an unknown kind of stack.
            return card.getMode() == FilterCardData.Mode.BLACKLIST;
        }
    }
}
