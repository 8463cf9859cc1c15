package org.ixvevex.util;

import java.net.URI;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * A converter from String to a Directory object.
 *
 */
public class DirectoryConverter implements Converter {

    /**
     * This method converts a String carrying a directory into a Directory
     * object.
     *
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    public Object convert(Class type, Object value) {

        if (value == null)
            throw new ConversionException("No value specified");

        try {
            // The value is tried as a URI first. A malformed or non-file URI falls back to a plain
            // path. A non-directory throws IllegalArgumentException, not ConversionException.
            return new Directory(new URI((String)value));
        } catch (Exception ex) {
            return new Directory((String)value);
        }
    }

}
