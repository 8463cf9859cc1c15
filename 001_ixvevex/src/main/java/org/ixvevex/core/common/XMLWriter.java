package org.ixvevex.core.common;

import JSX.ObjOut;

import java.io.FileOutputStream;

import org.apache.commons.lang.SystemUtils;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;
import org.ixvevex.util.UniqueID;

/**
 * A XML file writer writes whole {@link IIndividualSet}s into a XML
 * file. This file may later be retrieved and recreated by simply reading
 * the XML data.
 *
 * <p>
 * A filename is built from a body part, a unique number (numeric) and a 
 * filename extension. This pattern looks like that: <i>iset_7565549307570945.xml</i>:<ul>
 * <li> body part: <i>iset</i></li>
 * <li> unique part: <i>7565549307570945</i></li>
 * <li> suffix: <i>.xml</i></li>
 * </ul></p>
 * 
 */
public class XMLWriter extends FileWriter
{
	/**
	 * Creates a new <i>XMLWriter</i> with default body part (<i>iset</i>) and
	 * filename suffix (<i>xml</i>).
	 *
	 */
	public XMLWriter()
	{
		// Defaults give file names of the form iset_<id>.xml.
		this("iset", "xml");
	}
	
	/**
	 * Creates a new <i>XMLWriter</i> with a given body part (<i>body</i>) 
	 * and filename suffix (<i>suffix</i>).
	 *
	 * @param body
	 * @param suffix
	 */
	public XMLWriter(String body, String suffix)
	{
		super(body, suffix);
	}
	
	/**
	 * Creates a new file and writes the given {@link IIndividualSet} into it. The
	 * {@link IIndividualSet} is internally transformed into XML.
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
		
		// Any exception from opening or writing is logged below and not rethrown.
		//	create streams; the file is closed on failure too
		try (FileOutputStream stream = new FileOutputStream(file))
		{
			ObjOut out = new ObjOut(stream);
			
			//	write set itself
			out.writeObject(set);
			// Closing flushes the XML output to the file.
			out.close();
		}
		catch (Exception ex)
		{
			// Every exception from the block lands here, not only a failure to open the file.
			EVLog.error("saving individual collection to file " + file + " failed", ex);
		}
	}
}
