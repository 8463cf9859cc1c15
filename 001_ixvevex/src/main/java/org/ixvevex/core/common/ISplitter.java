package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;

/**
 * Interface definition for splitter conduits. Splitters provide proprietory
 * splitting strategies, dependent on the contents of {@link IIndividualSet}s.
 * Those splitters are not strategy-arbitrary, such as multi-casters or 
 * serparators. Instead, they will usually collect and collapse the 
 * {@link IIndividualSet}s into one, and then slice it back into parts.
 * 
 * <p>There are methods for
 * {@link IIndividualSet}s.
 * 
 * @see IConduit
 * @see IIndividual
 * @see IIndividualSet
 *
 */
public interface ISplitter
{
	/**
	 * Splits the contents of an {@link IIndividualSet} into smaller parts and
	 * returns the new instances.
	 * 
	 * @param iset   an {@link IIndividualSet}
	 * @return multiple {@link IIndividualSet} (array)
	 */
	public IIndividualSet[] split(IIndividualSet iset);
}
