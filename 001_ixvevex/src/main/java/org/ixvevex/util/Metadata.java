package org.ixvevex.util;

/**
 * This class implements a metadata object.
 *
 *
 */
public class Metadata {

    public final static String SEPARATOR = "/";
    public final static String METADATA_CHANGE = "METADATA_CHANGE";

    private String path  = null;
    private String value = null;

    /**
     * Values are kept as strings. The typed constructors convert with toString, and the getters
     * parse back.
     */
    public Metadata(String path, String value)
    {
        this.path  = path;
        this.value = value;
    }

    public Metadata(String path, boolean value)
    {
        this(path, Boolean.toString(value));
    }

    public Metadata(String path, float value)
    {
        this(path, Float.toString(value));
    }

    public Metadata(String path, int value)
    {
        this(path, Integer.toString(value));
    }

    /**
     * This method returns the path for the metadata entry.
     *
     * @return String path
     */
    public String getPath()
    {
        return path;
    }

    /**
     * This method returns the metadata entry as String.
     *
     * @return String value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * This method returns the metadata entry as Boolean.
     *
     * @return boolean value
     */
    public boolean getValueAsBoolean()
    {
        // True only for "true" in any case. Anything else, null included, gives false.
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     * This method returns the metadata entry as float.
     *
     * @return float value
     */
    public float getValueAsFloat()
    {
        // Throws NumberFormatException on non-numeric text and NullPointerException on null.
        return Float.parseFloat(value);
    }

    /**
     * This method returns the metadata entry as int.
     *
     * @return int value
     */
    public int getValueAsInteger()
    {
        // Throws NumberFormatException on null or non-integer text, such as "1.0" from the float
        // constructor.
        return Integer.parseInt(value);
    }

    public String toString()
    {
        return path + " = "+ value;
    }
}
