package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.FloatGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.util.RandomUtils;

/**
 * This class provides a factory for new FloatGene genes 
 * that have a float value within a certain interval
 */
public class FloatInitializer extends AbstractInitializer{
	/**the bounds of the interval where new genes are located*/
	protected float lowerBound;
	protected float upperBound;
	
	/**initializes Random genes with bounds 0.0 and 1.0*/
	public FloatInitializer() {
		// The default interval has bounds 0.0 and 1.0.
		this(0.0f, 1.0f);
	}
	
	/**
	 * initializes new random FloatGene objects. All new floats will be
	 * within the interval [lowerbound, upperbound].
	 * @param lowerbound the lower bound of the interval
	 * @param upperbound the upper bound of the interval, it should be
	 * greater or equals the lower bound (this is not checked)
	 */
	public FloatInitializer(float lowerbound, float upperbound) {
		this.lowerBound = lowerbound;
		this.upperBound = upperbound;
	}
	
	protected IGenotype createGenotype() {
		// A fresh random value is drawn for every genotype, using the bounds as they stand at call
		// time.
		return new FloatGene(RandomUtils.randomFloat(lowerBound, upperBound));
	}
	
	/**
	 * @return the lowerbound of the value of new genotypes
	 */
	public float getLowerBound() {
		return this.lowerBound;
	}
	
	/**
	 * @return the upperbound of the value of new genotypes
	 */
	public float getUpperBound() {
		return this.upperBound;
	}
	
	/**
	 * @param lowerBound the lower bound for newly generated genotypes
	 * @throws PropertyVetoException when the lower bound is not less than the upper bound
	 */
	public void setLowerBound(float lowerBound) throws PropertyVetoException {
		// This is a strict check against the current upper bound. With bounds 0..1, moving to 2..3
		// needs setUpperBound(3) before setLowerBound(2).
		if(lowerBound < upperBound) this.lowerBound = lowerBound;
		else throw new PropertyVetoException("lower bound must be smaller " 
					+ "than value of upper bound",
					new PropertyChangeEvent(this, "lowerBound", 
					new Float(this.lowerBound), new Float(lowerBound)));
	}
	
	/**
	 * @param upperBound the upper bound for newly generated genotypes
	 * @throws PropertyVetoException when the upper bound is not greater than the lower bound
	 */
	public void setUpperBound(float upperBound) throws PropertyVetoException {
		// Setting the upper bound equal to the lower one is vetoed; to shift the range downward,
		// call setLowerBound first.
		if(upperBound > lowerBound) this.upperBound = upperBound;
		else throw new PropertyVetoException("upper bound must be greater " 
					+ "than value of lower bound",
					new PropertyChangeEvent(this, "upperBound", 
					new Float(this.upperBound), new Float(upperBound)));
	}
}
