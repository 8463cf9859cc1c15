package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.engine.IConduit;

/**
 * An <i>AbstractConduit</i> is an {@link AbstractGeneticOperator} and 
 * does implement {@link org.ixvevex.engine.IConduit}, but its 
 * activation method is declared abstract for sublcasses. This is done to 
 * ease the process of rapidly building conduit subclasses used for 
 * simple genetic manipulations on {@link IIndividualSet}s, which are all
 * a {@link #isActivatable} and a {@link #process} method.
 * 
 * @see IConduit
 * @see IIndividualSet
 * @see AbstractGeneticOperator
 *  
 */
public abstract class AbstractConduit extends AbstractGeneticOperator
	implements IConduit
{
	//////////////////////////////////////////////////////////////////////////
	///                        IConduit methods                            ///
    //////////////////////////////////////////////////////////////////////////
		
	/**
     * The <i>process</i> method transforms a given {@link IIndividualSet} 
     * <i>iset</i> into a new {@link IIndividualSet}. Typically, this may 
     * include creation of new individuals or selection of a subset of 
     * individuals, a so called <i>selection process</i>. 
     * 
     * @param objects   multiple {@link IIndividualSet}s serving as input
     * @return an object array containing {@link IIndividualSet}s
     */
    public Object[] process(Object[] objects)
    {
    	return process(toSets(objects));
    }
    
    /**
     * The <i>activatable</i> method determines whether or not a given 
     * {@link IIndividualSet} <i>iset</i> is suitable for this conduit. 
     * Typically, the returned value will depend on the size of the iset
     * and, thus, on the number of individuals.
     * 
     * @param objects   multiple {@link IIndividualSet}s serving as input
     * @return <i>true</i>, if iset is suitable as input for this conduit
     */
    public boolean isActivatable(Object[] objects)
    {
    	return isActivatable(toSets(objects));
    }
    
    /**
     * Copies the sets of a plain object array into an {@link IIndividualSet} array.
     */
    private static IIndividualSet[] toSets(Object[] objects)
    {
    	IIndividualSet[] sets = new IIndividualSet[objects.length];
    	System.arraycopy(objects, 0, sets, 0, objects.length);
    	return sets;
    }
    
	/**
     * The <i>process</i> method transforms a given {@link IIndividualSet} 
     * <i>iset</i> into a new {@link IIndividualSet}. Typically, this may 
     * include creation of new individuals or selection of a subset of 
     * individuals, a so called <i>selection process</i>. 
     * 
     * @param input   an {@link IIndividualSet} serving as input
     * @return a new {@link IIndividualSet}
     */
    abstract public IIndividualSet[] process(IIndividualSet[] input);
    
    /**
     * The <i>activatable</i> method determines whether or not a given 
     * {@link IIndividualSet} <i>iset</i> is suitable for this conduit. 
     * Typically, the returned value will depend on the size of the iset
     * and, thus, on the number of individuals.
     * 
     * @param input    an {@link IIndividualSet} serving as input
     * @return <i>true</i>, if iset is suitable as input for this conduit
     */
    abstract public boolean isActivatable(IIndividualSet[] input);
}
