package org.ixvevex.core.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.DefaultIndividualBuilder;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualBuilder;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.engine.IProcessor;

/**
 * A <i>Duplicator</i> provides a number of copies of {@link IIndividual}s
 * contained in the given {@link IIndividualSet}. Copies are 
 * created using the genotype's <i>copy</i> method.
 * 
 * <p>The {@link IIndividualBuilder} created individuals will have a 
 * copied genotype. The fitness and score values are <b>not</b> covered
 * by this copying mechanism.
 * </p>
 * 
 * <p> The number of copies, usually named <i>oversampling factor</i>, must 
 * be at least 1.</p>
 * 
 * @see DefaultIndividualBuilder
 * @see IIndividualBuilder
 * @see IIndividual
 */
public class Duplicator
	extends AbstractGeneticOperator
	implements IProcessor
{
	/** copy factor */
	protected int copies = 1;
	
	/** a Builder for new individuals */
	protected IIndividualBuilder builder;
	
	//////////////////////////////////////////////////////////////////////////
    ///                         Constructors                               ///
    //////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new {@link Duplicator} with copying factor 1, the
     * copy factor may be read an written by accesing 
     * {@link #getCopies} and {@link #setCopies}. Additionally, a 
     * {@link org.ixvevex.core.DefaultIndividualBuilder} is instantiated
     * as {@link #getBuilder instance}. 
     * 
     */
    public Duplicator()
    {
    	// The default builder is used unless setBuilder replaces it.
    	builder = new DefaultIndividualBuilder();
    }
    
    
    //////////////////////////////////////////////////////////////////////////
    ///                         IProcessor methods                         ///
    //////////////////////////////////////////////////////////////////////////
    		
    /**
     * Create a number of copies of the {@link IIndividualSet} input.
     * 
	 * @see IProcessor#process(Object)
	 */
	public Object process(Object object)
	{
		IIndividualSet input = (IIndividualSet)object;
		// The output receives copies × input.size() individuals. For example, 3 copies of 4
		// individuals gives 12.
		IIndividualSet output = new IndividualArray(input.size());
		
		//	multiply every individual, using the genotype's copy method
		for (int i = 0; i < copies; i++)
		{
			// A new iterator is created for each pass, so the output is the input order repeated
			// copies times, not each individual repeated in place.
			ISetIterator it = input.iterator();
			while (it.hasNext())
			{
				// Only the genotype is copied. Fitness and score are whatever the builder gives a
				// new individual, not the source values.
				IIndividual copy = builder.newIndividual();
				// Every input individual needs a non-null genotype, otherwise this line throws
				// NullPointerException.
				copy.setGenotype(it.next().getGenotype().copy());
				output.add(copy);
			}
		}
		
		// The input set is left unchanged and a new set is returned.
		return output;
	}	
	
	//////////////////////////////////////////////////////////////////////////
	///                  Instance management methods                       ///
    //////////////////////////////////////////////////////////////////////////

	/**
	 * Retrieve a reference to the internal {@link IIndividualBuilder}
	 * 
	 * @return instance of individual builder. 
	 */
	public IIndividualBuilder getBuilder()
	{
		return builder;
	}
	
	/**
	 * Set a reference to the {@link IIndividualBuilder}
	 * 
	 */
	public void setBuilder(IIndividualBuilder builder)
	{
		// The builder must not be null, because process calls newIndividual on it for every copy.
		this.builder = builder;
	}

	
	//////////////////////////////////////////////////////////////////////////
	///                      Duplicator methods                            ///
    //////////////////////////////////////////////////////////////////////////
	
	/**
	 * Retrieve the copy factor, the oversampling.
	 */
	public int getCopies()
	{
		return copies;
	}
	
	/**
	 * Set the copy factor (or oversampling factor). A copy factor must 
	 * be at least 1.
	 */
	public void setCopies(int i)
		throws PropertyVetoException
	{
		//	copy factor at least 1
		if (i < 1)
			throw new PropertyVetoException("parameter must be greater than 1", 
				new PropertyChangeEvent(this, "copies", new Integer(copies), new Integer(i)));
		
		// Reached only for values of 1 or more, so 1 is accepted. Smaller values are vetoed above
		// and the old value stays.
		copies = i;
	}
}
