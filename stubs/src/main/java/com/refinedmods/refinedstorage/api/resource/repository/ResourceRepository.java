// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.api.resource.repository;

import java.util.Comparator;
import java.util.List;

/** The resources a grid shows: all of them, and the sorted view its filter lets through. */
public final class ResourceRepository<T> {
    private final List<T> resources;
    private final Comparator<T> sorting;
    private ResourceRepositoryFilter<T> filter = (repository, resource) -> true;
    private List<T> viewList = List.of();

    public ResourceRepository(List<T> resources, Comparator<T> sorting) {
        this.resources = List.copyOf(resources);
        this.sorting = sorting;
        sort();
    }

    /** Sets the filter, rebuilds the view, and returns the filter it replaced. */
    public ResourceRepositoryFilter<T> setFilterAndSort(ResourceRepositoryFilter<T> newFilter) {
        ResourceRepositoryFilter<T> previous = filter;
        filter = newFilter;
        sort();
        return previous;
    }

    public void sort() {
        viewList = resources.stream().filter(resource -> filter.test(this, resource)).sorted(sorting).toList();
    }

    public List<T> getViewList() {
        return viewList;
    }
}
