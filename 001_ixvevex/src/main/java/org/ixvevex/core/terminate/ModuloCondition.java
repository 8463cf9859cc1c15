package org.ixvevex.core.terminate;

import org.ixvevex.core.IIndividualSet;

/**
 * ICondition that is true on a modulo criterion, e.g. every tenth generation.
 */
public class ModuloCondition implements ICondition
{
	/** modulo */
	protected int modulo;
	
	/** counter */
	protected int counter = 0;
	
	/**
	 * CONSTRUCTOR
	 */
	public ModuloCondition()
	{
		this(10);
	}
	
	/**
	 * CONSTRUCTOR
	 */
	public ModuloCondition(int value)
	{
		// With 10, calls 10, 20, 30 and so on return true.
		modulo = value;
	}
	
	/**
	 * Returns true if the condition is met.
	 */
	public boolean isTrue(IIndividualSet set)
	{
		// return true on every modulo-th call
		counter++;
		// A modulo of 0 throws ArithmeticException. The counter can overflow after about 2^31
		// calls, and then the results turn negative.
		if (counter % modulo == 0)
			return true;
		return false;
	}
	
	/**
	 * GETTER: modulo
	 */
	public int getModulo()
	{
		return modulo;
	}
	
	/**
	 * SETTER: modulo
	 */
	public void setModulo(int value)
	{
		modulo = value;
	}
}
