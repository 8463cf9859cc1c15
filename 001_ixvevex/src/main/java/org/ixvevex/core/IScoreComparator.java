package org.ixvevex.core;

/**
 * Compares individuals by their scores.
 */
public interface IScoreComparator extends IIndividualComparator {

    /**
     * Negative when score0 is the better one, as for individuals.
     */
    public int compare( IScore score0, IScore score1 );
}
