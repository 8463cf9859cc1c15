package org.ixvevex.core.mutate.Double;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Double mutator that changes the value of the underlying DoubleGene by adding a random value in the
 *           range (-|range * value| - |range * value|).
 */
public class RelativeRangeMutator extends DoubleMutator {
	/**
	 * The relative range the Double is changed around its old value
	 */
	protected float range;

	/**
	 * Creates the Double mutator and initializes the range to 0.1
	 */
	public RelativeRangeMutator() {
		this(0.1f);
	}

	/**
	 * Creates the Double mutator and initializes the range to the value passed to this method
	 * 
	 * @param range -
	 *            The range the Double value is changed around its old value
	 */
	public RelativeRangeMutator(float range) {
		this.range = range;
	}

	/**
	 * @param d -
	 *            The Double to mutate
	 * @return The Double this Double passed to this method is mutated to
	 */
	public double mutate(double d) {
		// The width scales with the old value. Range 0.1 and d = 50 give bounds -5 and 5, so the
		// result is 45 to 55. Math.abs keeps lower <= upper for a negative d or range. At d = 0
		// both bounds are 0.
		double lowerBound = -Math.abs(range * d);
		double upperBound = Math.abs(range * d);

		return d + RandomUtils.randomDouble(lowerBound, upperBound);
	}

	/**
	 * @return The range the Double is changed around its old value
	 */
	public float getRange() {
		return range;
	}

	/**
	 * @param f -
	 *            The range the Double will be changed around its old value
	 */
	public void setRange(float f) {
		range = f;
	}

}
