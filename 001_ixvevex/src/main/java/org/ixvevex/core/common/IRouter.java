package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;

/**
 * Interface definition for router conduits. Routers activate arcs exclusively 
 * and, additionally, forward all objects according to the {@link #route}
 * method of the interface. This may be used to split populations or to 
 * implement branches.
 * 
 * <p>There are methods for routing {@link IIndividualSet}.</p>
 * 
 * @see IConduit
 * @see IIndividualSet
 *
 */
public interface IRouter
{
	/**
	 * Determines the port to route the {@link IIndividualSet} object through.
	 * 
	 * @param iset   an {@link IIndividualSet}
	 * @return an integer between {@code 0 } and {@code outlets - 1}
	 */
	public int route(IIndividualSet iset);
}
