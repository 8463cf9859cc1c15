package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of FloatScores. It compares two
 * scores according to a minimization criteria.
 * 
 */

public class ReverseFloatScoreComparator extends AbstractScoreComparator {

    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractScoreComparator#compare(org.ixvevex.core.IScore, org.ixvevex.core.IScore)
     */
    public int compare( IScore score0, IScore score1 ) {
        float s0 = ( (FloatScore) score0 ).getValue();
        float s1 = ( (FloatScore) score1 ).getValue();
        // A lower value ranks as better, which suits minimisation problems such as the evaluators
        // in this package. Any NaN comparison yields 0.
        if ( s0 < s1 )
            return -1;
        else if ( s0 > s1 )
            return 1;
        else
            return 0;
    }
      
}
