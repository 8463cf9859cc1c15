package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of IntegerScores. It compares two
 * scores according to a maximization criteria.
 * 
 */

public class DefaultIntegerScoreComparator extends AbstractScoreComparator {
    
    public int compare( IScore score0, IScore score1 ) {
        // A higher value ranks as better, so s0=3 against s1=2 returns -1.
        int s0 = ( (IntegerScore) score0 ).getValue();
        int s1 = ( (IntegerScore) score1 ).getValue();
        if ( s0 > s1 )
            return -1;
        else if ( s0 < s1 )
            return 1;
        else
            return 0;
    }
      
}
