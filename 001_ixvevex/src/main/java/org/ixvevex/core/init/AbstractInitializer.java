package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.DefaultIndividualBuilder;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualBuilder;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.common.AbstractGeneticOperator;
import org.ixvevex.engine.ISource;

/**
 * Abstract superclass for all initializers. 
 * Subclasses may implement the creation of new genotypes, then the initializer
 * will be responsible for creating a set of new individuals with this genotype.
 */
public abstract class AbstractInitializer extends AbstractGeneticOperator
	implements ISource{
	
	/**size of the set to generate*/
	protected int setSize = 1;
	
	/**builder to be used for constructing the individuals*/
	protected IIndividualBuilder individualBuilder = new DefaultIndividualBuilder();
	
	/**Factory function specified in ISource*/
	public Object create() {
		// Returns the same set as createIndividualSet, so subclasses that override that method
		// also change what this ISource factory yields.
		return createIndividualSet();
	}
	
	/**
	 * This method has to be called by clients that want a set of individuals.
	 * The method will create and initialize an individual set with a set size
	 * equal or greater zero.
	 * @return the initialized individual set or null if the set could
	 * 	not be created
	 */
	public IIndividualSet createIndividualSet() {
		// This base version never returns null; with setSize 0 the loop is skipped and the set is
		// empty.
		IIndividualSet set = new IndividualArray();
		for(int i = 0; i < setSize; i++) {
  			IIndividual individual = individualBuilder.newIndividual();
			// template method, implemented by subclasses
 			individual.setGenotype(createGenotype());
 			set.add(individual);
 		}
 		return set;
 	}
	
	/**
	 * subclasses implement this method, always return a new genotype
	 * @return the initialized genotype
 	 */
	protected abstract IGenotype createGenotype();
	
	public IIndividualBuilder getIndividualBuilder() {
		return individualBuilder;
	}
	
	public int getSetSize() {
		return setSize;
	}
	
	public void setIndividualBuilder(IIndividualBuilder individualBuilder)
		throws PropertyVetoException {
		// A null builder is vetoed and the old builder stays; the event carries both the old and
		// the proposed value.
		if(individualBuilder != null) 
			this.individualBuilder = individualBuilder;
		else throw new PropertyVetoException("individual builder may not be set to null",
				new PropertyChangeEvent(this, "individualBuilder", this.individualBuilder, individualBuilder));
	}
	
	public void setSetSize(int setSize) throws PropertyVetoException {
		// Zero and negatives are vetoed, so through this setter the base loop always makes at
		// least one individual.
		if(setSize > 0) this.setSize = setSize;
		else throw new PropertyVetoException("setSize must be > 0",
				new PropertyChangeEvent(this, "setSize", new Integer(this.setSize), 
						new Integer(setSize)));
	}
}
