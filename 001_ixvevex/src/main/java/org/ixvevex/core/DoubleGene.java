/*
 * A mutable genotype holding one double; copy() builds a new gene from the current value, so a
 * later setValue on either gene leaves the other unchanged.
 */
package org.ixvevex.core;

/**
 * A genotype holding one double value.
 */
public class DoubleGene implements IGenotype {

    protected double value;

    public DoubleGene( double value ) {
        this.value = value;
    }

    public double getValue() {
        return this.value;
    }

    public void setValue( double value ) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IGenotype#copy()
     */
    public IGenotype copy() {
        return new DoubleGene( this.value );
    }

    public String toString() {
        // String.valueOf gives the shortest form Java prints for a double, e.g. 1.5 as "1.5".
        return String.valueOf( this.value );
    }
}
