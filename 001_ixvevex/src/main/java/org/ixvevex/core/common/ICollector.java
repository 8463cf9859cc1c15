package org.ixvevex.core.common;

/**
 * Interface for collector conduits, used to merge multiple {@link IIndividualSet}s 
 * into one. Collectors usually are firm with dataflow networks, they may
 * be used whenever there is a population merging point (like an archive).
 * 
 * <p>The merging process mainly affects the <i>lineage</i> properties of the
 * {@link IIndividual}s. Depending on the collector's implementation, internal
 * data may be stored, when the population set has grown over time ro got too
 * large.</p>
 * 
 * @see IConduit
 * @see IIndividual
 * @see IIndividualSet
 *
 */
public interface ICollector
{

}
