package org.ixvevex.core;

import org.ixvevex.util.BitVector;

/**
 * A genotype holding a bit vector. getValue() gives the vector itself, not a copy.
 */
public class BinaryGene implements IGenotype {

    protected BitVector value;

    public BinaryGene( BitVector value ) {
        this.value = value;
    }

    /**
     * The field itself is returned, so changes made through it change this gene and every other
     * holder of the vector.
     */
    public BitVector getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        return new BinaryGene( new BitVector( this.value ) );
    }

    /**
     * @return the bits from the highest index down, like "0110"
     */
    public String toString() {
        return this.value.toString();
    }
}
