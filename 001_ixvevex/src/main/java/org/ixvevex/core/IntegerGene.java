/*
 * A mutable genotype holding one int; copy() builds a new gene from the current value, so a later
 * setValue on either gene leaves the other unchanged.
 */
package org.ixvevex.core;

/**
 * A genotype holding one int value.
 */
public class IntegerGene implements IGenotype {

    protected int value;

    public IntegerGene( int value ) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue( int value ) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        return new IntegerGene( this.value );
    }

    public String toString() {
        // Prints the decimal value, e.g. -3 as "-3".
        return String.valueOf( this.value );
    }
}
