package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.util.RandomUtils;

/**
 * FloatArrayInitializer is responsible for creating new FloatArrayGene.
 * An array of float values of the specified size will be initialized with
 * random values between the given bounds.
 */
public class FloatArrayInitializer extends AbstractInitializer{
	/**size of the arrays to generate*/
	protected int arraySize;
	
	/**bounds for the float values*/
	protected float lowerBound, upperBound;
	
	/**The array size of new genotypes will be 10, the bounds are 0 and 10.0*/
	public FloatArrayInitializer() {
		// Defaults are arrays of 10 floats drawn with bounds 0 and 10.
		this(10, 0, 10);
	}
	
	/**
	 * Construct a new FloatArrayInitializer with the specified parameters
	 * @param arraySize size of the arrays to generate
	 * @param lowerBound the lower bound for new random values
	 * @param upperBound the upper bound for new random values
	 */
	public FloatArrayInitializer(int arraySize, float lowerBound, float upperBound) {
		this.arraySize = arraySize;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}
	
	protected IGenotype createGenotype() {
		// An array size of 0 yields an empty array; a negative one makes the allocation throw
		// NegativeArraySizeException.
		float[] array = new float[arraySize];
		for(int i = 0; i < arraySize; i++) {
			// Each element is drawn separately, using the bounds as they stand when the genotype
			// is made.
			array[i] = RandomUtils.randomFloat(lowerBound, upperBound);
		}
		return new FloatArrayGene(array);
	}
	
	public int getArraySize() {
		return arraySize;
	}
	
	public float getLowerBound() {
		return lowerBound;
	}
	
	public float getUpperBound() {
		return upperBound;
	}
	
	/**
	 * @param arraySize the size for new float arrays, must be bigger than zero.
	 * @throws PropertyVetoException when the new array size is lesser than one
	 */
	public void setArraySize(int arraySize) throws PropertyVetoException {
		if(arraySize > 0) this.arraySize = arraySize;
		else throw new PropertyVetoException("array size must be > 0",
				new PropertyChangeEvent(this, "arraySize", new Integer(this.arraySize), 
						new Integer(arraySize)));
	}
	
	/**
	 * @param lowerBound the lower bound for new random float values.
	 * This lower bound must be smaller than the current upper bound.
	 * @throws PropertyVetoException when the new lower bound is greater
	 * than or equal to the current upper bound
	 */
	public void setLowerBound(float lowerBound) throws PropertyVetoException {
		// The check is against the current upper bound, so moving a range upward needs the upper
		// bound set first. To go from 0..10 to 20..30, setLowerBound(20) alone is vetoed, but
		// setUpperBound(30) followed by setLowerBound(20) succeeds.
		if(lowerBound < upperBound) this.lowerBound = lowerBound;
		else throw new PropertyVetoException("lower bound must be smaller " 
					+ "than value of upper bound",
					new PropertyChangeEvent(this, "lowerBound", 
					new Float(this.lowerBound), new Float(lowerBound)));
	}
	
	/**
	 * @param upperBound the upper bound for new random float values.
	 * This  bound must be greater than the current lower bound.
	 * @throws PropertyVetoException when the new upper bound is lesser
	 * than or equal to the current lower bound
	 */
	public void setUpperBound(float upperBound) throws PropertyVetoException {
		// An upper bound equal to the lower one is vetoed; to shift the range downward, call
		// setLowerBound first.
		if(upperBound > lowerBound) this.upperBound = upperBound;
		else throw new PropertyVetoException("upper bound must be greater " 
					+ "than value of lower bound",
					new PropertyChangeEvent(this, "upperBound", 
					new Float(this.upperBound), new Float(upperBound)));
	}
}
