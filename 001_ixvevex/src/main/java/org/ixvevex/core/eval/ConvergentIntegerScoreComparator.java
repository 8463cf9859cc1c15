package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of IntegerScores. It compares two
 * scores according to the closer to some best fitness.
 * 
 */

public class ConvergentIntegerScoreComparator extends AbstractScoreComparator {
    
    /**
     * The target value starts at 0. Scores whose absolute distance to it is smaller rank as
     * better.
     */
    protected int best = 0;

    
    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractScoreComparator#compare(org.ixvevex.core.IScore, org.ixvevex.core.IScore)
     */
    public int compare( IScore score0, IScore score1 ) {
        // The subtraction and Math.abs can both overflow. For example, Math.abs(Integer.MIN_VALUE)
        // stays negative, which would rank that distance as the closest.
        int diff0 = Math.abs( ( (IntegerScore) score0 ).getValue() - best );
        int diff1 = Math.abs( ( (IntegerScore) score1 ).getValue() - best );
        
        if ( diff0 < diff1 )
            return -1;
        else if ( diff0 == diff1 )
            return 0;
        else
            return 1;
    }
    
    
    // Methods:
    
    /**
     * This method gets the current best value.
     * 
     * @return best value.
     */
    public int getBest() {
        return best;
    }
    
    
    /**
     * This method sets the best value. Instead of each individual use the
     * best possible value, it can be set to the best value found in the
     * population, generation by generation. Once it is set, all individuals
     * that are going to be compared with this object will use this value
     * instead of the absolute best possible value.
     * 
     * @param best
     *            best possible value.
     */
    public void setBest( int best ) {
        this.best = best;
    }
    
}
