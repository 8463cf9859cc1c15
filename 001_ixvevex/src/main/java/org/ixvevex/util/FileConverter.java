package org.ixvevex.util;

import java.io.File;
import java.net.URI;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * A converter from String to a File object.
 *
 */
public class FileConverter implements Converter {

    /**
     * This method converts a String carrying a file specification into a File
     * object.
     *
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    public Object convert(Class type, Object value) {

        if (value == null)
            throw new ConversionException("No value specified");

        try {
            // The value is tried as a URI first. A malformed or non-file URI falls back to a plain
            // path name.
            return new File(new URI((String)value));
        } catch (Exception ex) {
            return new File((String)value);
        }
    }

}
