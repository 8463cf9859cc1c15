package org.ixvevex.core.mutate.Float;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Float mutator that changes the value of the underlying FloatGene by adding a random value in the range
 *           (-|range * value| - |range * value|).
 */
public class RelativeRangeMutator extends FloatMutator {
	/**
	 * The relative range the Float is changed around its old value
	 */
	protected float range;

	/**
	 * Creates the Float mutator and initializes the range to 0.1
	 */
	public RelativeRangeMutator() {
		this(0.1f);
	}

	/**
	 * Creates the Float mutator and initializes the range to the value passed to this method
	 * 
	 * @param range -
	 *            The range the Float value is changed around its old value
	 */
	public RelativeRangeMutator(float range) {
		this.range = range;
	}

	/**
	 * @param f -
	 *            The Float to mutate
	 * @return The Float this Float passed to this method is mutated to
	 */
	public float mutate(float f) {
		// The width scales with the old value. Range 0.1 and f = 50 give bounds -5 and 5, so the
		// result is 45 to 55. Math.abs keeps lower <= upper for a negative f or range. At f = 0
		// both bounds are 0.
		float lowerBound = -Math.abs(range * f);
		float upperBound = Math.abs(range * f);

		return (f + RandomUtils.randomFloat(lowerBound, upperBound));
	}

	/**
	 * @return The range the Float is changed around its old value
	 */
	public float getRange() {
		return range;
	}

	/**
	 * @param f -
	 *            The range the Float will be changed around its old value
	 */
	public void setRange(float f) {
		range = f;
	}

}
