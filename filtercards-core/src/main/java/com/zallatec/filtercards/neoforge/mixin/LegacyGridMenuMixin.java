/*
 * Adds filter card filtering to Refined Storage's grid menu when that mod is present, and reaches
 * its grid view only by reflection. Selecting a card captures the view's current predicate as the
 * base, installs a predicate that needs both the base and a card match, and re-sorts. After each
 * search text change the new search predicate becomes the base and is wrapped again, so the card
 * stays applied. Selecting All restores the base and forgets it.
 */
package com.zallatec.filtercards.neoforge.mixin;

import com.zallatec.filtercards.core.FilterCardData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.refinedmods.refinedstorage2.platform.common.containermenu.grid.AbstractGridContainerMenu", remap = false)
public abstract class LegacyGridMenuMixin implements GridFilterAccess {
    @Unique private FilterCardData filtercards$active;
    /**
     * The view predicate that was in force before the card was wrapped around it; it is set from
     * the first select until selectAll.
     */
    @Unique private Predicate<Object> filtercards$base;

    /**
     * The base is captured only on the first selection, so switching cards wraps the original
     * predicate instead of stacking one card filter on another.
     */
    @Override public void filtercards$select(FilterCardData data) { if (filtercards$base == null) filtercards$base = filtercards$captureBase(); filtercards$active = data; filtercards$install(); }
    @Override public void filtercards$selectAll() { filtercards$active = null; if (filtercards$base != null) { filtercards$setPredicate(filtercards$base); filtercards$sort(); } filtercards$base = null; }
    @Override public FilterCardData filtercards$getActive() { return filtercards$active; }

    /**
     * Runs after the grid has installed its new search predicate, which replaced the card wrapper;
     * taking that predicate as the base and installing again keeps the card applied.
     */
    @Inject(method = "onSearchTextChanged", at = @At("RETURN"), remap = false)
    private void filtercards$afterSearch(String text, CallbackInfoReturnable<Boolean> callback) { if (filtercards$active != null) { filtercards$base = filtercards$captureBase(); filtercards$install(); } }

    // Reads the view's current filter by swapping in a pass-all predicate, then puts the original back.
    @Unique @SuppressWarnings("unchecked")
    private Predicate<Object> filtercards$captureBase() { Object view = filtercards$getView(); try { var method = filtercards$viewType(view).getMethod("setFilterAndSort", Predicate.class); Predicate<Object> previous = (Predicate<Object>) method.invoke(view, (Predicate<Object>) value -> true); method.invoke(view, previous); return previous; } catch (ReflectiveOperationException error) { throw new IllegalStateException("Unable to preserve Refined Storage's Grid search filter", error); } }
    /**
     * Copies the fields into locals, so the installed lambda keeps testing this base and card even
     * after the fields change.
     */
    @Unique private void filtercards$install() { if (filtercards$base == null || filtercards$active == null) return; Predicate<Object> base = filtercards$base; FilterCardData card = filtercards$active; filtercards$setPredicate(value -> base.test(value) && filtercards$matches(value, card)); filtercards$sort(); }
    @Unique private Object filtercards$getView() { try { return getClass().getMethod("getView").invoke(this); } catch (ReflectiveOperationException error) { throw new IllegalStateException("Grid view unavailable", error); } }
    @Unique @SuppressWarnings("unchecked") private void filtercards$setPredicate(Predicate<Object> predicate) { try { Object view = filtercards$getView(); filtercards$viewType(view).getMethod("setFilterAndSort", Predicate.class).invoke(view, predicate); } catch (ReflectiveOperationException error) { throw new IllegalStateException("Unable to apply Filter Card", error); } }
    /**
     * Resolves the GridView interface through the view's own class loader and looks up
     * setFilterAndSort there, not on the concrete view class.
     */
    @Unique private static Class<?> filtercards$viewType(Object view) throws ClassNotFoundException { return Class.forName("com.refinedmods.refinedstorage2.api.grid.view.GridView", true, view.getClass().getClassLoader()); }
    @Unique private void filtercards$sort() { try { filtercards$getView().getClass().getMethod("sort").invoke(filtercards$getView()); } catch (ReflectiveOperationException error) { throw new IllegalStateException("Unable to refresh Grid view", error); } }

    /**
     * Builds an id and a tag list for the resource and asks the card whether it passes. Item
     * resources are tried first through getItemStack. Any reflective failure there falls through
     * to the fluid path, which unwraps getResourceForRecipeMods when that method exists. If the
     * fluid path also fails, the resource passes only under a blacklist card, so it stays visible
     * with a blacklist and is hidden under any other mode.
     */
    @Unique
    private static boolean filtercards$matches(Object resource, FilterCardData card) {
        try {
            ItemStack stack = (ItemStack) resource.getClass().getMethod("getItemStack").invoke(resource);
            String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            List<String> tags = stack.typeHolder().tags().map(tag -> tag.location().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(id, tags), FilterCardData.REGISTRY_RESOLVER);
        } catch (ReflectiveOperationException ignored) {
            try {
                Object fluidResource = resource;
                try { fluidResource = resource.getClass().getMethod("getResourceForRecipeMods").invoke(resource); } catch (NoSuchMethodException ignored2) {}
                Object fluid = fluidResource.getClass().getMethod("fluid").invoke(fluidResource);
                String id = BuiltInRegistries.FLUID.getKey((Fluid) fluid).toString();
                List<String> tags = new ArrayList<>();
                Object rawTags = fluidResource.getClass().getMethod("getTags").invoke(fluidResource);
                // A tag whose location cannot be read is skipped on its own rather than failing
                // the match; a result that is not a stream leaves the tag list empty.
                if (rawTags instanceof Stream<?> tagStream) tagStream.forEach(tag -> { try { tags.add(String.valueOf(tag.getClass().getMethod("location").invoke(tag))); } catch (ReflectiveOperationException ignored3) {} });
                return card.allows(new FilterCardData.ItemIdentity(id, tags), FilterCardData.REGISTRY_RESOLVER);
            } catch (RuntimeException | ReflectiveOperationException error) {
                return card.getMode() == FilterCardData.Mode.BLACKLIST;
            }
        }
    }
}
