package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.engine.IFork;

/**
 * The <i>AbstractMultiCaster</i> is a {@link AbstractGeneticOperator} and does 
 * implement {@link org.ixvevex.engine.IFork}, but its disjoining method is declared
 * abstract for sublcasses. This is done to ease the process of rapidly building
 * multi-casters, which need only a {@link #disjoin} method.
 * </p>
 * @see IFork
 * @see IIndividualSet
 * @see AbstractGeneticOperator
 * 
 */
public abstract class AbstractMultiCaster
	extends AbstractGeneticOperator
	implements IFork
{
    //////////////////////////////////////////////////////////////////////////
	///                           IFork methods                            ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>fork</i> method splits the input {@link IIndividualSet}s
     * to all output ports. The results may be stored in an unlimited
     * array of {@link IIndividualSet}s. This operation may be used
     * eg. to evaluate the same populations within distinct threads.
     * 
     * @param object   an object serving as input
     * @return an Object array, containing objects to be transported through
     *         the outgoing links.
     */
    public Object[] fork(Object object)
    {
    	// The input must be an IIndividualSet, otherwise the cast throws ClassCastException. The
    	// IIndividualSet[] from disjoin is returned directly as Object[] through array covariance,
    	// one entry per outgoing link.
    	return disjoin((IIndividualSet)object);
    }
    
    //////////////////////////////////////////////////////////////////////////
	///                       Disjoining method                            ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>disjoin</i> method splits the input {@link IIndividualSet}s
     * to all output ports. The results may be stored in an unlimited
     * array of {@link IIndividualSet}s. This operation may be used
     * eg. to evaluate the same populations within distinct threads.
     * 
     * @param iset   an {@link IIndividualSet} serving as input
     * @return an array of {@link IIndividualSet}s, to be transported through
     *         the outgoing links.
     */
    abstract public IIndividualSet[] disjoin(IIndividualSet iset);
}
