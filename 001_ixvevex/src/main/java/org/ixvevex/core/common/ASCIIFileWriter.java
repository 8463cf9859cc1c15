package org.ixvevex.core.common;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.apache.commons.lang.SystemUtils;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.util.EVLog;
import org.ixvevex.util.UniqueID;

/**
 * An ASCII file writer writes (individual) genotypes and scores 
 * line per line into a (formatted) text file.
 * 
 * <p>The output format is as follows: each individual's data is
 * put as a separate line, looking like that:
 * <pre>
 * I2400 score 235.45, fitness 100.00, it.feature.binary.BitString@44a663c
 * </pre>
 * I - identifier (sequential)
 * score - score value, as retrieved from the individual
 * fitness - fitness value, as retrieved from the individual
 * representation - string dump of the individual's genotype.
 * </p>
 * <p>
 * A filename is built from a body part (default: {@code iset}), a serial
 * number (numeric) and a filename extension.</p>
 * <p>
 * Note: Opposed to writing binary files, ASCII file writing is definitely 
 * much space consuming and much slower. Please avoid putting it into your
 * production code! </p>
 * 
 */
public class ASCIIFileWriter extends FileWriter
{
	/** surpress genotype from output (fitness and score output only) */ 
	protected boolean genotypeSurpressed = false;

	/**
	 * Creates a new <i>ASCIIFileWriter</i> with default body part (<i>iset</i>) 
	 * and filename suffix (<i>txt</i>).
	 *
	 */
	public ASCIIFileWriter()
	{
		// Defaults give file names of the form iset_<id>.txt in the configured directory.
		this("iset", "txt");
	}
	
	/**
	 * Creates a new <i>ASCIIFileWriter</i> with a given body part (<i>body</i>) 
	 * and filename suffix (<i>suffix</i>).
	 *
	 * @param body
	 * @param suffix
	 */
	public ASCIIFileWriter(String body, String suffix)
	{
		super(body, suffix);
	}

	/**
	 * Creates a new file and writes the individuals' data line
	 * per line into it.
	 * 
	 * @param set    {@link IIndividualSet} to store in a file
	 * @see org.ixvevex.core.common.AbstractWriter#write(IIndividualSet)
	 * @see ASCIIFileWriter
	 */
	public void write(IIndividualSet set)
	{
		//	construct output filename from body, serial number and suffix
		String file = directory + SystemUtils.FILE_SEPARATOR + 
			body + "_" + UniqueID.nextLong() + "." + suffix;
		
		// Any exception thrown inside this block is logged below and not rethrown, so a failed
		// write never reaches the caller.
		try
		{
			//	create streams
			PrintWriter writer = new PrintWriter(new FileOutputStream(file));

			//	create line for each individual
			int index = 0;
			// The index starts at 0 and follows iteration order, so the first line reads I0, the
			// second I1.
			ISetIterator it = set.iterator();
			while (it.hasNext())
			{
				IIndividual ind = it.next();
				
				//	print identifier, (linear) score and fitness
				writer.print("I" + index++);
				// String concatenation prints a null score or fitness as the text "null".
				writer.print(" score " + ind.getScore() + ", fitness " + ind.getFitness());
				
				//	print genotype
				if (genotypeSurpressed)
					writer.println("");
				else
					writer.println(", " + ind.getGenotype());
			}
			
			// Closing flushes the buffered lines to the file. Output still in the buffer is not
			// written until this runs.
			writer.close();
		}
		catch (Exception ex)
		{
			// Every exception from the block lands here, not only a failure to open the file.
			EVLog.error("saving individual collection to file " + file + " failed : unable to open file", ex);
		}
	}
	
	/**
	 * Retrieve a flag denoting whether or not an individual's genotype is
	 * to be surpressed from output. This option may be useful to make the
	 * output more compact and less unreadable.
	 * 
	 * @return   true, if genotype is surpressed from output
	 */
	public boolean isGenotypeSurpressed()
	{
		return genotypeSurpressed;
	}

	/**
	 * Configure a flag denoting whether or not an individual's genotype is
	 * to be surpressed from output. This option may be useful to make the
	 * output more compact and less unreadable.
	 * 
	 * @param flag   true, if genotype is to surpressed from output
	 */
	public void setGenotypeSurpressed(boolean flag)
	{
		genotypeSurpressed = flag;
	}
}
