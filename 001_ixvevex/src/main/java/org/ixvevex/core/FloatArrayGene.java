package org.ixvevex.core;

import java.util.Arrays;

/**
 * A genotype holding a float array. getValue() gives the array itself, not a copy.
 */
public class FloatArrayGene implements IGenotype {

    protected float[] value;

    /**
     * The array is stored as given, not cloned, so the caller and this gene share it.
     */
    public FloatArrayGene( float[] value ) {
        this.value = value;
    }

    public float[] getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        // clone() copies the floats, so writes to the copy's array do not reach this gene.
        return new FloatArrayGene( this.value.clone() );
    }

    /**
     * @return the values like "[1.0, 2.0]"
     */
    public String toString() {
        return Arrays.toString( this.value );
    }
}
