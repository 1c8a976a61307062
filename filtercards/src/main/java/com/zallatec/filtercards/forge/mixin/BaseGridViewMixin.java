package com.zallatec.filtercards.forge.mixin;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.forge.GridScreenAccess;
import com.refinedmods.refinedstorage.screen.grid.GridScreen;
import com.refinedmods.refinedstorage.screen.grid.stack.IGridStack;
import com.refinedmods.refinedstorage.screen.grid.stack.ItemGridStack;
import com.refinedmods.refinedstorage.screen.grid.view.BaseGridView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.fluid.Fluid;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into {@link BaseGridView#getStacks()} and filters the returned list of {@link IGridStack}s
 * by the grid screen's active filter card.
 *
 * Items are matched through {@link ItemGridStack#getStack()}; any other stack is probed via reflection
 * for a FluidStack, whose fluid id and fluid tags are then matched.
 */
@Mixin(BaseGridView.class)
public abstract class BaseGridViewMixin {

    @Shadow(remap = false) private GridScreen screen;

    /**
     * Runs after the view has built its list and swaps in a filtered copy, so the list the view
     * returned is left unchanged; cancellable is required for setReturnValue.
     */
    @Inject(method = "getStacks", at = @At("RETURN"), remap = false, cancellable = true)
    private void filtercards$filterVisibleStacks(CallbackInfoReturnable<List<IGridStack>> cir) {
        FilterCardData active = ((GridScreenAccess) screen).filtercards$getActive();
        if (active == null) {
            return; // no filter card in the grid -> show everything
        }
        List<IGridStack> prepared = cir.getReturnValue();
        cir.setReturnValue(prepared.stream()
                .filter(stack -> filtercards$matches(stack, active))
                .collect(Collectors.toList()));
    }

    private static boolean filtercards$matches(IGridStack gridStack, FilterCardData card) {
        // ItemGridStack wraps vanilla ItemStacks; match on the item's registry id and tags.
        if (gridStack instanceof ItemGridStack) {
            ItemStack stack = ((ItemGridStack) gridStack).getStack();
            String itemId = Registry.field_212630_s.func_177774_c(stack.func_77973_b()).toString();
            List<String> tagStrings = stack.func_77973_b().getTags().stream()
                    .map(Object::toString).collect(Collectors.toList());
            return card.allows(new FilterCardData.ItemIdentity(itemId, tagStrings), FilterCardData.REGISTRY_RESOLVER);
        }

        // Fluid grid stack (or anything else): pull the FluidStack via reflection so we don't
        // hard-depend on RS2's fluid stack class shape.
        try {
            Object fluidStack = null;
            for (Method m : gridStack.getClass().getMethods()) {
                // Takes the first public no-argument method whose return type name contains
                // "FluidStack". getMethods() has no defined order, so if several match, which one
                // is used is not fixed.
                if (m.getParameterCount() == 0 && m.getReturnType().getName().contains("FluidStack")) {
                    fluidStack = m.invoke(gridStack);
                    break;
                }
            }
            if (fluidStack == null) {
                // An unidentifiable stack is shown under a blacklist card and hidden under any
                // other mode.
                return card.getMode() == FilterCardData.Mode.BLACKLIST; // nothing matchable; let blacklist show it
            }
            Object fluid = fluidStack.getClass().getMethod("getFluid").invoke(fluidStack);
            String fluidId = Registry.field_212619_h.func_177774_c((Fluid) fluid).toString();

            // Resolve the fluid's tags by checking every available tag in the fluid tag collection.
            List<String> tagStrings = new ArrayList<String>();
            Object collection = Class.forName("net.minecraft.tags.FluidTags").getMethod("getCollection").invoke(null);
            Object available = collection.getClass().getMethod("getAvailableTags").invoke(collection);
            // If the tag collection is not Iterable, the tag list stays empty and only the fluid
            // id can match.
            if (available instanceof Iterable) {
                for (Object tagLoc : (Iterable<?>) available) {
                    String tagId = String.valueOf(tagLoc);
                    Object tag;
                    try {
                        // Tries getTagOrEmpty first and falls back to get, so either method name
                        // works. A null tag throws in the contains call and lands in the catch
                        // below.
                        tag = collection.getClass().getMethod("getTagOrEmpty", ResourceLocation.class).invoke(collection, new ResourceLocation(tagId));
                    } catch (NoSuchMethodException e) {
                        tag = collection.getClass().getMethod("get", ResourceLocation.class).invoke(collection, new ResourceLocation(tagId));
                    }
                    if ((Boolean) tag.getClass().getMethod("contains", Object.class).invoke(tag, fluid)) {
                        tagStrings.add(tagId);
                    }
                }
            }
            return card.allows(new FilterCardData.ItemIdentity(fluidId, tagStrings), FilterCardData.REGISTRY_RESOLVER);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Any reflection failure, including a non-Fluid result at the cast, gets the same
            // blacklist-only visibility as a stack with no FluidStack.
            return card.getMode() == FilterCardData.Mode.BLACKLIST;
        }
    }
}
