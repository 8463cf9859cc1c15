package org.ixvevex.core.mutate.Double;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Double mutator that changes the value of the underlying DoubleGene by adding a random value in the
 *           range (lower bound - upper bound).
 */
public class AbsoluteRangeMutator extends DoubleMutator {
	/**
	 * The absolute lower bound of the Double value the gene is mutated to
	 */
	protected double lowerBound = -10.0;

	/**
	 * The absolute upper bound of the Double value the gene is mutated to
	 */
	protected double upperBound = 10.0;

	/**
	 * Creates the Double mutator and initializes the upper and lower bound to -10 and 10 respectivly
	 */
	public AbsoluteRangeMutator() {
		// Offsets between -10 and 10 around the old value.
		this(-10.0, 10.0);
	}

	/**
	 * Creates the Double mutator and initializes the upper and lower bound to values passed to this method
	 * 
	 * @param lowerBound -
	 *            The lower bound of the Double value the gene is mutated to
	 * @param upperBound -
	 *            The upper bound of the Double value the gene is mutated to
	 */
	public AbsoluteRangeMutator(double lowerBound, double upperBound) {
		// Stored as given; their order is not checked here.
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * @param d -
	 *            The Double to mutate
	 * @return The Double this double passed to this method is mutated to
	 */
	public double mutate(double d) {
		// The bounds limit the offset added, not the result. With the defaults, d = 50 becomes a
		// value between 40 and 60, and d = 1000 one between 990 and 1010.
		return d + RandomUtils.randomDouble(lowerBound, upperBound);
	}

	/**
	 * @return The absolute lower bound of the Double value the Double is mutated to
	 */
	public double getLowerBound() {
		return lowerBound;
	}

	/**
	 * @return The absolute upper bound of the Double value the Double is mutated to
	 */
	public double getUpperBound() {
		return upperBound;
	}

	/**
	 * @param i -
	 *            The absolute lower bound to set
	 */
	public void setLowerBound(double i) {
		// Bound changes apply from the next mutate call on.
		lowerBound = i;
	}

	/**
	 * @param i -
	 *            The absolute upper bound to set
	 */
	public void setUpperBound(double i) {
		upperBound = i;
	}
}
