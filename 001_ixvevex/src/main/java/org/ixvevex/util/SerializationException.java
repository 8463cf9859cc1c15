package org.ixvevex.util;

/**
 * Thrown when an algorithm or a descriptor cannot be built from, or written to, its file.
 */
public class SerializationException extends EVException {

    /**
     * Both constructors pass straight to EVException; the second keeps the cause.
     */
    public SerializationException(String s)
    {
        super(s);
    }

    public SerializationException(String s, Throwable t)
    {
        super(s, t);
    }
}
