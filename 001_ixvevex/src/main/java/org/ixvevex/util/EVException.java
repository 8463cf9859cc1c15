package org.ixvevex.util;

/**
 * This class extends the java.lang.Exception class and provides additional
 * functionality.
 *
 */
public class EVException extends Exception {

    /**
     * Constructor for EVException.
     */
    public EVException()
    {
        super();
        // Each constructor logs when the exception is created, not when it is thrown.
        String classname = new String(getClass().getName().substring( getClass().getName().lastIndexOf('.')+1));
        EVLog.debug(classname + " occured", this);
    }

    /**
     * Constructor for EVException.
     * @param s
     */
    public EVException(String s)
    {
        super(s);
        EVLog.debug(s, this);
    }

    /**
     * Constructor for EVException.
     * @param s
     * @param t
     */
    public EVException(String s, Throwable t)
    {
        super(s, t);
        EVLog.debug(s, t);
    }

}
