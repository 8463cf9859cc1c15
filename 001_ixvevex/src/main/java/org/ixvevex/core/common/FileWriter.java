package org.ixvevex.core.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.ixvevex.util.Directory;

/**
 * A <i>FileWriter</i> puts the {@link IIndividualSet} provided
 * as input into any file. In contrast to a console writer,
 * it locks individualsets into files that may be rebuilt
 * at a later time. Files are named from a body part, a
 * unique number and a suffix, placed in a configurable directory.
 * 
 * @see AbstractWriter
 */
public abstract class FileWriter
	extends AbstractWriter
{
	//////////////////////////////////////////////////////////////////////////
	///                          Members                                   ///
    //////////////////////////////////////////////////////////////////////////
	
	/** base filename */
	protected String body = "iset";
    
    /** filename suffix */
    protected String suffix = "dat";
    
    /** directory to write files to */
    protected Directory directory = new Directory(SystemUtils.USER_HOME);
    
	//////////////////////////////////////////////////////////////////////////
	///                         Constructor                                ///
    //////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new FileWriter object.
     */
    public FileWriter()
	{
    	// Subclasses pass their own defaults, such as txt, bin or xml, instead of dat.
    	this("iset", "dat");
	}
    
	/**
	 * Creates a new file writer writing sepereate
	 * files with the given body part and suffix.
	 * 
	 * @param body    filename body (without number, filename suffix and dot)
	 * @param suffix  filename suffix (without dot!)
	 */
	public FileWriter(String body, String suffix)
	{
		// Values are taken as given. The non-empty checks apply only through setBody and
		// setSuffix.
		this.body = body;
		this.suffix = suffix;
	}
	
	//////////////////////////////////////////////////////////////////////////
	///                      Serialization interface                       ///
    //////////////////////////////////////////////////////////////////////////
	 	
	public String getBody()
	{
		return body;
	}
	
	public Directory getDirectory()
	{
		return directory;
	}
	
	public String getSuffix()
	{
		return suffix;
	}
	
	/**
	 * A null or empty body is vetoed and the previous body stays.
	 */
	public void setBody(String string)
		throws PropertyVetoException
	{
    	//	not empty, not null -> ok
    	if (StringUtils.isNotEmpty(string))
    		body = string;
    	else 
    		throw new PropertyVetoException("body may not be empty", 
    			new PropertyChangeEvent(this, "body", body, string));
	}
	
	/**
	 * A null directory is vetoed. Subclasses join the directory's string form with the file
	 * separator, body, id and suffix to build the path.
	 */
	public void setDirectory(Directory dir)
		throws PropertyVetoException
	{
    	//	not null -> ok
    	if (dir != null)
    		directory = dir;
    	else 
    		throw new PropertyVetoException("directory may not be empty", 
    			new PropertyChangeEvent(this, "directory", directory, dir));
	}
	
	/**
	 * The suffix is stored without a dot, because the write methods insert it. For example, txt
	 * becomes iset_<id>.txt.
	 */
	public void setSuffix(String string)
		throws PropertyVetoException
	{
    	//	not empty, not null -> ok
    	if (StringUtils.isNotEmpty(string))
    		suffix = string;
    	else 
    		throw new PropertyVetoException("suffix may not be empty", 
    			new PropertyChangeEvent(this, "suffix", suffix, string));
	}
}
