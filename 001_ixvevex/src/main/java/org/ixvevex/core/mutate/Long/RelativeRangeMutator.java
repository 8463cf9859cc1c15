package org.ixvevex.core.mutate.Long;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Long mutator that changes the value of the underlying LongGene by adding a random value in the range
 *           (-|range * value| - |range * value|).
 */
public class RelativeRangeMutator extends LongMutator {
	/**
	 * The relative range the Long is changed around its old value
	 */
	protected float range;

	/**
	 * Creates the Long mutator and initializes the range to 0.1
	 */
	public RelativeRangeMutator() {
		this(0.1f);
	}

	/**
	 * Creates the Long mutator and initializes the range to the value passed to this method
	 * 
	 * @param range -
	 *            The range the Long value is changed around its old value
	 */
	public RelativeRangeMutator(float range) {
		this.range = range;
	}

	/**
	 * @param l -
	 *            The Long to mutate
	 * @return The Long this Long passed to this method is mutated to
	 */
	public long mutate(long l) {
		// range * l converts l to float, so bounds for large l have only float precision. The
		// casts truncate toward zero: range 0.1 and l = 25 give -2 and 2, and |l| below 10 gives 0
		// and 0.
		long lowerBound = (long) -Math.abs(range * l);
		long upperBound = (long) Math.abs(range * l);

		// The sum wraps on long overflow.
		return l + RandomUtils.randomLong(lowerBound, upperBound);
	}

	/**
	 * @return The range the Long is changed around its old value
	 */
	public float getRange() {
		return range;
	}

	/**
	 * @param f -
	 *            The range the Long will be changed around its old value
	 */
	public void setRange(float f) {
		range = f;
	}

}
