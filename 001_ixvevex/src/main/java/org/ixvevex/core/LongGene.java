/*
 * A mutable genotype holding one long; copy() builds a new gene from the current value, so a later
 * setValue on either gene leaves the other unchanged.
 */
package org.ixvevex.core;

/**
 * A genotype holding one long value.
 */
public class LongGene implements IGenotype {

    protected long value;

    public LongGene( long value ) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }

    public void setValue( long value ) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        return new LongGene( this.value );
    }

    public String toString() {
        // Prints the decimal value without a suffix, e.g. 42L as "42".
        return String.valueOf( this.value );
    }
}
