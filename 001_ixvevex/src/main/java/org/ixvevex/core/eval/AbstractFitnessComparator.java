package org.ixvevex.core.eval;

import org.ixvevex.core.IFitness;
import org.ixvevex.core.IFitnessComparator;
import org.ixvevex.core.IIndividual;

/**
 * 
 * This class represents a skeletal implementation of the 
 * fitness comparator interface.
 * 
 */

public abstract class AbstractFitnessComparator extends AbstractIndividualComparator implements
        IFitnessComparator {
    
    // Inherited Methods:
    
    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractIndividualComparator#compare(org.ixvevex.core.IIndividual, org.ixvevex.core.IIndividual)
     */
    public int compare( IIndividual individual0, IIndividual individual1 ) {
        // Individuals are ranked only by their fitness objects, so the concrete subclass decides
        // what better means. The fitness values are passed exactly as getFitness returns them,
        // with no check that either one is set.
        return compare( individual0.getFitness(), individual1.getFitness() );
    }
    
    
    // Methods:
    
    /**
     * Compares two fitness according to the following rule:
     * <p>
     * <ul>
     * <li>It returns -1 (less than zero) if the first fitness is better than
     * the second.</li>
     * <li>It returns 0 (zero) if both fitness are equivalent.</li>
     * <li>It returns 1 (more than zero) if the first fitness is worse than the
     * second.</li>
     * </ul>
     * </p>
     * 
     * @param fitness0
     *            First fitness to compare.
     * @param fitness1
     *            Second fitness to compare.
     * @return -1 (less than zero) if the first fitness is better than the second,
     *         0 (zero) if both fitness are equivalent or 1 (more than zero) if
     *         the first fitness is worse than the second.
     */
    public abstract int compare(IFitness fitness0, IFitness fitness1);
    
}
