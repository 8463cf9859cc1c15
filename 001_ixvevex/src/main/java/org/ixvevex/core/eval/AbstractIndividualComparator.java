package org.ixvevex.core.eval;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualComparator;

/**
 * 
 * This class represents a skeletal implementation of the 
 * Individual comparator interface.
 * 
 */

public abstract class AbstractIndividualComparator implements IIndividualComparator {

    // Methods:
    
    /**
     * This method compares two individuals, returning -1 (less than zero)
     * if the first individual is better than the second, 0 (zero) if both
     * are equivalent and 1 (more than zero) if the first is worse than the
     * second.
     * 
     * @param individual0 Individual to be compared.
     * @param individual1 Individual to be compared.
     * @return -1 (less than zero) if the first individual is better than the
     *         second, 0 (zero) if both are equivalent and 1 (more than zero)
     *         if the first is worse than the second.
     */
    public abstract int compare( IIndividual individual0, IIndividual individual1 ); 
    
    
    // Inherited Methods:
    
    /* 
     * Casts both arguments to individuals and delegates to the typed comparison.
     */
    public int compare(Object individual0, Object individual1) {
        // The untyped entry point casts both arguments to IIndividual, so a non-individual
        // argument throws ClassCastException. Subclasses override only the typed overload, and the
        // ordering contract stays negative when the first argument is better, zero when equal, and
        // positive when worse.
        return compare( (IIndividual) individual0, (IIndividual) individual1 );
    } 
    
}
