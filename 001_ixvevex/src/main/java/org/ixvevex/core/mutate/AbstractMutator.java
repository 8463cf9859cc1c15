package org.ixvevex.core.mutate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.common.AbstractGeneticOperator;
import org.ixvevex.engine.IProcessor;
import org.ixvevex.util.RandomUtils;

/**
 * Processor that visits every individual in the set and mutates a randomly chosen subset;
 * subclasses decide how one individual is mutated.
 */
public abstract class AbstractMutator extends AbstractGeneticOperator implements IProcessor {
	/**
	 * Chance per individual on each call to process; setPropability keeps it within 0.0 to 1.0.
	 */
	protected float propability = 0.1f;

	/**
	 * @return The IIndivduals mutated
	 */
	public Object process(Object input) {
		// The input must be an IIndividualSet, otherwise the cast throws ClassCastException.
		ISetIterator it = ((IIndividualSet) input).iterator();
		while (it.hasNext()) {
			IIndividual i = it.next();
			// Each individual gets its own draw, so the number mutated varies from call to call.
			if (RandomUtils.randomFloat(1.0f) < propability) {
				mutate(i);
			}
		}

		// The same set is returned, so mutate has to change individuals in place.
		return input;
	}

	public abstract void mutate(IIndividual i);

	/**
	 * @return The propability which is used to select individuals for mutation
	 */
	public float getPropability() {
		return propability;
	}

	/**
	 * @param propability -
	 *            The propability which is used to select individuals for mutation
	 * @throws PropertyVetoException
	 */
	public void setPropability(float propability) throws PropertyVetoException {
		// Both 0.0 and 1.0 are accepted. NaN fails both tests and is vetoed, and a vetoed call
		// leaves the old value.
		if (propability >= 0.0f && propability <= 1.0f)
			this.propability = propability;
		else
			throw new PropertyVetoException("propability must be greater than 0.0 and smaller than 1.0",
					new PropertyChangeEvent(this, "propability", new Float(this.propability), new Float(propability)));
	}
}
