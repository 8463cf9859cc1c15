package org.ixvevex.core.common;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang.SystemUtils;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;
import org.ixvevex.util.UniqueID;

/**
 * A binary file writer writes whole {@link IIndividualSet}s, raw, into a binary 
 * file. This file may later be retrieved and recreated by simply reading and 
 * converting the stream data.
 *
 * <p>
 * A filename is built from a body part, a unique number (numeric) and a filename
 * extension. This pattern looks like that: <i>iset_75655493.bin</i>:<ul>
 * <li> body part: <i>iset</i></li>
 * <li> unique part: <i>75655493</i></li>
 * <li> suffix: <i>.bin</i></li>
 * </ul></p>
 * 
 */
public class BinaryFileWriter extends FileWriter
{
	/**
	 * Creates a new <i>BinaryFileWriter</i> with default body part (<i>iset</i>) 
	 * and filename suffix (<i>bin</i>).
	 *
	 */
	public BinaryFileWriter()
	{
		// Defaults give file names of the form iset_<id>.bin.
		this("iset", "bin");
	}
	
	/**
	 * Creates a new <i>BinaryFileWriter</i> with a given body part (<i>body</i>) 
	 * and filename suffix (<i>suffix</i>).
	 *
	 * @param body
	 * @param suffix
	 */
	public BinaryFileWriter(String body, String suffix)
	{
		super(body, suffix);
	}
	
	/**
	 * Creates a new file and writes the given {@link IIndividualSet} into it. The
	 * {@link IIndividualSet} is serialized as a java object stream.
	 * 
	 * @param set    {@link IIndividualSet} to store in a file
	 * @see org.ixvevex.core.common.AbstractWriter#write(IIndividualSet)
	 * @see ASCIIFileWriter
	 */
	public void write(IIndividualSet set)
	{
		//	construct output filename from body, serial number and suffix
		String file = directory + SystemUtils.FILE_SEPARATOR + 
			body + "_" + UniqueID.nextInt() + "." + suffix;
		
		// The set and everything it references must be serializable, otherwise writeObject throws
		// NotSerializableException. That exception, like any other thrown in this block, is logged
		// and not rethrown.
		//	create streams; the file is closed on failure too
		try (FileOutputStream stream = new FileOutputStream(file))
		{
			ObjectOutputStream oos = new ObjectOutputStream(stream);
			
			//	write set itself
			oos.writeObject(set);
			// Closing flushes the object stream. Bytes still buffered are not written to the file
			// until this runs.
			oos.close();
		}
		catch (Exception ex)
		{
			// Every exception from the block lands here, including serialization failures.
			EVLog.error("saving individual collection to file " + file + " failed", ex);
		}
	}
}
