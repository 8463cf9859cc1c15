package org.ixvevex.core.eval;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IScore;
import org.ixvevex.core.IScoreComparator;

/**
 * 
 * This class represents a skeletal implementation of the 
 * score comparator interface.
 * 
 */

public abstract class AbstractScoreComparator extends AbstractIndividualComparator implements
        IScoreComparator {
    
    // Inherited Methods:

    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractIndividualComparator#compare(org.ixvevex.core.IIndividual, org.ixvevex.core.IIndividual)
     */
    public int compare( IIndividual individual0, IIndividual individual1 ) {
        // Individuals are ranked only by their score objects. Each score is passed exactly as
        // getScore returns it, so an individual left with a null score, as the evaluators do for
        // unsupported genotypes, reaches the score comparator as null.
        return compare( individual0.getScore(), individual1.getScore() );
    }
    
    
    // Methods:
    
    /**
     * Compares two scores according to the following rule:
     * <p>
     * <ul>
     * <li>It returns -1 (less than zero) if the first score is better than
     * the second.</li>
     * <li>It returns 0 (zero) if both scores are equivalent.</li>
     * <li>It returns 1 (more than zero) if the first score is worse than the
     * second.</li>
     * </ul>
     * </p>
     * 
     * @param score0
     *            First score to compare.
     * @param score1
     *            Second score to compare.
     * @return -1 (less than zero) if the first score is better than the second,
     *         0 (zero) if both scores are equivalent or 1 (more than zero) if
     *         the first score is worse than the second.
     */
    public abstract int compare( IScore score0, IScore score1 );
    
}
