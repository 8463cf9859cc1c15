package org.ixvevex.core.common;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.engine.ISink;

/**
 * The <i>AbstractSink</i> class is an {@link IOperator} and does
 * implement {@link ISink}, but its store method is declared
 * abstract for sublcasses. 
 * 
 * <p> This is done to ease the process of rapdly building logs or
 * sinks, which are all an {@link IIndividual} and a 
 * {@code toArray} method.
 * </p>
 * 
 * @see ISink
 * @see ISetIterator
 * @see IIndividual
 * @see IIndividualSet
 */
public abstract class AbstractSink
	extends AbstractGeneticOperator
	implements ISink
{
    //////////////////////////////////////////////////////////////////////////
	///               Sink interface implementation                        ///
    //////////////////////////////////////////////////////////////////////////
    
	/**
     * The <i>store</i> method stores a given {@link IIndividualSet} into
     * this log. The {@link IIndividualSet} is retrieved through an
     * {@link ISetIterator} and transfers each contained {@link IIndividual} into
     * the {@code store(IIndividual)} method.
     * 
     * @param object   {@link IIndividual}s to be stored into this log
     */
    public void store(Object object)
    {
    	//	retrieve iset
    	IIndividualSet iset = (IIndividualSet)object;
    	
    	//	store every individual
		ISetIterator it = iset.iterator();
		// it.next() is typed IIndividual, so this calls the abstract store(IIndividual) rather
		// than recursing into store(Object). An empty set stores nothing.
		while(it.hasNext())
			store(it.next());
    }
    
    
    /**
     * The <i>store</i> method stores a given {@link IIndividual} into
     * this log. There is no relation to the contents of {@link IIndividual}s
     * and a time dependency. Thus, using this method to store a collection
     * of linked {@link IIndividual}s, blending their relationship is not 
     * recommended. Use the {@link #store(Object)} 
     * 
     * @param ind  an {@link IIndividual} to be copied into this log
     */
    abstract public void store(IIndividual ind);
    
    /**
     * The <i>toArray</i> method returns the contents of this log
     * in an array of {@link IIndividual}s.
     * 
     * @return an array of java objects
     */
    abstract public IIndividual[] toArray();
    
    //////////////////////////////////////////////////////////////////////////
	///              Object interface implementation                       ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>contents</i> method returns the contents of this log
     * in an array of {@link Object}s. 
     * 
     * @return an array of java objects
     */
    public Object[] contents()
    {
    	// The IIndividual[] from toArray is returned as Object[] through array covariance.
    	return toArray();
    }
}
