package org.ixvevex.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An individual set kept in insertion order in a growing array.
 */
public class IndividualArray implements IIndividualSet {

    protected ArrayList individuals;

    public IndividualArray() {
        this.individuals = new ArrayList();
    }

    /**
     * @param initialCapacity the initial size only; the array grows as individuals are added
     */
    public IndividualArray( int initialCapacity ) {
        this.individuals = new ArrayList( initialCapacity );
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IIndividualSet#iterator()
     */
    public ISetIterator iterator() {
        // The iterator reads the live list, so an add during iteration makes the next call to
        // next() throw ConcurrentModificationException.
        final Iterator it = this.individuals.iterator();
        return new ISetIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public IIndividual next() {
                return (IIndividual) it.next();
            }
        };
    }

    public int size() {
        return this.individuals.size();
    }

    /**
     * Duplicates and null are accepted, and insertion order is kept.
     */
    public void add( IIndividual individual ) {
        this.individuals.add( individual );
    }

    /* (non-Javadoc)
     * @see org.ixvevex.core.IIndividualSet#add(org.ixvevex.core.IIndividual[])
     */
    public void add( IIndividual[] individuals ) {
        // A null array throws NullPointerException before anything is added.
        for ( int i = 0; i < individuals.length; i++ )
            this.individuals.add( individuals[i] );
    }
}
