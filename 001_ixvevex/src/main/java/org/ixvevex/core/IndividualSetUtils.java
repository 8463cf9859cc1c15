package org.ixvevex.core;

/**
 * Searches individual sets with a comparator (negative result: the first argument is better).
 */
public class IndividualSetUtils {

    private IndividualSetUtils() {
    }

    /**
     * @return the best individual (the first of equally good ones), or null for an empty set
     */
    public static IIndividual findBest( IIndividualSet set, IIndividualComparator comparator ) {
        return find( set, comparator, -1 );
    }

    /**
     * @return the worst individual (the first of equally bad ones), or null for an empty set
     */
    public static IIndividual findWorst( IIndividualSet set, IIndividualComparator comparator ) {
        return find( set, comparator, 1 );
    }

    /**
     * Keeps the individual whose comparison with the current pick has the sign given.
     */
    private static IIndividual find( IIndividualSet set, IIndividualComparator comparator, int sign ) {
        ISetIterator it = set.iterator();
        // The first individual seeds the pick, so an empty set gives null and the comparator is
        // never called.
        IIndividual pick = it.hasNext() ? it.next() : null;

        while ( it.hasNext() ) {
            IIndividual individual = it.next();
            // signum accepts results of any size, e.g. -5 counts as better. Only a strict match
            // replaces the pick, so ties keep the earlier individual.
            if ( Integer.signum( comparator.compare( individual, pick ) ) == sign )
                pick = individual;
        }
        return pick;
    }
}
