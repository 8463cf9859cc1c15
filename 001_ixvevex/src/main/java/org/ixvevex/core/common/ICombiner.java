package org.ixvevex.core.common;

import org.ixvevex.core.IIndividualSet;

/**
 * Interface for combiner implementations, used for diversity 
 * preservation among {@link IIndividualSet}s. Combiners combine 
 * multiple {@link IIndividualSet}s to one.
 * 
 * <p>The combination process mainly affects the <i>lineage</i> properties of the
 * {@link IIndividual}s. Depending on the combiner's internal implementation,
 * internal data may be stored. This may affect archives.
 * 
 * @see IConduit
 * @see IIndividual
 * @see IIndividualSet
 *
 */
public interface ICombiner
{
	/**
	 * The <i>combine</i> method combines two or more {@link IIndividualSet}
	 * objects into one new {@link IIndividualSet}.
	 * 
	 * @param input    multiple {@link IIndividualSet}s (array)
	 * @return a new {@link IIndividualSet}
	 */
	public IIndividualSet combine(IIndividualSet[] input);
}
