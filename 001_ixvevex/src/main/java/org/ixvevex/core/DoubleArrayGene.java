package org.ixvevex.core;

import java.util.Arrays;

/**
 * A genotype holding a double array. getValue() gives the array itself, not a copy.
 */
public class DoubleArrayGene implements IGenotype {

    protected double[] value;

    /**
     * The array is stored as given, not cloned, so the caller and this gene share it.
     */
    public DoubleArrayGene( double[] value ) {
        this.value = value;
    }

    public double[] getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        // clone() copies the doubles, so writes to the copy's array do not reach this gene.
        return new DoubleArrayGene( this.value.clone() );
    }

    /**
     * @return the values like "[1.0, 2.0]"
     */
    public String toString() {
        return Arrays.toString( this.value );
    }
}
