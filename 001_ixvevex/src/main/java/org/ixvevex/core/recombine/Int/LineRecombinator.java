package org.ixvevex.core.recombine.Int;

import org.ixvevex.util.RandomUtils;

public class LineRecombinator extends IntegerRecombinator {
	
	// how much should the new value differ from the parents
	protected float scaling;
	
	/**
	 * Default constructor
	 */
	public LineRecombinator() {
		this(0.25f);
	}

	/**
	 * Constructor with scaling factor
	 * @param scaling
	 */
	public LineRecombinator(float scaling) {
		this.scaling = scaling;
	}

	public int[] recombine(int[] parents) {
		// delta is meant to span [-scaling, 1+scaling]. With the default 0.25 that is [-0.25,
		// 1.25], so the child can lie slightly beyond either parent.
		float delta = RandomUtils.randomFloat(2f*this.scaling+1f) - this.scaling;
		
		// With parents 10 and 20 and delta 1.25, the child is 12.5 - 5 = 7.5, which rounds to 8.
		int child = Math.round(parents[0] * delta + parents[1] * (1f-delta));
		
		return new int[] {child};
	}

	public int getProducedChildren() {
		return 1;
	}

	public int getRequiredParents() {
		return 2;
	}

}
