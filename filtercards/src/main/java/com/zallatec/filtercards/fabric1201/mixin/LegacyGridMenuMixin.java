/*
 * Adds filter-card filtering to Refined Storage's grid menu, targeted by class name only when that
 * class is present. It reaches the grid view entirely through reflection. Selecting a card
 * captures the view's current predicate as the base, then installs a predicate that needs both the
 * base and the card, and re-sorts the view. selectAll restores the base and forgets it. A search
 * change replaces the view's predicate, so the hook after it recaptures the new base and layers
 * the card on top again.
 */
package com.zallatec.filtercards.fabric1201.mixin;

import com.zallatec.filtercards.core.FilterCardData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_1799;
import net.minecraft.class_3611;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.refinedmods.refinedstorage2.platform.common.containermenu.grid.AbstractGridContainerMenu", remap = false)
public abstract class LegacyGridMenuMixin implements GridFilterAccess {
    /**
     * The selected card. Null means no card predicate is installed.
     */
    @Unique
    private FilterCardData filtercards$active;

    /**
     * The predicate that was in place before the card was layered on. It is non-null only while a
     * card is active.
     */
    @Unique
    private Predicate<Object> filtercards$base;

    @Override
    public void filtercards$select(FilterCardData card) {
        // Capture happens only on the first selection, so switching between cards keeps the search
        // predicate instead of wrapping the previous card's combined one.
        if (filtercards$base == null) {
            filtercards$base = filtercards$captureBase();
        }
        filtercards$active = card;
        filtercards$install();
    }

    @Override
    public void filtercards$selectAll() {
        filtercards$active = null;
        // A null base means no card was installed, so the view is left as it is.
        if (filtercards$base != null) {
            filtercards$setPredicate(filtercards$base);
            filtercards$sort();
        }
        filtercards$base = null;
    }

    @Override
    public FilterCardData filtercards$getActive() {
        return filtercards$active;
    }

    @Inject(method = "onSearchTextChanged", at = @At("RETURN"), remap = false)
    private void filtercards$afterSearch(String text, CallbackInfoReturnable<Boolean> callback) {
        if (filtercards$active == null) {
            return;
        }
        // After a search the view holds only the new search predicate, so that predicate becomes
        // the base.
        filtercards$base = filtercards$captureBase();
        filtercards$install();
    }

    @SuppressWarnings("unchecked")
    @Unique
    private Predicate<Object> filtercards$captureBase() {
        Object view = filtercards$getView();
        try {
            // No getter is used here: the current predicate is read by swapping in an accept-all
            // predicate, keeping what setFilterAndSort returns and putting it straight back.
            Method method = filtercards$viewType(view).getMethod("setFilterAndSort", Predicate.class);
            Predicate<Object> previous = (Predicate<Object>) method.invoke(view, (Predicate<Object>) value -> true);
            method.invoke(view, previous);
            return previous;
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Unable to preserve Refined Storage's Grid search filter", error);
        }
    }

    @Unique
    private void filtercards$install() {
        if (filtercards$base == null || filtercards$active == null) {
            return;
        }

        // Locals pin the base and card as they were at install time, even if the fields change
        // later.
        Predicate<Object> base = filtercards$base;
        FilterCardData card = filtercards$active;
        // The base runs first, so resources the search rejects never reach the card check.
        filtercards$setPredicate(value -> base.test(value) && filtercards$matches(value, card));
        filtercards$sort();
    }

    @Unique
    private Object filtercards$getView() {
        try {
            // getView is looked up by name on the runtime class on every call. A failure becomes
            // an IllegalStateException.
            return getClass().getMethod("getView").invoke(this);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Grid view unavailable", error);
        }
    }

    @Unique
    private void filtercards$setPredicate(Predicate<Object> predicate) {
        try {
            Object view = filtercards$getView();
            filtercards$viewType(view).getMethod("setFilterAndSort", Predicate.class).invoke(view, predicate);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Unable to apply Filter Card", error);
        }
    }

    @Unique
    private static Class<?> filtercards$viewType(Object view) throws ClassNotFoundException {
        // setFilterAndSort is resolved on the GridView type, loaded through the view's own class
        // loader, rather than on the view's runtime class.
        return Class.forName(
                "com.refinedmods.refinedstorage2.api.grid.view.GridView",
                true,
                view.getClass().getClassLoader());
    }

    @Unique
    private void filtercards$sort() {
        try {
            filtercards$getView().getClass().getMethod("sort").invoke(filtercards$getView());
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Unable to refresh Grid view", error);
        }
    }

    @Unique
    private static boolean filtercards$matches(Object resource, FilterCardData card) {
        try {
            class_1799 stack = (class_1799) resource.getClass().getMethod("getItemStack").invoke(resource);
            String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
            List<String> tags = stack.method_40133().map(tag -> tag.comp_327().toString()).toList();
            return card.allows(new FilterCardData.ItemIdentity(id, tags), FilterCardData.REGISTRY_RESOLVER);
        } catch (ReflectiveOperationException ignored) {
            // Not an item resource; try to match it as a fluid.
            try {
                Object fluidResource = resource;
                try {
                    // A resource that offers getResourceForRecipeMods is unwrapped first. Without
                    // that method, the resource itself is probed for a fluid.
                    fluidResource = resource.getClass().getMethod("getResourceForRecipeMods").invoke(resource);
                } catch (NoSuchMethodException ignored2) {
                    // Fall back to the resource itself.
                }
                Object fluid = fluidResource.getClass().getMethod("fluid").invoke(fluidResource);
                String id = class_7923.field_41173.method_10221((class_3611) fluid).toString();
                List<String> tags = new ArrayList<>();
                Object rawTags = fluidResource.getClass().getMethod("getTags").invoke(fluidResource);
                // Tags are gathered only when getTags returns a Stream. A tag without a location
                // method is skipped.
                if (rawTags instanceof Stream<?> stream) {
                    stream.forEach(tag -> {
                        try {
                            tags.add(String.valueOf(tag.getClass().getMethod("location").invoke(tag)));
                        } catch (ReflectiveOperationException ignored3) {
                        }
                    });
                }
                return card.allows(new FilterCardData.ItemIdentity(id, tags), FilterCardData.REGISTRY_RESOLVER);
            } catch (ReflectiveOperationException | RuntimeException error) {
                // This is reached when a resource is neither kind, including a fluid value the
                // cast rejects. It is shown under a blacklist card and hidden under any other
                // mode.
                return card.getMode() == FilterCardData.Mode.BLACKLIST;
            }
        }
    }
}
