package org.ixvevex.core.eval;

import org.ixvevex.core.IScore;

/**
 * 
 * This class represents a comparator of FloatScores. It compares two
 * scores according to a maximization criteria.
 * 
 */

public class DefaultFloatScoreComparator extends AbstractScoreComparator {
    
    public int compare( IScore score0, IScore score1 ) {
        // A higher value ranks as better, so s0=3 against s1=2 returns -1. Equal values and any
        // NaN comparison fall through to 0.
        float s0 = ( (FloatScore) score0 ).getValue();
        float s1 = ( (FloatScore) score1 ).getValue();
        if ( s0 > s1 )
            return -1;
        else if ( s0 < s1 )
            return 1;
        else
            return 0;
    }
      
}
