package org.ixvevex.util;

/**
 * Interface defining the methods provided by objects implemnting the IMetadataProvider 
 * interface.
 * 
 *
 */
public interface IMetadataProvider {

  /**
   * This method returns an array of Metadata objects with the metadata values
   * that make up the metadata for this object.
   *
   * @return Metadata[]
   */
  public Metadata[] getValues();

  /**
   * This method returns an array of the objects that created the metadata of
   * this object.
   *
   * @return Object[]
   */
	public Object[] getSources();
}
