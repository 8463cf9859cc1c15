package org.ixvevex.core.mutate.Long;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Long mutator that changes the value of the underlying LongGene by adding a random value in the range
 *           (lower bound - upper bound).
 */
public class AbsoluteRangeMutator extends LongMutator {
	/**
	 * The absolute lower bound of the Long value the gene is mutated to
	 */
	protected long lowerBound = -10;

	/**
	 * The absolute upper bound of the Long value the gene is mutated to
	 */
	protected long upperBound = 10;

	/**
	 * Creates the Long mutator and initializes the upper and lower bound to -10 and 10 respectivly
	 */
	public AbsoluteRangeMutator() {
		// Offsets between -10 and 10 around the old value.
		this(-10L, 10L);
	}

	/**
	 * Creates the Long mutator and initializes the upper and lower bound to values passed to this method
	 * 
	 * @param lowerBound -
	 *            The lower bound of the Long value the gene is mutated to
	 * @param upperBound -
	 *            The upper bound of the Long value the gene is mutated to
	 */
	public AbsoluteRangeMutator(long lowerBound, long upperBound) {
		// Stored as given; their order is not checked here.
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * @param l -
	 *            The Long to mutate
	 * @return The Long this Long passed to this method is mutated to
	 */
	public long mutate(long l) {
		// The bounds limit the offset, not the result: with the defaults, l = 50 becomes a value
		// from 40 to 60. RandomUtils.randomLong decides whether upperBound itself can be drawn.
		// The sum wraps on long overflow.
		return (l + RandomUtils.randomLong(lowerBound, upperBound));
	}

	/**
	 * @return The absolute lower bound of the Long value the Long is mutated to
	 */
	public long getLowerBound() {
		return lowerBound;
	}

	/**
	 * @return The absolute upper bound of the Long value the Long is mutated to
	 */
	public long getUpperBound() {
		return upperBound;
	}

	/**
	 * @param i -
	 *            The absolute lower bound to set
	 */
	public void setLowerBound(long i) {
		lowerBound = i;
	}

	/**
	 * @param i -
	 *            The absolute upper bound to set
	 */
	public void setUpperBound(long i) {
		upperBound = i;
	}
}
