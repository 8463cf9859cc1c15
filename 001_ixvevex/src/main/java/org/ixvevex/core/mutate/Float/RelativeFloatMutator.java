package org.ixvevex.core.mutate.Float;

import org.ixvevex.util.RandomUtils;

/**
 * Same offset rule as the Float RelativeRangeMutator, computed inline: up to |range * f| either
 * side of f.
 */
public class RelativeFloatMutator extends FloatMutator {
	/**
	 * The range the Float is changed around its old value
	 */
	protected float range = 0.1f;

	/**
	 * Creates the Float mutator and initializes the range to 0.1 (10%)
	 */
	public RelativeFloatMutator() {
		this(0.1f);
	}

	/**
	 * Creates the Float mutator and initializes the range to the value passed to this method
	 * 
	 * @param range -
	 *            The range the Float is changed around its old value
	 */
	public RelativeFloatMutator(float range) {
		this.range = range;
	}

	/**
	 * @param f -
	 *            The Float to mutate
	 * @return The Float this Float passed to this method is mutated to
	 */
	public float mutate(float f) {
		// Range 0.1 and f = 50 give an offset between -5 and 5, so 45 to 55. Math.abs keeps the
		// bounds ordered for a negative f; at f = 0 there is no width.
		return (f + RandomUtils.randomFloat(-Math.abs(range * f), Math.abs(range * f)));
	}

	/**
	 * @return The range the Float is changed around its old value
	 */
	public float getRange() {
		return range;
	}

	/**
	 * @param range -
	 *            The range the Float is changed around its old value to be set
	 */
	public void setRange(float range) {
		this.range = range;
	}
}
