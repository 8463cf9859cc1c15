package org.ixvevex.core;

import java.util.Comparator;

/**
 * Compares two individuals: negative if the first is better, 0 if both are equivalent,
 * positive if the first is worse.
 */
public interface IIndividualComparator extends Comparator {

    /**
     * Takes individuals directly; the raw compare(Object, Object) is still inherited from
     * Comparator.
     */
    public int compare( IIndividual individual0, IIndividual individual1 );
}
