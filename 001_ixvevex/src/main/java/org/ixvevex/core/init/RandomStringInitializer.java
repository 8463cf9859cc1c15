package org.ixvevex.core.init;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.apache.commons.lang.RandomStringUtils;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.StringGene;

/**
 * This class provides a factory for StringGene objects consisting of a 
 * fixed number of random characters.
 */
public class RandomStringInitializer extends AbstractInitializer{
	/**Length of string to generate*/
	protected int length;
	
	/**by default construct a new random string initializer with a length
	 * of 10 characters*/
	public RandomStringInitializer() {
		this(10);
	}
	
	/**construct a new random string initializer
	 * @param stringLength the length of the generated strings
	 */
	public RandomStringInitializer(int stringLength) {
		this.length = stringLength;
	}
	
	protected IGenotype createGenotype() {
		// Commons Lang randomAlphabetic draws letters a-z and A-Z. A length of 0 gives an empty
		// string, and a negative length throws IllegalArgumentException.
		return new StringGene(RandomStringUtils.randomAlphabetic(length));
	}
	
	public int getLength() {
		return length;
	}
	
	public void setLength(int length) throws PropertyVetoException {
		// Zero and negative lengths are vetoed here and the old length is kept.
		if(length > 0) this.length = length;
		else throw new PropertyVetoException("length size must be > 0",
				new PropertyChangeEvent(this, "length", new Integer(this.length), 
						new Integer(length))); 
	}
}
