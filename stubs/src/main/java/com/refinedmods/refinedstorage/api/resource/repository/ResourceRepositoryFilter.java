// Host stand-in (Refined Storage 2): only what the mod and its tests call.
package com.refinedmods.refinedstorage.api.resource.repository;

/** Decides whether a resource shows in a repository's view. */
@FunctionalInterface
public interface ResourceRepositoryFilter<T> {
    boolean test(ResourceRepository<T> repository, T resource);
}
