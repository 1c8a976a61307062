/*
 * Layers a filter card's rules over the grid menu's existing repository filter. Selecting a card
 * first captures the repository's current filter as the base. It then installs a combined
 * predicate that GridViewFilter.compose builds from the base, the card and each resource's id and
 * tags. After onSearchTextChanged returns, the base is captured again and the card reinstalled.
 * selectAll puts the saved base back and forgets it.
 */
package com.zallatec.filtercards.mixin;

import com.zallatec.filtercards.core.FilterCardData;
import com.zallatec.filtercards.core.GridViewFilter;
import com.zallatec.filtercards.grid.GridFilterAccess;
import com.refinedmods.refinedstorage.api.resource.repository.ResourceRepository;
import com.refinedmods.refinedstorage.api.resource.repository.ResourceRepositoryFilter;
import com.refinedmods.refinedstorage.common.api.grid.view.GridResource;
import com.refinedmods.refinedstorage.common.grid.AbstractGridContainerMenu;
import com.refinedmods.refinedstorage.common.grid.view.FluidGridResource;
import com.refinedmods.refinedstorage.common.grid.view.ItemGridResource;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractGridContainerMenu.class)
public abstract class GridFilterMenuMixin implements GridFilterAccess {
    @Unique
    private FilterCardData filtercards$active;

    @Unique
    private ResourceRepositoryFilter<GridResource> filtercards$baseFilter;

    @Override
    public void filtercards$select(final FilterCardData card) {
        // The base is captured only when no card is active yet. Switching cards keeps the earlier
        // base, because capturing now would return the previous card's combined filter.
        if (filtercards$active == null || filtercards$baseFilter == null) {
            filtercards$baseFilter = filtercards$captureBase();
        }
        filtercards$active = card;
        filtercards$install();
    }

    @Override
    public void filtercards$selectAll() {
        filtercards$active = null;
        if (filtercards$baseFilter != null) {
            filtercards$repository().setFilterAndSort(filtercards$baseFilter);
            filtercards$repository().sort();
        }
        // Cleared even if it was already null, so the next select captures afresh.
        filtercards$baseFilter = null;
    }

    @Override
    public FilterCardData filtercards$getActive() {
        return filtercards$active;
    }

    @Inject(method = "onSearchTextChanged", at = @At("RETURN"), remap = false)
    private void filtercards$afterSearch(final String query, final CallbackInfoReturnable<Boolean> callback) {
        // Without an active card the search result is left as is.
        if (filtercards$active == null) {
            return;
        }
        // Re-capturing reads the filter the repository holds after the search handler ran, so the
        // card wraps that filter instead of the older base.
        filtercards$baseFilter = filtercards$captureBase();
        filtercards$install();
    }

    @Unique
    private ResourceRepository<GridResource> filtercards$repository() {
        return ((AbstractGridContainerMenu) (Object) this).getRepository();
    }

    // The repository only exposes its filter through the setter's return value,
    // so a reject-all filter is swapped in briefly to read the current one back.
    @Unique
    private ResourceRepositoryFilter<GridResource> filtercards$captureBase() {
        final ResourceRepository<GridResource> repository = filtercards$repository();
        final ResourceRepositoryFilter<GridResource> rejected = (view, resource) -> false;
        final ResourceRepositoryFilter<GridResource> current = repository.setFilterAndSort(rejected);
        // Setting the read value back leaves the repository's filter as it was before capturing.
        repository.setFilterAndSort(current);
        return current;
    }

    @Unique
    private void filtercards$install() {
        final ResourceRepositoryFilter<GridResource> base = filtercards$baseFilter;
        final FilterCardData card = filtercards$active;
        // Does nothing unless both a base and a card are present.
        if (base == null || card == null) {
            return;
        }
        final ResourceRepository<GridResource> repository = filtercards$repository();
        // The base is bound to this repository as a one-argument predicate. The last argument
        // reports, for any resource, whether the card is in blacklist mode.
        final Predicate<GridResource> cardFilter = GridViewFilter.compose(
                resource -> base.test(repository, resource),
                card,
                GridFilterMenuMixin::filtercards$identity,
                resource -> card.getMode() == FilterCardData.Mode.BLACKLIST
        );
        // The installed filter ignores the view argument and tests only the resource.
        repository.setFilterAndSort((view, resource) -> cardFilter.test(resource));
        repository.sort();
    }

    @Unique
    private static FilterCardData.ItemIdentity filtercards$identity(final GridResource resource) {
        // An item resource maps to its item registry id plus the location of each of its tags as
        // strings.
        if (resource instanceof ItemGridResource itemResource) {
            final ItemStack stack = itemResource.getItemStack();
            final String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            final List<String> tags = stack.typeHolder().tags()
                    .map(tag -> tag.location().toString())
                    .toList();
            return new FilterCardData.ItemIdentity(itemId, tags);
        }
        // A fluid resource maps the same way, using the fluid registry id and the fluid's tags.
        if (resource instanceof FluidGridResource fluidResource) {
            final Fluid fluid = fluidResource.getFluidResource().fluid();
            final String fluidId = BuiltInRegistries.FLUID.getKey(fluid).toString();
            final List<String> tags = fluid.builtInRegistryHolder().tags()
                    .map(tag -> tag.location().toString())
                    .toList();
            return new FilterCardData.ItemIdentity(fluidId, tags);
        }
        // Any other resource type has no identity and yields null.
        return null;
    }
}
