package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of FloatScores. It compares two
 * scores according to the closer to some best fitness.
 * 
 */

public class ConvergentFloatScoreComparator extends AbstractScoreComparator {
    
    /**
     * The target value starts at 0. Scores whose absolute distance to it is smaller rank as
     * better.
     */
    protected float best = 0.0f;
    
    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractScoreComparator#compare(org.ixvevex.core.IScore, org.ixvevex.core.IScore)
     */
    public int compare( IScore score0, IScore score1 ) {
        // With best set to 1, a score of 0.5 has a distance of 0.5 and a score of 2 has a distance
        // of 1, so the first one ranks better. Float.compare ranks a NaN distance as worse than any
        // other, and two NaN distances as equal.
        float diff0 = Math.abs( ( (FloatScore) score0 ).getValue() - best );
        float diff1 = Math.abs( ( (FloatScore) score1 ).getValue() - best );
        
        if ( Float.compare( diff0, diff1 ) < 0 )
            return -1;
        else if ( Float.compare( diff0, diff1 ) == 0 )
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
    public float getBest() {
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
    public void setBest( float best ) {
        this.best = best;
    }
    
}
