/*
 * Tests for the initializers. Each initializer is configured, asked for a set of a given size, and
 * its genotypes are checked for kind, length and value range. A second test writes a mixed set
 * with the binary and XML writers and reads each file back through the matching file initializer.
 * The random checks draw enough samples that a correct initializer fails them only with negligible
 * probability.
 */
package org.ixvevex.core.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.ixvevex.core.BinaryGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.FloatGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.StringGene;
import org.ixvevex.core.common.BinaryFileWriter;
import org.ixvevex.core.common.FileWriter;
import org.ixvevex.core.common.XMLWriter;
import org.ixvevex.core.eval.FloatScore;
import org.ixvevex.util.BitVector;
import org.ixvevex.util.Directory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InitializerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static List<IIndividual> members( IIndividualSet set ) {
        List<IIndividual> list = new ArrayList<IIndividual>();
        for ( ISetIterator it = set.iterator(); it.hasNext(); )
            list.add( it.next() );
        return list;
    }

    /** Creates a set of the given size and returns its genotypes. */
    static List<IGenotype> genes( AbstractInitializer init, int size ) throws Exception {
        // The size must be set before create, and genes then asserts that the created set has
        // exactly that many members.
        init.setSetSize( size );
        List<IGenotype> genes = new ArrayList<IGenotype>();
        for ( IIndividual ind : members( (IIndividualSet) init.create() ) )
            genes.add( ind.getGenotype() );
        assertEquals( size, genes.size() );
        return genes;
    }

    @Test
    public void initializersCreateSetsOfConfiguredSizeAndKind() throws Exception {
        for ( IGenotype g : genes( new FloatInitializer( 2f, 3f ), 5 ) ) {
            float v = ( (FloatGene) g ).getValue();
            // The bounds are checked inclusive at both ends.
            assertTrue( v >= 2f && v <= 3f );
        }
        for ( IGenotype g : genes( new FloatArrayInitializer( 4, -1f, 1f ), 5 ) ) {
            float[] a = ( (FloatArrayGene) g ).getValue();
            assertEquals( 4, a.length );
            for ( float v : a )
                assertTrue( v >= -1f && v <= 1f );
        }
        // both bounds of an integer range are drawn
        HashSet<Integer> seen = new HashSet<Integer>();
        // Sixty single values and ten arrays of six give 120 draws pooled into one set, and it
        // must equal {3, 4, 5}, so a value out of range or an end never drawn fails; uniform draws
        // would miss some value with probability about 3*(2/3)^120, near 1e-21.
        for ( IGenotype g : genes( new IntegerInitializer( 3, 5 ), 60 ) )
            seen.add( ( (IntegerGene) g ).getValue() );
        for ( IGenotype g : genes( new IntegerArrayInitializer( 6, 3, 5 ), 10 ) )
            for ( int v : ( (IntegerArrayGene) g ).getValue() )
                seen.add( v );
        assertEquals( new HashSet<Integer>( Arrays.asList( 3, 4, 5 ) ), seen );

        for ( IGenotype g : genes( new IntegerSequenceInitializer( 7 ), 5 ) ) {
            // The array is cloned so that sorting does not reorder the genotype's own array.
            int[] a = ( (IntegerArrayGene) g ).getValue().clone();
            Arrays.sort( a );
            assertTrue( Arrays.equals( new int[] { 0, 1, 2, 3, 4, 5, 6 }, a ) );
        }
        for ( IGenotype g : genes( new RandomStringInitializer( 8 ), 5 ) )
            assertTrue( ( (StringGene) g ).getValue().matches( "[a-zA-Z]{8}" ) );

        // every bit of a random vector, bit 31 included, is set in some of 64 vectors
        BinaryInitializer binary = new BinaryInitializer();
        binary.setLength( 40 );
        BitVector any = new BitVector( 40 );
        // If each bit were set with chance one half, some bit would stay clear in all 64 vectors
        // with probability at most 40 * 2^-64.
        for ( IGenotype g : genes( binary, 64 ) ) {
            assertEquals( 40, ( (BinaryGene) g ).getValue().length() );
            any = any.or( ( (BinaryGene) g ).getValue() );
        }
        assertEquals( "1111111111111111111111111111111111111111", any.toString() );
    }

    /**
     * One line per member with its genotype and score text; sets are compared through this text
     * because the read-back individuals are new objects.
     */
    static String describe( IIndividualSet set ) {
        StringBuilder sb = new StringBuilder();
        for ( IIndividual ind : members( set ) )
            sb.append( ind.getGenotype() ).append( " score " ).append( ind.getScore() ).append( '\n' );
        return sb.toString();
    }

    @Test
    public void fileInitializersReadBackWhatWritersWrote() throws Exception {
        // Float-array and binary genotypes are mixed in one set so that each reader must restore
        // both kinds; only the first member gets a score, so null scores must survive the round
        // trip too.
        IIndividualSet set = new FloatArrayInitializer( 3, 0f, 1f ).createIndividualSet();
        BinaryInitializer binary = new BinaryInitializer();
        binary.setSetSize( 2 );
        for ( IIndividual ind : members( binary.createIndividualSet() ) )
            set.add( ind );
        members( set ).get( 0 ).setScore( new FloatScore( 1.5f ) );

        FileWriter[] writers = { new BinaryFileWriter(), new XMLWriter() };
        for ( int k = 0; k < writers.length; k++ ) {
            // A fresh folder per writer makes listFiles()[0] the file that this writer just wrote.
            File dir = folder.newFolder();
            writers[k].setDirectory( new Directory( dir.getPath() ) );
            writers[k].process( set );
            File file = dir.listFiles()[0];
            // The first writer is binary and the second XML, so k picks the matching reader.
            AbstractInitializer reader = k == 0 ? new BinaryFileInitializer( file ) : new XMLInitializer( file );
            assertEquals( describe( set ), describe( (IIndividualSet) reader.create() ) );
        }
    }
}
