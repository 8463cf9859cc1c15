package org.ixvevex.core.recombine.binary;

import java.util.Random;

import org.ixvevex.util.BitVector;
import org.ixvevex.util.RandomUtils;

public class MultipointCrossover extends BinaryRecombinator {

	protected Random random = new Random();
	
	// the number of intersections
	protected int intersections;
	
	/**
	 * Default constructor. Initializes using 1 intersection.
	 */
	public MultipointCrossover() {
		this(1);
	}
	
	/**
	 * Constructor with the number of random intersections
	 * @param intersections
	 */
	public MultipointCrossover(int intersections) {
		this.intersections = intersections;
	}
	
	/**
	 * Swaps segments between two bit vectors at random cut points. The children take the longer
	 * parent's length, so reading bits past the shorter parent depends on BitVector.get.
	 */
	protected BitVector[] recombine(BitVector[] parents) {
		int size;
		if (parents[0].length() > parents[1].length()) {
			size = parents[0].length();
		} else {
			size = parents[1].length();
		}
		
		BitVector child0 = new BitVector(size);
		BitVector child1 = new BitVector(size);
		
		int[] intersectionPoints = RandomUtils.randomIntegerSample(intersections, size);
		// the starting value for toggeling is true
		boolean toggleBit = true;
		
		// iterate
		int nextCut = 0;
		for (int i=0; i<size; i++) {
			if (toggleBit) {
				// copy the bits from same parent
				child0.set(i, parents[0].get(i));
				child1.set(i, parents[1].get(i));
			} else {
				// copy the bits from swapped parents
				child0.set(i, parents[1].get(i));
				child1.set(i, parents[0].get(i));
			}
			
			// A cut at index i takes effect from i+1, so the bit at i still comes from the
			// previous segment. This check assumes the sample is sorted ascending.
			if ( (nextCut < intersections) && (i == intersectionPoints[nextCut]) ) {
				if (toggleBit) {
					toggleBit = false;
				} else {
					toggleBit = true;
				}
				
				nextCut++;
			}
		}
		
		
		return new BitVector[] { child0, child1 };
	}

	
	public int getProducedChildren() {
		return 2;
	}

	public int getRequiredParents() {
		return 2;
	}

}
