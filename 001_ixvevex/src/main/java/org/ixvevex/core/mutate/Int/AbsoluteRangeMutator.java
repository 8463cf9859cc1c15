package org.ixvevex.core.mutate.Int;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Integer mutator that changes the value of the underlying IntegerGene by adding a random value in the
 *           range (lower bound - upper bound).
 */
public class AbsoluteRangeMutator extends IntegerMutator {
	/**
	 * The absolute lower bound of the Integer value the gene is mutated to
	 */
	protected int lowerBound = -10;

	/**
	 * The absolute upper bound of the Integer value the gene is mutated to
	 */
	protected int upperBound = 10;

	/**
	 * Creates the Integer mutator and initializes the upper and lower bound to -10 and 10 respectivly
	 */
	public AbsoluteRangeMutator() {
		// Offsets between -10 and 10 around the old value.
		this(-10, 10);
	}

	/**
	 * Creates the Integer mutator and initializes the upper and lower bound to values passed to this method
	 * 
	 * @param lowerBound -
	 *            The lower bound of the Integer value the gene is mutated to
	 * @param upperBound -
	 *            The upper bound of the Integer value the gene is mutated to
	 */
	public AbsoluteRangeMutator(int lowerBound, int upperBound) {
		// Stored as given; their order is not checked here.
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * @param i -
	 *            The Integer to mutate
	 * @return The Integer this Integer passed to this method is mutated to
	 */
	public int mutate(int i) {
		// The bounds limit the offset, not the result: with the defaults, i = 50 becomes a value
		// from 40 to 60. RandomUtils.randomInt decides whether upperBound itself can be drawn. The
		// sum wraps on int overflow.
		return (i + RandomUtils.randomInt(lowerBound, upperBound));
	}

	/**
	 * @return The absolute lower bound of the Integer value the Integer is mutated to
	 */
	public int getLowerBound() {
		return lowerBound;
	}

	/**
	 * @return The absolute upper bound of the Integer value the Integer is mutated to
	 */
	public int getUpperBound() {
		return upperBound;
	}

	/**
	 * @param i -
	 *            The absolute lower bound to set
	 */
	public void setLowerBound(int i) {
		lowerBound = i;
	}

	/**
	 * @param i -
	 *            The absolute upper bound to set
	 */
	public void setUpperBound(int i) {
		upperBound = i;
	}
}
