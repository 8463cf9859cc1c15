package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.engine.IFork;

/**
 * The <i>AbstractRouter</i> is a {@link AbstractGeneticOperator} and does 
 * implement {@link org.ixvevex.engine.IFork}, but its routing method is declared
 * abstract for sublcasses. This is done to ease the process of rapidly building
 * routers, which need only a {@link #route} method (and of course
 * must set up the {@code output} array with the number of outputs).
 * </p>
 * @see IFork
 * @see IIndividualSet
 * @see AbstractGeneticOperator
 * 
 */
public abstract class AbstractRouter
	extends AbstractGeneticOperator
	implements IFork
{
	//////////////////////////////////////////////////////////////////////////
	///                           Members                                  ///
    //////////////////////////////////////////////////////////////////////////
    
	/** fork output */
	protected Object[] output;
	
	
	//////////////////////////////////////////////////////////////////////////
	///                           IFork methods                            ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>fork</i> method routes the input {@link IIndividualSet}s
     * to one of the output ports. For this, a value between 0 and
     * {@code outputs} - 1 must be provided by the {@link #route} method.
     * 
     * @param object   an object serving as input
     * @return an Object array, containing objects to be transported through
     *         the outgoing links.
     */
    public Object[] fork(Object object)
    {
    	//	route the value
    	int slot = route((IIndividualSet)object);
    	
    	//	put objects into output array
    	for (int i = 0; i < output.length; i++)
    		if (i == slot)
    			output[i] = object;
    		else 
    			output[i] = null;
    		
    	// Only the slot chosen by route holds the object and every other entry is null. A slot
    	// outside 0..output.length-1 leaves all entries null. The same array is refilled on each
    	// call, so the next fork overwrites a returned result. Subclasses must set output before
    	// the first fork, or the loop throws NullPointerException.
    	return output;
    }
    
    //////////////////////////////////////////////////////////////////////////
	///                      Routing method                                ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>route</i> method determines a slot for a given 
     * {@link IIndividualSet}. This slot must be between 0 and
     * {@code outputs} - 1. This is done to ease the implementation
     * of {@link AbstractRouter} extensions.
     * 
     * @param iset   an {@link IIndividualSet} to route
     * @return an int between {@code 0} and {@code outputs - 1}.
     */
    abstract public int route(IIndividualSet iset);
}
