package org.ixvevex.util;

/**
 * This class extends the java.lang.RuntimeException class and provides 
 * additional functionality.
 *
 */
public class EVRuntimeException extends RuntimeException {

    /**
     * Constructor for EVRuntimeException.
     */
    public EVRuntimeException()
    {
        super();
        // Logs on creation, here without a stack trace.
        String classname = new String(getClass().getName().substring( getClass().getName().lastIndexOf('.')+1));
        EVLog.debug(classname + " occured");
    }

    /**
     * Constructor for EVRuntimeException.
     * @param s
     */
    public EVRuntimeException(String s)
    {
        super(s);
        EVLog.debug(s, this);
    }

    /**
     * Constructor for EVRuntimeException.
     * @param s
     * @param t
     */
    public EVRuntimeException(String s, Throwable t)
    {
        super(s, t);
        EVLog.debug(s, t);
    }

}
