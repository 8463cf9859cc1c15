package org.ixvevex.core.common;

import org.apache.log4j.Category;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;

/**
 * A <i>Log4JWriter</i> puts the {@link IIndividualSet} provided
 * as input into a named {@link Category} log. The data is
 * put as one message per individual, into a single log.
 * 
 * @see AbstractWriter
 */
public class Log4JWriter extends AbstractWriter
{
	//////////////////////////////////////////////////////////////////////////
	///                          Members                                   ///
    //////////////////////////////////////////////////////////////////////////

	/** surpress genotype from output */
	protected boolean surpressRepresentation = true;
	
	/** Log4J category name */
	protected String logCategoryName; 	
	
	/** Log4J category object */
	protected Category logCategory; 
	
	//////////////////////////////////////////////////////////////////////////
	///                          Constructor                               ///
    //////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new log4j writer writing into the
	 * default log. The log name will be 
	 * <i>ixvevex.log4j.default</i>
	 */
	public Log4JWriter()
	{
		// This writes to the category ixvevex.log4j.default.
		this("default");
	}
	
	/**
	 * Creates a new log4j writer writing into a named
	 * category as defined in the runtime configuration
	 * file. The full category name is the given name
	 * prefixed with <i>ixvevex.log4j.</i>
	 * 
	 * @param categoryName   log4j category to write into.
	 */
	public Log4JWriter(String categoryName)
	{
		logCategoryName = categoryName;
		// The category is looked up once here. Changing logCategoryName later does not switch the
		// category.
		logCategory = Category.getInstance("ixvevex.log4j." + logCategoryName);
	}
	
    //////////////////////////////////////////////////////////////////////////
	///                     AbstractWriter methods                         ///
    //////////////////////////////////////////////////////////////////////////
	 	
	/**
     * Writes the given {@link IIndividualSet}. 
     * Creates one log message per individual, index and score.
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
			StringBuffer sb = new StringBuffer();
			
			//	print identifier, (linear) score and fitness
			sb.append("I" + index++);
			// String concatenation prints a null score or fitness as the text null.
			sb.append(" score " + ind.getScore() + ", fitness " + ind.getFitness());
			
			//	print genotype
			if (!surpressRepresentation)
				sb.append(", " + ind.getGenotype());

			// Messages go out at INFO level, so they are dropped when the category's level is
			// above INFO. The genotype is omitted by default, since surpressRepresentation starts
			// true and this class has no setter for it.
			logCategory.info(sb.toString());
		}
    }
}
