package org.ixvevex.util;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

/**
 * A converter from String to a BitVector object.
 *
 */
public class BitVectorConverter implements Converter {

    /**
     * This method converts a String carrying ones and zeroes into a BitVector
     * object.
     *
     * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class, java.lang.Object)
     */
    public Object convert(Class type, Object value) {

        // A null value throws. Any other failure, such as a non-String value or an empty pattern,
        // is rethrown as a ConversionException.
        if (value == null)
            throw new ConversionException("No value specified");

        try {
            return new BitVector((String)value);
        } catch (Exception ex) {
            throw new ConversionException("object " + value + "cannot be converted to a bit vector");
        }
    }

}
