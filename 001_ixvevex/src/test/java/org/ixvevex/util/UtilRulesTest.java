package org.ixvevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.beanutils.ConversionException;
import org.junit.Test;

public class UtilRulesTest {

    @Test
    public void toObjectConvertsValidStrings() {
        assertEquals( 12, Convert.toObject( "12", int.class ) );
        assertEquals( 1.5f, Convert.toObject( "1.5", Float.class ) );
        assertEquals( "0101", Convert.toObject( "0101", BitVector.class ).toString() );
        assertEquals( new File( "a.txt" ), Convert.toObject( "a.txt", File.class ) );
        float[] values = { 1.5f, -2f };
        assertArrayEquals( values, (float[]) Convert.toObject( Convert.toString( values ), float[].class ), 0f );
        assertEquals( "1.5, -2.0", Convert.toString( values ) );
        assertEquals( "float[][]", Convert.toClassname( float[][].class ) );
    }

    @Test
    public void toObjectThrowsConversionExceptionForBadStrings() {
        Object[][] bad = { { "x", int.class }, { "", Integer.class }, { "1, x", double[].class },
            { "/no/such/directory", Directory.class } };
        for ( Object[] b : bad ) {
            try {
                Convert.toObject( (String) b[0], (Class) b[1] );
                fail( b[0] + " -> " + b[1] );
            } catch ( ConversionException expected ) {
            }
        }
    }

    @Test
    public void convertibilityRules() {
        for ( Class c : new Class[] { String.class, int.class, Boolean.class, File.class, Directory.class,
                BitVector.class, float[].class } )
            assertTrue( c.getName(), Convert.isConvertibleFromString( c ) );
        for ( Class c : new Class[] { Object.class, Class.class, Object[].class } )
            assertFalse( c.getName(), Convert.isConvertibleFromString( c ) );
        assertTrue( Convert.isConvertibleToBoolean( boolean.class ) );
        assertFalse( Convert.isConvertibleToBoolean( String.class ) );
    }

    @Test
    public void integerSamplesAreDistinctAndSortedWhenAsked() {
        for ( int round = 0; round < 20; round++ ) {
            int[] sample = RandomUtils.randomIntegerSample( 5, 8 );
            for ( int i = 0; i < sample.length; i++ )
                assertTrue( sample[i] >= 0 && sample[i] < 8 && ( i == 0 || sample[i - 1] < sample[i] ) );
        }
        // unsorted, a full sample is a shuffled permutation (the identity 5 times: 8!^-5)
        boolean shuffled = false;
        for ( int round = 0; round < 5; round++ )
            shuffled |= !Arrays.equals( RandomUtils.randomIntegerSample( 8, 8, false ), new int[] { 0, 1, 2, 3, 4, 5, 6, 7 } );
        assertTrue( shuffled );
    }
}
