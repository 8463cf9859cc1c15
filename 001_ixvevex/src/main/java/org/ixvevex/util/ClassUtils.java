package org.ixvevex.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * A set of utility methods for handling java.lang.Class objects.
 *
 */
public class ClassUtils {

    private ClassUtils() {
        //don't allow instantiation
    }

    /**
     * Finds out the Class name of the calling method. Basically does the
     * same as callingClass(int offset) with an offset of 3.
     *
     * @return Class
     */
    public final static Class callingClass() {
        // Offset 3 skips both callingClass frames and the method that called callingClass(). It
        // yields the class that called that method.
        return callingClass(3);
    }

    /**
     * Finds out the Class name of the calling method at the given stack
     * offset.
     *
     * @param offset
     * @return Class
     */
    public final static Class callingClass(int offset) {
        // Frame 0 is this method. An offset past the stack depth throws; a class that cannot be
        // loaded gives null.
        StackTraceElement caller = new Throwable().getStackTrace()[offset];
        try {
            return Class.forName(caller.getClassName().toString());
        } catch (ClassNotFoundException cnfx) {
            return null;
        } 
    }
    
    /**
     * This method returns the class name with the package specification 
     * removed.
     * 
     * @param clazz
     * @return String
     */
    public final static String getShortClassname(Class clazz) {
        // A null class yields the text "null".
        if (clazz != null) {
            String fullname = clazz.getName();
            return fullname.substring(fullname.lastIndexOf('.')+1);
        } else
            return "null";
    }
    
    
    /**
     * This method tests whether a given class can be instantiated, aka it 
     * has a public nullary constructor, and is not a primitive datatype,
     * abstract, or an interface.
     * 
     * @param clazz
     * @return true if the class is instantiable
     */
    public final static boolean isInstantiable(Class clazz) {
        
        try {
            // getConstructor only finds public constructors. A missing one, a primitive type or a
            // null class throws, and the catch returns false.
            Constructor constructor = clazz.getConstructor();
            int mod = constructor.getModifiers();
            if (!Modifier.isPublic(mod) || Modifier.isAbstract(clazz.getModifiers()) || Modifier.isInterface(clazz.getModifiers())) {
                return false;
            } 
            return true;
        } catch (Exception ex) {
            return false;
        }
    }


}
