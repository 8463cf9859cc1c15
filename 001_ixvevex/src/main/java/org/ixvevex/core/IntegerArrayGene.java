package org.ixvevex.core;

import java.util.Arrays;

/**
 * A genotype holding an int array. getValue() gives the array itself, not a copy.
 */
public class IntegerArrayGene implements IGenotype {

    protected int[] value;

    /**
     * The array is stored as given, not cloned, so the caller and this gene share it.
     */
    public IntegerArrayGene( int[] value ) {
        this.value = value;
    }

    public int[] getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        // clone() copies the ints, so writes to the copy's array do not reach this gene.
        return new IntegerArrayGene( this.value.clone() );
    }

    /**
     * @return the values like "[1, 2]"
     */
    public String toString() {
        return Arrays.toString( this.value );
    }
}
