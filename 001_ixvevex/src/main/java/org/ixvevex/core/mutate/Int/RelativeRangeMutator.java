package org.ixvevex.core.mutate.Int;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Integer mutator that changes the value of the underlying IntegerGene by adding a random value in the
 *           range (-|range * value| - |range * value|).
 */
public class RelativeRangeMutator extends IntegerMutator {
	/**
	 * The relative range the Integer is changed around its old value
	 */
	protected float range;

	/**
	 * Creates the Integer mutator and initializes the range to 0.1
	 */
	public RelativeRangeMutator() {
		this(0.1f);
	}

	/**
	 * Creates the Integer mutator and initializes the range to the value passed to this method
	 * 
	 * @param range -
	 *            The range the Integer value is changed around its old value
	 */
	public RelativeRangeMutator(float range) {
		this.range = range;
	}

	/**
	 * @param i -
	 *            The Integer to mutate
	 * @return The Integer this Integer passed to this method is mutated to
	 */
	public int mutate(int i) {
		// range * i is a float product, and the int casts truncate toward zero. Range 0.1 and i =
		// 25 give -2 and 2. For |i| below 10 both bounds are 0. Values beyond 2^24 lose precision
		// in the product.
		int lowerBound = (int) -Math.abs(range * i);
		int upperBound = (int) Math.abs(range * i);

		// The sum wraps on int overflow.
		return (i + RandomUtils.randomInt(lowerBound, upperBound));
	}

	/**
	 * @return The range the Integer is changed around its old value
	 */
	public float getRange() {
		return range;
	}

	/**
	 * @param f -
	 *            The range the Integer will be changed around its old value
	 */
	public void setRange(float f) {
		range = f;
	}

}
