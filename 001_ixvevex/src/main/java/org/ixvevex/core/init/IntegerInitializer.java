package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.util.RandomUtils;

/**
 * This class provides a factory for new IntegerGene genes.
 */
public class IntegerInitializer extends AbstractInitializer{
	/**the bounds of the interval where new genes are located*/
	protected int lowerBound;
	protected int upperBound;
	
	/**initializes IntegerGene objects with bounds 0 and 10*/
	public IntegerInitializer() {
		// The default bounds are 0 and 10.
		this(0, 10);
	}
	
	/**
	 * initializes new IntegerGene objects which will get a value within the
	 * bounds [lowerBound, upperBound].
	 * @param lowerbound the lower bound of the interval
	 * @param upperbound the upper bound of the interval
	 */
	public IntegerInitializer(int lowerbound, int upperbound) {
		this.lowerBound = lowerbound;
		this.upperBound = upperbound;
	}
	
	protected IGenotype createGenotype() {
		// One fresh random int is drawn per genotype, using the bounds as they stand at call time.
		return new IntegerGene(RandomUtils.randomInt(lowerBound, upperBound));
	}
	
	/**
	 * @return the lowerbound of the value of new genotypes
	 */
	public int getLowerBound() {
		return this.lowerBound;
	}
	
	/**
	 * @return the upperbound of the value of new genotypes
	 */
	public int getUpperBound() {
		return this.upperBound;
	}
	
	/**
	 * @param lowerBound the lower bound for newly generated genotypes
	 * This bound has to be less than the current upper bound.
	 * @throws PropertyVetoException when the lower bound is not less 
	 * than the upper bound
	 */
	public void setLowerBound(int lowerBound) throws PropertyVetoException {
		// This is a strict check against the current upper bound. Going from 0..10 to 15..20 needs
		// setUpperBound(20) before setLowerBound(15).
		if(lowerBound < upperBound) this.lowerBound = lowerBound;
		else throw new PropertyVetoException("lower bound must be smaller " 
					+ "than value of upper bound",
					new PropertyChangeEvent(this, "lowerBound", 
					new Integer(this.lowerBound), new Integer(lowerBound)));
	}
	
	/**
	 * @param upperBound the upper bound for newly generated genotypes
	 * This bound must be greater than the current lower bound.
	 * @throws PropertyVetoException when the upper bound is not greater than the lower bound
	 */
	public void setUpperBound(int upperBound) throws PropertyVetoException {
		// A value equal to the lower bound is vetoed; to shift the range downward, call
		// setLowerBound first.
		if(upperBound > lowerBound) this.upperBound = upperBound;
		else throw new PropertyVetoException("upper bound must be greater " 
					+ "than value of lower bound",
					new PropertyChangeEvent(this, "upperBound", 
					new Integer(this.upperBound), new Integer(upperBound)));
	}
}
