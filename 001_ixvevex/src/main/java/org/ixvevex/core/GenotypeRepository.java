package org.ixvevex.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ixvevex.engine.IDatatype;
import org.ixvevex.util.BitVector;
import org.ixvevex.util.Convert;

/**
 * Holds one datatype object per genotype value class. Object.class is the universal type
 * (IDatatype.UNIVERSAL); the others are the value classes of the genes.
 */
public class GenotypeRepository {

    /**
     * Filled once in the static block and only read afterwards. Keys are exact Class objects, so
     * int.class finds a datatype but Integer.class gives null.
     */
    private static final Map datatypes = new HashMap();

    static {
        // IDatatype.UNIVERSAL is made from this map, so nothing here may read it.
        Class[] classes = {
            Object.class,
            double.class, double[].class,
            float.class, float[].class,
            int.class, int[].class,
            long.class, long[].class,
            String.class,
            BitVector.class
        };
        for ( int i = 0; i < classes.length; i++ ) {
            datatypes.put( classes[i], new Datatype( classes[i] ) );
        }
    }

    private GenotypeRepository() {
    }

    /**
     * @return the datatype of the value class, always the same object; null for a class
     * that is no genotype value class
     */
    public static IDatatype getID( Class type ) {
        return (IDatatype) datatypes.get( type );
    }

    /**
     * @return the datatype whose name is given (see {@link IDatatype#getName()}), or null
     */
    public static IDatatype findID( String name ) {
        Iterator it = datatypes.values().iterator();
        while ( it.hasNext() ) {
            IDatatype type = (IDatatype) it.next();
            // A null name matches nothing, since equals(null) is false.
            if ( type.getName().equals( name ) )
                return type;
        }
        return null;
    }

    /**
     * A datatype named like its referenced class, e.g. "float[]" or "java.lang.Object".
     */
    private static class Datatype implements IDatatype {

        private final Class referencedClass;

        /**
         * There is no equals override, so datatypes compare by identity; that holds because each
         * class gets exactly one instance.
         */
        Datatype( Class referencedClass ) {
            this.referencedClass = referencedClass;
        }

        public String getName() {
            return Convert.toClassname( this.referencedClass );
        }

        public Class getReferencedClass() {
            return this.referencedClass;
        }
    }
}
