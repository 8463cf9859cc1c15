package org.ixvevex.core.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.PrintWriter;

import org.apache.commons.lang.StringUtils;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;

/**
 * A console writer writes the content of an individual set to the console,
 * line by line. The line is constructed using a pattern, simply stored as
 * {@link String}.<p/>
 * The pattern may use substitution variables as follows: <ul>
 * <li><b>%i</b> - index inside set</li>
 * <li><b>%f</b> - fitness value</li>
 * <li><b>%s</b> - score value</li>
 * <li><b>%g</b> - string representation of genotype</li></ul>
 * <p/>
 * For each substitution variable occuring in the string, a substitution will
 * take place. For example, the string <i>test1 %i: %f</i> may return the line
 * <i>test1 13: 1234.5678</i>.
 */
public class ConsoleWriter extends AbstractWriter
{
	//////////////////////////////////////////////////////////////////////////
	///                          Members                                   ///
    //////////////////////////////////////////////////////////////////////////

	/** a default pattern */
	protected String pattern = "{%g}, S %s, F %f";
	
	/** an internal printwriter */
	protected PrintWriter writer = null;
	
	
	//////////////////////////////////////////////////////////////////////////
	///                         Constructor                                ///
    //////////////////////////////////////////////////////////////////////////
    
	/**
	 * Creates a new console writer that writes its content to the standard
	 * {@link System#out printstream}. 
	 * @see PrintWriter
	 */
	public ConsoleWriter()
	{
		// Autoflush is on, so each println reaches System.out at once.
		this(new PrintWriter(System.out, true));
	}
	
	/**
	 * Creates a new console writer that writes its content to a given
	 * {@link PrintWriter printwriter}.  
	 * 
	 * @param pw   {@link PrintWriter} to write the content too
	 * @see #ConsoleWriter()
	 */
	public ConsoleWriter(PrintWriter pw)
	{
		// pw must not be null, because write calls println on it once per individual.
		writer = pw;
	}
	
    //////////////////////////////////////////////////////////////////////////
	///                     AbstractWriter methods                         ///
    //////////////////////////////////////////////////////////////////////////
	 	
	/**
     * The <i>write</i> method processes the given {@link IIndividualSet}. 
     * Usually, some information obtained from the individuals' content 
     * will be wrote into a stream or some other sink. The {@link IIndividualSet}
     * must be provide, it must not be changed or replaced for further processing
     * in the {@link IDataSource} network.
     * 
     * @param iset   an {@link IIndividualSet} serving as input
     * @see #process(Object)
     */
    public void write(IIndividualSet iset)
    {
			//	create line for each individual
			int index = 0;
			// The index starts at 0 for each call and follows iteration order.
			ISetIterator it = iset.iterator();
			while (it.hasNext())
			{
				IIndividual ind = it.next();
				
				// Substitutions run in the order %f, %g, %i, %s on the growing string. Text
				// inserted earlier is scanned by later replacements, so a genotype string
				// containing %i or %s is substituted too. Example: the default pattern with
				// genotype 101, score 2.5 and fitness 1.0 gives {101}, S 2.5, F 1.0.
				String s = pattern;
				
				//	substitute %f
				if (ind.getFitness() != null)
					s = StringUtils.replace(s, "%f", ind.getFitness().toString());
				else
					s = StringUtils.replace(s, "%f", "null");
				
				//	substitute %g
				if (ind.getGenotype() != null)
					s = StringUtils.replace(s, "%g", ind.getGenotype().toString());
				else
					s = StringUtils.replace(s, "%g", "null");
				
				//	substitute %i
				s = StringUtils.replace(s, "%i", String.valueOf(index++));
				
				//	substitute %s
				if (ind.getScore() != null)
					s = StringUtils.replace(s, "%s", ind.getScore().toString());
				else
					s = StringUtils.replace(s, "%s", "null");
				
				//	create newline-terminated string and write
				writer.println(s);
			}

    }
    
    //////////////////////////////////////////////////////////////////////////
	///                 Serialization interface implementation             ///
    //////////////////////////////////////////////////////////////////////////
	
    public String getPattern()
    {
    	return pattern;
    }
    
    /**
     * A null or empty pattern is vetoed with PropertyVetoException and the old pattern stays.
     */
    public void setPattern(String string)
    	throws PropertyVetoException
    {
    	//	not empty, not null -> ok
    	if (StringUtils.isNotEmpty(string))
    		pattern = string;
    	else 
    		throw new PropertyVetoException("pattern may not be empty", 
    			new PropertyChangeEvent(this, "pattern", pattern, string));
	}
}
