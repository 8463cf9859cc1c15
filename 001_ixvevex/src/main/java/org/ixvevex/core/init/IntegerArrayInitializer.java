package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.util.RandomUtils;

/**
 * This class provides a factory for new IntegerArrayGene genes.
 * Each gene's array contains randomly generated integer genotypes
 * within a given array size and within a given interval.
 */
public class IntegerArrayInitializer extends AbstractInitializer{
	/**size of the arrays to generate*/
	protected int arraySize;
	
	/**bounds for initial integer values*/
	protected int lowerBound, upperBound;
	
	/** Creates a new IntegerArrayInitializer with parameters:
	 * arraySize=10, lowBound=0, upperBound=10*/
	public IntegerArrayInitializer() {
		// Defaults are arrays of 10 ints drawn with bounds 0 and 10.
		this(10, 0, 10);
	}
	
	/**
	 * Creates an IntegerArrayInitializer with the specified parameters
	 * @param arraySize size of the arrays to generate
	 * @param lowerBound lower bound for new random integer values
	 * @param upperBound upper bound for new random integer values
	 */
	public IntegerArrayInitializer(int arraySize, int lowerBound, int upperBound) {
		this.arraySize = arraySize;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
	
	protected IGenotype createGenotype() {
 		// An array size of 0 yields an empty array; a negative one makes the allocation throw
 		// NegativeArraySizeException.
 		int[] array = new int[arraySize];
		for(int i = 0; i < arraySize; i++) {
			// Each element is drawn separately, using the bounds as they stand when the genotype
			// is made.
			array[i] = RandomUtils.randomInt(lowerBound, upperBound);
		}
		return new IntegerArrayGene(array);
	}
	
	public int getArraySize() {
		return arraySize;
	}
	
	public int getLowerBound() {
		return lowerBound;
	}
	
	public int getUpperBound() {
		return upperBound;
	}
	
	/**
	 * @param arraySize the size for new integer arrays, must be bigger than zero.
	 * @throws PropertyVetoException when the new array size is not bigger than zero
	 */
	public void setArraySize(int arraySize) throws PropertyVetoException {
		// Zero and negatives are vetoed and the previous size is kept.
		if(arraySize > 0) this.arraySize = arraySize;
		else throw new PropertyVetoException("array size must be > 0",
				new PropertyChangeEvent(this, "arraySize", new Integer(this.arraySize), 
						new Integer(arraySize))); 
	}
	
	/**
	 * @param lowerBound the lower bound for new random integer values.
	 * This lower bound must be smaller than the current upper bound.
	 * @throws PropertyVetoException when the new lower bound is greater
	 * than or equal to the current upper bound
	 */
	public void setLowerBound(int lowerBound) throws PropertyVetoException {
		// The new value is compared with the current upper bound, so order matters. To go from
		// 0..10 to 20..30, call setUpperBound(30) before setLowerBound(20), otherwise 20 is
		// vetoed.
		if(lowerBound < upperBound) this.lowerBound = lowerBound;
		else throw new PropertyVetoException("lower bound must be smaller " 
					+ "than value of upper bound",
					new PropertyChangeEvent(this, "lowerBound", 
					new Integer(this.lowerBound), new Integer(lowerBound)));
	}
	
	/**
	 * @param upperBound the upper bound for new random integer values.
	 * This upper bound must be greater than the current lower bound.
	 * @throws PropertyVetoException when the new upper bound is lesser
	 * than or equal to the current lower bound
	 */
	public void setUpperBound(int upperBound) throws PropertyVetoException {
		// An upper bound equal to the lower one is vetoed; to shift the range downward, call
		// setLowerBound first.
		if(upperBound > lowerBound) this.upperBound = upperBound;
		else throw new PropertyVetoException("upper bound must be greater " 
					+ "than value of lower bound",
					new PropertyChangeEvent(this, "upperBound", 
					new Integer(this.upperBound), new Integer(upperBound)));
	}

}
