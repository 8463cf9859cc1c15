/*
 * Builds one integer child from two parents by weighting them with a random choice.
 */
package org.ixvevex.core.recombine.Int;

import org.ixvevex.util.RandomUtils;

public class DiscreteRecombinator extends IntegerRecombinator {

	public int[] recombine(int[] parents) {
		int choice = RandomUtils.randomInt(2);
		// With choice 1 the child equals parents[0]; with 0 it equals parents[1].
		int child = parents[0]*choice + parents[1]*(1-choice);
		return new int[] {child};
	}
	

	public int getProducedChildren() {
		return 1;
	}

	public int getRequiredParents() {
		return 2;
	}

}
