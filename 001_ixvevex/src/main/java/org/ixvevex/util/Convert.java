package org.ixvevex.util;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean;

/**
 * Converts bean property values from and to strings, through commons-beanutils.
 * <p>
 * Convertible from a string are String, the primitive types and their wrappers, File,
 * Directory and BitVector, and one-dimensional arrays of these (written as comma-separated
 * values). The class registers the standard converters of beanutils' ConvertUtils so that they
 * throw a ConversionException on bad input instead of returning a default value, and adds the
 * converters for BitVector, Directory and File.
 * </p>
 */
public class Convert {

    /** the converters of ConvertUtils (for the context class loader that loads this class) */
    private static final ConvertUtilsBean CONVERTER = BeanUtilsBean.getInstance().getConvertUtils();

    /** the non-array types convertible from a string */
    private static final Set FROM_STRING = new HashSet(Arrays.asList(
            String.class, boolean.class, Boolean.class, byte.class, Byte.class,
            char.class, Character.class, short.class, Short.class, int.class, Integer.class,
            long.class, Long.class, float.class, Float.class, double.class, Double.class,
            File.class, Directory.class, BitVector.class));

    static {
        // throw on bad input, no default values, no default arrays
        CONVERTER.register(true, false, 0);

        // These must come after the standard registration above. That one also installs a File
        // converter, which would otherwise replace the FileConverter.
        CONVERTER.register(new BitVectorConverter(), BitVector.class);
        CONVERTER.register(new DirectoryConverter(), Directory.class);
        CONVERTER.register(new FileConverter(), File.class);
    }

    private Convert() {
    }

    /**
     * @return the class name; arrays as the component name followed by "[]", like "float[]"
     */
    public static String toClassname(Class type) {
        // Recurses for nested arrays: int[][] gives "int[][]".
        if (type.isArray())
            return toClassname(type.getComponentType()) + "[]";
        // A nested class keeps its binary name, e.g. "a.b.Outer$Inner".
        return type.getName();
    }

    /**
     * @return the class name of the value's class, see {@link #toClassname(Class)}
     */
    public static String toClassname(Object value) {
        // The value must not be null.
        return toClassname(value.getClass());
    }

    /**
     * @return the value as text; an array as its elements separated by ", "
     */
    public static String toString(Object value) {
        // null gives "null". A non-array value uses its own toString.
        if (value == null || !value.getClass().isArray())
            return String.valueOf(value);

        StringBuffer sb = new StringBuffer();
        // e.g. new int[] {1, 2, 3} gives "1, 2, 3", and an empty array gives "".
        for (int i = 0; i < Array.getLength(value); i++) {
            if (i > 0)
                sb.append(", ");
            sb.append(String.valueOf(Array.get(value, i)));
        }
        return sb.toString();
    }

    /**
     * @return true if {@link #toObject(String, Class)} can make values of the type
     */
    public static boolean isConvertibleFromString(Class type) {
        // One dimension only: int[][] has component int[], which is not in the set, so it gives
        // false.
        if (type.isArray())
            return FROM_STRING.contains(type.getComponentType());
        return FROM_STRING.contains(type);
    }

    /**
     * @return true for boolean and Boolean
     */
    public static boolean isConvertibleToBoolean(Class type) {
        return type == boolean.class || type == Boolean.class;
    }

    /**
     * Converts a string into a value of the type (a primitive type gives its wrapper object).
     *
     * @throws ConversionException if the string does not denote a value of the type
     */
    public static Object toObject(String value, Class type) {
        try {
            // A ConversionException is no IllegalArgumentException, so it passes through
            // unchanged. Arrays are parsed from comma-separated text.
            return CONVERTER.convert(value, type);
        } catch (IllegalArgumentException ex) {
            // DirectoryConverter rejects a path that is no directory this way.
            throw new ConversionException(value + " cannot be converted to " + toClassname(type), ex);
        }
    }
}
