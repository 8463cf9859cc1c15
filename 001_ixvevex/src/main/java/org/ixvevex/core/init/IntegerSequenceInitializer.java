package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.util.RandomUtils;

/**
 * Produces random IntegerArrayGene objects with permutations
 * of the integer sequence (0,1, ..., arraySize - 1). Can be used for problems
 * with sequence-based genotype (e.g. Traveling salesperson problem).  
 *
 */
public class IntegerSequenceInitializer extends AbstractInitializer{
	
	protected int arraySize;
	
	/**creates a new integer array initializer for arrays with 10 integers*/
	public IntegerSequenceInitializer() {
		// The default length is 10, so per the class doc each array is a permutation of 0 to 9.
		this(10);
	}
	
	/**Creates an IntegerSequenceInitializer with the specified array size*/
	public IntegerSequenceInitializer(int arraySize) {
		this.arraySize = arraySize;
	}
	
	protected IGenotype createGenotype() {
		// RandomUtils is asked for a new sequence for each genotype, using the array size as it
		// stands at call time.
		return new IntegerArrayGene(RandomUtils.randomIntSequence(arraySize));
	}
	
	/**@return number of integers in created integer arrays*/
	public int getArraySize() {
		return arraySize;
	}
	
	/**@param arraySize number of integers in each array, should be bigger than zero.
	 * @throws PropertyVetoException when the new array size is not bigger than zero.*/
	public void setArraySize(int arraySize) throws PropertyVetoException {
		// Zero and negative sizes are vetoed and the previous size is kept.
		if(arraySize > 0) this.arraySize = arraySize;
		else throw new PropertyVetoException("array size must be > 0",
				new PropertyChangeEvent(this, "arraySize", new Integer(this.arraySize), 
						new Integer(arraySize))); 
	}
}
