package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.engine.IProcessor;

/**
 * The <i>AbstractWriter</i> class may be used as base class for all
 * writer classes. A writing processor usually operates on a single
 * port. Additionally, writers should return the same {@link IIndividualSet}
 * just read. Thus, subclasses should implement both an 
 * {@link #process} overrides of the {@link IIndividualSet}
 * operator and {@link #write} method. This class allows easy
 * implementation of a {@code write(IIndividualSet)} method per
 * subclass without messing around with method signatures.
 * </p>
 *
 * @see #write(IIndividualSet)
 * @see IOperator
 * @see IIndividualSet
 */
public abstract class AbstractWriter
	extends AbstractGeneticOperator
	implements IProcessor
{
	//////////////////////////////////////////////////////////////////////////
	///   Wrapping ensuring DataSource compatible method signatures        ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * Wraps the call of {@link #write(IIndividualSet)} into
     * a proper {@link IIndividualSet} to {@link Object} 
     * argument conversion. Due to the compatability to 
     * {@link IGeneticOperator}, the {@code input}
     * object is returned unchanged.
     * 
     * @param object   should be a {@link IIndividualSet}
     * @return not manipulated {@code input}
     * @see #write(IIndividualSet)
     */
    public Object process(Object object)
    {
    	//	conversion
    	IIndividualSet iset = (IIndividualSet)object;
    	
    	//	call write
    	write(iset);
    	
    	//	avoid side effects
    	return object;
    }
    
    
    //////////////////////////////////////////////////////////////////////////
	///                       Writing method                               ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
     * The <i>write</i> method processes the given {@link IIndividualSet}. 
     * Usually, some information obtained from the individuals' content 
     * will be wrote into a stream or some other sink. The {@link IIndividualSet}
     * must be provide, it must not be changed or replaced for further processing
     * in the {@link IDataSource} network.
     * 
     * @param input   an {@link IIndividualSet} serving as input
     * @see #process(Object)
     */
    abstract void write(IIndividualSet input);
}
