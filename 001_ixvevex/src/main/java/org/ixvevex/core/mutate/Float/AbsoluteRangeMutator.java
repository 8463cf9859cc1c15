package org.ixvevex.core.mutate.Float;

import org.ixvevex.util.RandomUtils;

/**
 * @abstract An Float mutator that changes the value of the underlying FloatGene by adding a random value in the range
 *           (lower bound - upper bound).
 */
public class AbsoluteRangeMutator extends FloatMutator {
	/**
	 * The absolute lower bound of the Float value the gene is mutated to
	 */
	protected float lowerBound = -10f;

	/**
	 * The absolute upper bound of the Float value the gene is mutated to
	 */
	protected float upperBound = 10f;

	/**
	 * Creates the Float mutator and initializes the upper and lower bound to -10 and 10 respectivly
	 */
	public AbsoluteRangeMutator() {
		// Offsets between -10 and 10 around the old value.
		this(-10f, 10f);
	}

	/**
	 * Creates the Float mutator and initializes the upper and lower bound to values passed to this method
	 * 
	 * @param lowerBound -
	 *            The lower bound of the Float value the gene is mutated to
	 * @param upperBound -
	 *            The upper bound of the Float value the gene is mutated to
	 */
	public AbsoluteRangeMutator(float lowerBound, float upperBound) {
		// Stored as given; their order is not checked here.
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * @param f -
	 *            The Float to mutate
	 * @return The Float this float passed to this method is mutated to
	 */
	public float mutate(float f) {
		// The bounds limit the offset added, not the result. With the defaults, f = 50 becomes a
		// value between 40 and 60, and f = 1000 one between 990 and 1010.
		return (f + RandomUtils.randomFloat(lowerBound, upperBound));
	}

	/**
	 * @return The absolute lower bound of the Float value the Float is mutated to
	 */
	public float getLowerBound() {
		return lowerBound;
	}

	/**
	 * @return The absolute upper bound of the Float value the Float is mutated to
	 */
	public float getUpperBound() {
		return upperBound;
	}

	/**
	 * @param i -
	 *            The absolute lower bound to set
	 */
	public void setLowerBound(float i) {
		// Bound changes apply from the next mutate call on.
		lowerBound = i;
	}

	/**
	 * @param i -
	 *            The absolute upper bound to set
	 */
	public void setUpperBound(float i) {
		upperBound = i;
	}
}
