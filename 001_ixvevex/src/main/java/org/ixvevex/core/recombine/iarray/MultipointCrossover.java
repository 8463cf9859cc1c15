package org.ixvevex.core.recombine.iarray;

import java.util.Random;

import org.ixvevex.util.RandomUtils;

public class MultipointCrossover extends IntegerArrayRecombinator {

	protected Random random;
	
	// the number of intersections
	protected int intersections = 1;
	
	// optional information about the intersectionPoints
	protected int[] intersectionPoints = null;
	
	/**
	 * Default constructor. Initializes using 1 intersection.
	 */
	public MultipointCrossover() {
		this(1);
	}
	
	/**
	 * Generates n random intersectionPoints
	 * @param intersections
	 */
	public MultipointCrossover(int intersections) {
		this.intersections = intersections;
	}
	
	/**
	 * Use the intersectionPoints provided by the call.<br>
	 * The intersectionPoints should be in ascending order.
	 * @param intersectionPoints
	 */
	public MultipointCrossover(int[] intersectionPoints) {
		// With null the points are drawn at random on each call. Otherwise the same fixed points
		// are used every time.
		this.intersectionPoints = intersectionPoints;
		if (intersectionPoints != null) {
			this.intersections = intersectionPoints.length;
		}
	}
	
	/* (non-Javadoc)
	 * @see org.ixvevex.core.recombine.iarray.IntegerArrayRecombinator#recombine(int[][])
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
		
		int[] cutPoints;
		if (intersectionPoints == null) {
			cutPoints = RandomUtils.randomIntegerSample(intersections,size);
		} else {
			cutPoints = intersectionPoints;
		}
		
		// the starting value for toggeling is true
		boolean toggleBit = true;
		
		// iterate
		int nextCut = 0;
		for (int i=0; i<size; i++) {
			if (toggleBit) {
				// copy the values from same parent
				child0[i] = parents[0][i];
				child1[i] = parents[1][i];
			} else {
				// copy the values from swapped parents
				child0[i] = parents[1][i];
				child1[i] = parents[0][i];
			}
			
			// A cut at index i switches parents from i+1 onward. Points must ascend, or later cuts
			// are never matched. With size 6 and cut 2, child0 is p0[0..2] followed by p1[3..5].
			if ( (nextCut < intersections) && (i == cutPoints[nextCut]) ) {
				if (toggleBit) {
					toggleBit = false;
				} else {
					toggleBit = true;
				}

				nextCut++;
			}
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
