package com.zallatec.filtercards.core;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Per-player view layer for Filter Cards. The active card narrows the Grid's own filter predicate
 * via {@link FilterCardData#allows item identity matching}; it never changes the Grid's own filter.
 *
 * <p>Generic over the narrowed resource type {@code R}. It is a pure predicate composer — wiring
 * it into a view belongs to the caller.
 */
public final class GridViewFilter<R> {

    private final Function<R, FilterCardData.ItemIdentity> identityOf;
    /**
     * Null means no card is selected and the view shows everything the Grid allows.
     */
    private FilterCardData activeCard;

    /** @param identityOf projects a resource to its normalized filter identity, or null if it has none */
    public GridViewFilter(Function<R, FilterCardData.ItemIdentity> identityOf) {
        this.identityOf = Objects.requireNonNull(identityOf, "identityOf");
    }

    /** Narrows the view to the given card. */
    public void select(FilterCardData card) {
        this.activeCard = Objects.requireNonNull(card, "card");
    }

    /** Clears the card selection; the view shows everything the Grid's own filter permits. */
    public void selectAll() {
        this.activeCard = null;
    }

    public FilterCardData getActiveCard() {
        return activeCard;
    }

    public boolean isAllSelected() {
        return activeCard == null;
    }

    /**
     * The Grid's own filter composed with the active card. With no card selected this is the Grid
     * predicate unchanged.
     */
    public Predicate<R> compose(Predicate<R> gridPredicate) {
        Objects.requireNonNull(gridPredicate, "gridPredicate");
        // The card is read once, so a predicate already returned keeps this card even after select
        // or selectAll. Changes made to the card itself still affect it.
        FilterCardData card = activeCard;
        // With no card selected the Grid predicate is returned as is, not wrapped.
        if (card == null) {
            return gridPredicate;
        }
        // Resources without an item identity pass only under a blacklist card.
        return compose(gridPredicate, card, identityOf,
                resource -> card.getMode() == FilterCardData.Mode.BLACKLIST);
    }

    /** Same composition with the identity source and the policy for non-item resources injected. */
    public static <R> Predicate<R> compose(Predicate<R> gridPredicate, FilterCardData card,
            Function<R, FilterCardData.ItemIdentity> identityOf,
            Predicate<R> nonItemAllowed) {
        Objects.requireNonNull(gridPredicate, "gridPredicate");
        Objects.requireNonNull(identityOf, "identityOf");
        Objects.requireNonNull(nonItemAllowed, "nonItemAllowed");
        // Unlike the instance method, this version accepts a null card and returns the Grid
        // predicate unchanged.
        if (card == null) {
            return gridPredicate;
        }
        return resource -> {
            // The Grid predicate runs first, so a card can only narrow the view. identityOf is
            // never called for resources the Grid rejects.
            if (!gridPredicate.test(resource)) {
                return false;
            }
            FilterCardData.ItemIdentity identity = identityOf.apply(resource);
            // A resource with no item identity is decided by the injected policy, not by the card
            // rules.
            return identity == null
                ? nonItemAllowed.test(resource)
                : card.allows(identity, FilterCardData.REGISTRY_RESOLVER);
        };
    }
}
