package org.ixvevex.core.recombine.iarray;

import java.util.HashSet;

import org.ixvevex.util.RandomUtils;

/**
 * L. Davis: Job Shop Scheduling with Genetic Algorithms. In: Proceedings of the 1st
 * Int. Conf. on Genetic Algorithms, 1985
 * 
 */
public class OrderCrossover extends IntegerArrayRecombinator {

	// the intersection points for the randomly selected substrings
	protected int[] intersectionPoints = null;
	
	/**
	 * Default constructor
	 */
	public OrderCrossover() {
		this(null);
	}
	
	public OrderCrossover(int[] intersectionPoints) {
		this.intersectionPoints = intersectionPoints;
	}
	
	/**
	 * Each child takes the other parent's slice inside [interval[0], interval[1]). The rest is
	 * filled with its own parent's leftover symbols, in order starting at interval[0] and wrapping
	 * around.
	 */
	protected int[][] recombine(int[][] parents) {
		int size;
		if (parents[0].length > parents[1].length) {
			size = parents[0].length;
		} else {
			size = parents[1].length;
		}
		
		int[] child0 = new int[size];
		int[] child1 = new int[size];
		
		int[] interval;
		// select a random intersection interval
		if (intersectionPoints == null) {
			// The interval bounds must satisfy interval[0] <= interval[1] <= size. The third
			// argument is taken to give sorted points.
			interval = RandomUtils.randomIntegerSample(2, size, true);
		} else {
			interval = intersectionPoints;
		}
		
		// the elements of the substring of parent1, to be skipped in parent0
		HashSet parentSet0 = new HashSet();

		// the elements of the substring of parent0, to be skipped in parent1
		HashSet parentSet1 = new HashSet();
		
		// Each set holds the symbols the child will receive inside the slice, so that they are not
		// placed a second time outside it.
		for (int i=interval[0]; i<interval[1]; i++) {
			parentSet1.add(new Integer(parents[0][i]));
			parentSet0.add(new Integer(parents[1][i]));
		}
		
		/*
		 * Fill child0 outside the interval with the remaining elements of parent0,
		 * in order starting at the interval; child1 likewise from parent1.
		 */
		int index = 0;
		for (int i=interval[0]; i<size; i++) {
			int o = parents[0][i];
			if (!parentSet0.contains(new Integer(o))) {
				// Fill positions skip over the reserved interval. With size 5 and interval [1,3),
				// leftovers land at positions 0, 3 and 4.
				if (index >= interval[0] && index < interval[1]) index = interval[1];
				child0[index++] = o;
			}
		}
		
		for (int i=0; i<interval[0]; i++) {
			int o = parents[0][i];
			if (!parentSet0.contains(new Integer(o))) {
				if (index >= interval[0] && index < interval[1]) index = interval[1];
				child0[index++] = o;
			}
		}
		
		// parent[1]
		index = 0;
		for (int i=interval[0]; i<size; i++) {
			int o = parents[1][i];
			if (!parentSet1.contains(new Integer(o))) {
				if (index >= interval[0] && index < interval[1]) index = interval[1];
				child1[index++] = o;
			}
		}
		
		for (int i=0; i<interval[0]; i++) {
			int o = parents[1][i];
			if (!parentSet1.contains(new Integer(o))) {
				if (index >= interval[0] && index < interval[1]) index = interval[1];
				child1[index++] = o;
			}
		}
		
		// insert the symbols within the interval
		for (int i=interval[0]; i<interval[1]; i++) {
			child0[i] = parents[1][i];
			child1[i] = parents[0][i];
		}
		
		
		
		
		return new int[][] { child0, child1 };
	}

	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.AbstractRecombinator#getProducedChildren()
	 */
	public int getProducedChildren() {
		return 2;
	}

	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.AbstractRecombinator#getRequiredParents()
	 */
	public int getRequiredParents() {
		return 2;
	}

}
