package org.ixvevex.util;

/**
 * This interface defines the functionality of a Serializer for Metadata 
 * objects.
 *
 *
 */
public interface IMetadataSerializer {

    /**
     * This method serializes the metadata into a Metadata object.
     * 
     * @param source
     * @param result
     */
    public void serialize(Object source, Metadata result);
}
