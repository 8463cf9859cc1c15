package org.ixvevex.core.init;

import org.ixvevex.core.IIndividualSet;
import org.ixvevex.engine.ISource;

/**
 * Generalized initializer for an individual set
 */
public interface IInitializer extends ISource {
	/**
	 * Create a new individual set
	 * @return the newly created individual set
	 */
	public IIndividualSet createSet();
}
