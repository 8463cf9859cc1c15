package org.ixvevex.core.init;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividualBuilder;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;

/**
 * Binary file operator which loads an individual set from a binary file.
 * The individual set has to be written with Java object serialization for this to work.
 */
public class BinaryFileInitializer extends AbstractInitializer{
	/**file to be read*/
	protected File file = null;

	/**
	 * standard constructor, set the file to read later via property
	 */	
	public BinaryFileInitializer() {
	}
	
	/**
	 * constructs a new initializer which will return individuals
	 * read from the given file.
	 * @param file the individual array file to be read
	 */
	public BinaryFileInitializer(File file) {
		this.file = file;
		// The overridden createIndividualSet reads the whole set from the file, so no builder and
		// no set size are needed.
		individualBuilder = null; // do not create individuals
		setSize = 0;
	}
	
	/**
	 * constructs a new initializer which will return individuals
	 * read from the given file.
	 * @param file the individual array file to be read
	 */
	public BinaryFileInitializer(String file) {
		this(new File(file));
	}

	/**
	 * new method for this initializer, as we do not create a specified
	 * number of individuals, the "set" has to be read rather from a file...
	 * @return the individual set read directly from a file
	 */
	public IIndividualSet createIndividualSet() {
		// Try-with-resources closes the stream on success and on failure.
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
			// Any failure is caught below and turns into a null result, including a null or
			// missing file or an object that is not an IIndividualSet.
			return (IIndividualSet)ois.readObject();
		} catch(Exception ex) {
			EVLog.error("initialization from file failed : file " + file + " did not contain an individual collection", ex);
			return null;
		}
	}

	/**
	 * not used here, only implemented to satisfy abstract superclass contract.
	 * @return the parameter "null", as we do not use this initializer
	 * for the creation of new individuals
	 */
	public IGenotype createGenotype() {
		return null;
	}
	
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public void setIndividualBuilder(IIndividualBuilder individualBuilder)
		throws PropertyVetoException {
		// The argument is ignored; the builder always stays null for this reading-only
		// initializer.
		this.individualBuilder = null;
	}
	
	public void setSetSize(int setSize) throws PropertyVetoException {
		// The argument is ignored and the size stays 0, because the file decides how many
		// individuals there are.
		this.setSize = 0;
	}
}
