package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.BinaryGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.util.BitVector;

/**
 * Factory class for the creation of random binary genes.
 * Useful, if binary genotypes are used.
 */
public class BinaryInitializer extends AbstractInitializer {
	/**length of bit vectors to generate*/
	protected int length = 10;
	
	public BinaryInitializer() {	
	}
	
	protected IGenotype createGenotype() {
		// A new vector of the current length is made and randomized for each genotype, so
		// individuals never share one vector.
		BitVector vector = new BitVector(length);
		vector.randomize();
		return new BinaryGene(vector);
	}
	
	public int getLength() {
		return length;
	}
	
	public void setLength(int i) throws PropertyVetoException {
		// Zero and negative lengths are vetoed and the old length stays.
		if(i > 0) length = i;
		else throw new PropertyVetoException("bit vector size must be > 0",
				new PropertyChangeEvent(this, "length", new Integer(length), new Integer(i)));
	}
}
