package org.ixvevex.core.init;

import JSX.ObjIn;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileReader;

import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividualBuilder;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.util.EVLog;

/**
 * XMLInitializer can be used to load an individual set from an XML file.
 * The file has to be written with JSX XML serialization for this to work.
 */
public class XMLInitializer extends AbstractInitializer{
	/**file to be read*/
	protected File file = null;

	/**
	 * standard constructor, set the file to read later via property
	 */	
	public XMLInitializer() {
	}
	
	/**
	 * constructs a new initializer which will return individuals
	 * read from the given file.
	 * @param file the individual array file to be read
	 */
	public XMLInitializer(File file) {
		// The builder and set size keep their defaults here but go unused, since
		// createIndividualSet reads the set from the file.
		this.file = file;
	}
	
	/**
	 * constructs a new initializer which will return individuals
	 * read from the given file.
	 * @param file the individual array file to be read
	 */
	public XMLInitializer(String file) {
		this(new File(file));
	}

	/**
	 * new method for this initializer, as we do not create a specified
	 * number of individuals, the "set" has to be read rather from a file...
	 * @return the individual set read directly from a file
	 */
	public IIndividualSet createIndividualSet() {
		// Try-with-resources closes the reader whether parsing succeeds or not.
		try (FileReader reader = new FileReader(file)) {
			ObjIn xmlInput = new ObjIn(reader);
			// Any failure is logged below and turns into a null result, such as a null or missing
			// file, unreadable JSX data, or an object that is not an IIndividualSet.
			return (IIndividualSet)xmlInput.readObject();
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
		// The argument is ignored; the builder is set to null because this initializer only reads
		// sets.
		this.individualBuilder = null;
	}
	
	public void setSetSize(int setSize) throws PropertyVetoException {
		// The argument is ignored and the size is set to 0; the file alone decides how many
		// individuals there are.
		this.setSize = 0;
	}
}
