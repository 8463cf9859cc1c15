/*
 * Tests for the set-processing writers and sinks. Each test builds a small individual set with the
 * helper, runs one component's process or store call on it, and checks what that component leaves
 * in a string buffer, the temporary folder or a log4j logger. The output is compared character by
 * character, so these expectations pin down the exact text formats. Appenders attached to the
 * global loggers are removed in finally blocks, so they do not stay attached when a call throws.
 */
package org.ixvevex.core.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.ixvevex.core.DefaultIndividual;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.eval.FloatScore;
import org.ixvevex.core.eval.ReverseFloatScoreComparator;
import org.ixvevex.util.Directory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriterTest {

    /**
     * Each test gets a fresh, empty directory, and the single-file check in only relies on that.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two individuals: genotype 7 with score 2.5, genotype 3 with score 1.0. */
    static IIndividualSet set() {
        IIndividualSet set = new IndividualArray();
        int[] genes = { 7, 3 };
        float[] scores = { 2.5f, 1f };
        // genes[i] is paired with scores[i], so the individual with genotype 7 and score 2.5
        // always comes first in every expected output.
        for ( int i = 0; i < 2; i++ ) {
            DefaultIndividual ind = new DefaultIndividual();
            ind.setGenotype( new IntegerGene( genes[i] ) );
            ind.setScore( new FloatScore( scores[i] ) );
            set.add( ind );
        }
        return set;
    }

    static List<IIndividual> list( IIndividualSet set ) {
        List<IIndividual> l = new ArrayList<IIndividual>();
        for ( ISetIterator it = set.iterator(); it.hasNext(); )
            l.add( it.next() );
        return l;
    }

    /** Collects the messages a log4j logger receives while it is attached. */
    static class Capture extends AppenderSkeleton {
        /**
         * Messages are kept in arrival order, and the tests compare the whole list, so an extra or
         * a missing log call fails them.
         */
        List<String> lines = new ArrayList<String>();

        protected void append( LoggingEvent e ) {
            // The rendered message is plain text with no layout applied, which is why
            // requiresLayout can answer false.
            lines.add( e.getRenderedMessage() );
        }

        /**
         * There is nothing to release, because the list is read only after the appender has been
         * detached.
         */
        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    }

    File only( String suffix ) {
        // Asserts that the writer produced exactly one file, named iset_ plus digits plus the
        // given extension, and returns it; a second write into the same folder fails this unless
        // the first file is deleted.
        File[] files = tmp.getRoot().listFiles();
        assertEquals( 1, files.length );
        assertTrue( files[0].getName(), files[0].getName().matches( "iset_\\d+\\." + suffix ) );
        return files[0];
    }

    FileWriter inTmp( FileWriter w ) throws PropertyVetoException {
        // setDirectory may veto the value, hence the checked exception.
        w.setDirectory( new Directory( tmp.getRoot().getPath() ) );
        return w;
    }

    @Test
    public void duplicatorCopiesGenotypesOfTheWholeSet() throws Exception {
        IIndividualSet input = new IndividualArray();
        DefaultIndividual ind = new DefaultIndividual();
        ind.setGenotype( new IntegerArrayGene( new int[] { 1, 2 } ) );
        ind.setScore( new FloatScore( 1 ) );
        input.add( ind );
        // The genotype-7 individual from the helper goes in second, so the output alternates array
        // copies and integer copies.
        input.add( set().iterator().next() );
        Duplicator d = new Duplicator();
        d.setCopies( 3 );

        // Three copies of a two-member set give six members, and the loop shows the whole set
        // repeated in input order (array, 7, array, 7, array, 7); the input keeps its two members.
        List<IIndividual> out = list( (IIndividualSet) d.process( input ) );
        assertEquals( 6, out.size() );
        assertEquals( 2, input.size() );
        for ( int i = 0; i < 6; i += 2 ) {
            int[] copy = ( (IntegerArrayGene) out.get( i ).getGenotype() ).getValue();
            assertArrayEquals( new int[] { 1, 2 }, copy );
            // Each copy must own a new int array and carry no score.
            assertNotSame( ( (IntegerArrayGene) ind.getGenotype() ).getValue(), copy );
            assertNull( out.get( i ).getScore() );
            assertEquals( 7, ( (IntegerGene) out.get( i + 1 ).getGenotype() ).getValue() );
        }
        try {
            // Zero copies is vetoed, and the count of three stays in place.
            d.setCopies( 0 );
            fail();
        } catch ( PropertyVetoException expected ) {
            assertEquals( 3, d.getCopies() );
        }
    }

    @Test
    public void consoleWriterPrintsOneLinePerIndividualByPattern() throws Exception {
        StringWriter sw = new StringWriter();
        ConsoleWriter w = new ConsoleWriter( new PrintWriter( sw ) );
        IIndividualSet set = set();
        // The writer returns the very set it was given; this first call uses the default pattern,
        // which gives the first two expected lines.
        assertSame( set, w.process( set ) );
        // The expected text shows %i printing the index, %g the genotype, %s the score and %f the
        // fitness, which is null because none was set.
        w.setPattern( "%i:%g S %s F %f" );
        w.process( set );
        String nl = System.lineSeparator();
        assertEquals( "{7}, S 2.5, F null" + nl + "{3}, S 1.0, F null" + nl + "0:7 S 2.5 F null" + nl + "1:3 S 1.0 F null" + nl,
                sw.toString() );
    }

    @Test
    public void asciiFileWriterWritesALinePerIndividual() throws Exception {
        ASCIIFileWriter w = (ASCIIFileWriter) inTmp( new ASCIIFileWriter() );
        IIndividualSet set = set();
        assertSame( set, w.process( set ) );
        File f = only( "txt" );
        assertEquals( List.of( "I0 score 2.5, fitness null, 7", "I1 score 1.0, fitness null, 3" ), Files.readAllLines( f.toPath() ) );

        // Deleted so that the next only call still finds a single file.
        f.delete();
        // With the genotype suppressed, the trailing ", 3" is dropped from each line.
        w.setGenotypeSurpressed( true );
        w.process( set );
        assertEquals( "I1 score 1.0, fitness null", Files.readAllLines( only( "txt" ).toPath() ).get( 1 ) );
    }

    @Test
    public void fileWriterVetoesAMissingDirectoryUnderItsPropertyName() {
        try {
            // A null directory must be refused, and the veto event must name the property
            // "directory".
            new BinaryFileWriter().setDirectory( null );
            fail();
        } catch ( PropertyVetoException e ) {
            assertEquals( "directory", e.getPropertyChangeEvent().getPropertyName() );
        }
    }

    @Test
    public void log4jWriterLogsEachIndividual() {
        Capture c = new Capture();
        // This is the logger name the writer must use by default; log4j loggers are global, hence
        // the removal in finally.
        Logger log = Logger.getLogger( "ixvevex.log4j.default" );
        log.addAppender( c );
        try {
            IIndividualSet set = set();
            assertSame( set, new Log4JWriter().process( set ) );
        } finally {
            log.removeAppender( c );
        }
        assertEquals( List.of( "I0 score 2.5, fitness null", "I1 score 1.0, fitness null" ), c.lines );
    }

    @Test
    public void defaultSinkStoresEverySetAndLogsItsBest() {
        DefaultSink sink = new DefaultSink();
        IIndividualSet first = set();
        // This store runs before the capture is attached, so only the second store's log output is
        // checked.
        sink.store( first );
        Capture c = new Capture();
        Logger log = Logger.getLogger( "ixvevex" );
        log.addAppender( c );
        try {
            // With the reverse comparator the lower score counts as best, so 1.0 beats 2.5 and the
            // logged best is genotype 3.
            sink.setComparator( new ReverseFloatScoreComparator() );
            sink.store( set() );
        } finally {
            log.removeAppender( c );
        }
        Object[] contents = sink.contents();
        // Both two-member sets are kept, giving four entries, with the first set's first
        // individual at the front.
        assertEquals( 4, contents.length );
        assertSame( first.iterator().next(), contents[0] );
        assertEquals( List.of( "best individual: genotype = 3, score = 1.0" ), c.lines );
    }
}
