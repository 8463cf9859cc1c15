package org.ixvevex.core.common;

import java.util.LinkedList;
import java.util.List;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualComparator;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualSetUtils;
import org.ixvevex.util.EVLog;

/**
 * The <i>DefaultSink</i> puts all {@link IIndividual}s into a list.
 * Then, these individuals may be retrieved as an array and stored into
 * any hardcopy device, or merged into another set of individuals. 
 * 
 * @see IIndividual
 * @see ISink
 */
public class DefaultSink
	extends AbstractSink
{
	//////////////////////////////////////////////////////////////////////////
    ///                         Constructors                               ///
    //////////////////////////////////////////////////////////////////////////

    /** list of all individuals */
    protected List list = new LinkedList();
    
    /** individual <i>comparator</i> */
    protected IIndividualComparator comparator = null;
    
    
    /**
     * Creates a new {@link DefaultSink}.
     */
    public DefaultSink()
    {
    }
    
    
    //////////////////////////////////////////////////////////////////////////
    ///                          Sink methods                              ///
    //////////////////////////////////////////////////////////////////////////
    
    /**
	 * The <i>store</i> method retrieves a reference to each individual contained 
	 * in the given set, and puts it into the internal {@link List}. 
	 * Only references will be stored, no copy of each individual will be created!
	 * If a comparator is set, the best individual of the set is logged.
	 * 
     * @param object   the {@link IIndividualSet} to be sinked
	 * @see org.ixvevex.core.common.AbstractSink#store(Object)
	 * @see IIndividualComparator
     */
    public void store(Object object)
    {
    	//	retrieve iset
    	IIndividualSet iset = (IIndividualSet)object;
    	
    	//	store every individual
		ISetIterator it = iset.iterator();
		// Each call appends every individual of the set after the ones already stored. The same
		// individual stored twice appears twice.
		while(it.hasNext())
			store(it.next());
		
		//	find best individual and log
		if (comparator != null)
		{
			// Only the set just received is searched, not the whole list. The result is logged and
			// not stored.
			IIndividual best = IndividualSetUtils.findBest(iset, comparator);
			EVLog.info("best individual: genotype = " + best.getGenotype() + 
				", score = " + best.getScore());
		}
    }
    
	/**
	 * The <i>store</i> method stores a given {@link IIndividual} into
	 * this log. 
	 * @see org.ixvevex.core.common.AbstractSink#store(IIndividual)
	 */
	public void store(IIndividual individual)
	{
		// Only the reference is kept, so later changes to the individual show in the list. Nothing
		// in this class removes entries.
		list.add(individual);
	}


	/**
	 * The <i>toArray</i> method returns the contents of this log
	 * in an array of {@link IIndividual}s.
	 * @see org.ixvevex.core.common.AbstractSink#toArray()
	 */
	public IIndividual[] toArray()
	{
		// Each call builds a new array in insertion order. Its elements are the same objects held
		// in the list.
		return (IIndividual[])list.toArray(new IIndividual[list.size()]);
	}

	//////////////////////////////////////////////////////////////////////////
    ///                       Comparator methods                           ///
    //////////////////////////////////////////////////////////////////////////
	
	/**
	 * @see IIndividualComparator
	 */
	public IIndividualComparator getComparator()
	{
		return comparator;
	}

	/**
	 * @see IIndividualComparator
	 */
	public void setComparator(IIndividualComparator comparator)
	{
		// A null comparator turns off best-individual logging in store(Object).
		this.comparator = comparator;
	}
}
