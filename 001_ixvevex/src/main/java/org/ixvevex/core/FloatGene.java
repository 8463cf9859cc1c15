/*
 * A mutable genotype holding one float; copy() builds a new gene from the current value, so a
 * later setValue on either gene leaves the other unchanged.
 */
package org.ixvevex.core;

/**
 * A genotype holding one float value.
 */
public class FloatGene implements IGenotype {

    protected float value;

    public FloatGene( float value ) {
        this.value = value;
    }

    public float getValue() {
        return this.value;
    }

    public void setValue( float value ) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        return new FloatGene( this.value );
    }

    public String toString() {
        // Prints like String.valueOf(float), e.g. 0.25f as "0.25".
        return String.valueOf( this.value );
    }
}
