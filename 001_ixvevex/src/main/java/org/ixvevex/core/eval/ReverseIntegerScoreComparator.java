package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of IntegerScores. It compares two
 * scores according to a minimization criteria.
 * 
 */

public class ReverseIntegerScoreComparator extends AbstractScoreComparator {

    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractScoreComparator#compare(org.ixvevex.core.IScore, org.ixvevex.core.IScore)
     */
    public int compare( IScore score0, IScore score1 ) {
        int s0 = ( (IntegerScore) score0 ).getValue();
        int s1 = ( (IntegerScore) score1 ).getValue();
        // A lower value ranks as better, so s0=2 against s1=3 returns -1.
        if ( s0 < s1 )
            return -1;
        else if ( s0 > s1 )
            return 1;
        else
            return 0;
    }
      
}
