/*
 * Tests the termination conditions by feeding them sets of scored individuals, mostly through a
 * ConditionalRouter, and reading which of its two ports receives the set. scores builds the input
 * sets, route reduces a fork to 0 or 1, and calls gathers a condition's answers over repeated
 * calls. Counters and running windows keep state between calls, so the order of the route calls
 * inside each test is part of what is checked.
 */
package org.ixvevex.core.terminate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;

import org.ixvevex.core.DefaultIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.eval.DefaultFloatScoreComparator;
import org.ixvevex.core.eval.FloatScore;
import org.ixvevex.core.eval.ReverseFloatScoreComparator;
import org.junit.Test;

public class ConditionTest {

    /**
     * Adds one DefaultIndividual per value, scored with a FloatScore, in argument order; with no
     * values the set is empty.
     */
    static IIndividualSet scores( float... values ) {
        IIndividualSet set = new IndividualArray();
        for ( float v : values ) {
            DefaultIndividual ind = new DefaultIndividual();
            ind.setScore( new FloatScore( v ) );
            set.add( ind );
        }
        return set;
    }

    /** The output port a ConditionalRouter sends the set to: 0 = false, 1 = true. */
    static int route( ICondition condition, IIndividualSet set ) {
        // Only slot 1 is tested, and by reference, so a fork that left the set on neither port
        // would also read as 0.
        return new ConditionalRouter( condition ).fork( set )[1] == set ? 1 : 0;
    }

    /**
     * Each call gets a fresh one-individual set, so only the condition's own state differs between
     * calls; r[i] is the answer of call i + 1.
     */
    static boolean[] calls( ICondition condition, int n ) {
        boolean[] r = new boolean[n];
        for ( int i = 0; i < n; i++ )
            r[i] = condition.isTrue( scores( 1 ) );
        return r;
    }

    static String str( boolean[] b ) {
        return java.util.Arrays.toString( b );
    }

    @Test
    public void routerSendsTheSetToPortZeroUntilTheConditionHolds() {
        IIndividualSet set = scores( 1 );
        ConditionalRouter router = new ConditionalRouter( new CounterCondition( 2 ) );
        // CounterCondition(2) is expected to be false for the first two forks (i = 0, 1), leaving
        // port 1 null, and true on the third (i = 2), which swaps the ports.
        for ( int i = 0; i < 3; i++ ) {
            Object[] out = router.fork( set );
            assertEquals( 2, out.length );
            assertSame( set, out[i < 2 ? 0 : 1] );
            assertNull( out[i < 2 ? 1 : 0] );
        }
    }

    @Test
    public void countingAndClockConditions() {
        // ModuloCondition(3) is expected to hold at calls 3 and 6 only, that is, whenever the call
        // count is a multiple of 3.
        assertEquals( "[false, false, true, false, false, true]", str( calls( new ModuloCondition( 3 ), 6 ) ) );
        // A limit of 0 is expected to hold on the first check, a limit of 60 not yet.
        assertEquals( 1, route( new RuntimeCondition( 0L ), scores( 1 ) ) );
        assertEquals( 0, route( new RuntimeCondition( 60 ), scores( 1 ) ) );
        // The five-argument condition is expected to route to port 1 at once, the
        // default-constructed one to port 0.
        assertEquals( 1, route( new AbsoluteTimeCondition( 2000, 0, 1, 0, 0 ), scores( 1 ) ) );
        assertEquals( 0, route( new AbsoluteTimeCondition(), scores( 1 ) ) );
        // setHour(24) must throw PropertyVetoException; fail() catches the case where 24 is
        // accepted.
        try {
            new AbsoluteTimeCondition().setHour( 24 );
            fail();
        } catch ( PropertyVetoException expected ) {
        }
    }

    @Test
    public void compositesEvaluateEveryChild() {
        AndCondition and = new AndCondition();
        CounterCondition counter = new CounterCondition( 1 );
        // CounterCondition(1) answers false on its first call and true on its second, so the true
        // at the next assert needs exactly one call made by the and, even though its first child
        // was false.
        and.setConditions( new ICondition[] { new FalseCondition(), counter } );
        assertEquals( 0, route( and, scores( 1 ) ) );
        assertTrue( counter.isTrue( null ) ); // advanced although the first child was false
        and.setConditions( new ICondition[] { new TrueCondition(), new TrueCondition() } );
        assertEquals( 1, route( and, scores( 1 ) ) );
        // A null child is expected to make the and false.
        and.setConditions( new ICondition[] { new TrueCondition(), null } );
        assertEquals( 0, route( and, scores( 1 ) ) );

        OrCondition or = new OrCondition();
        // A null child does not make the or true: with only FalseCondition beside it, the set goes
        // to port 0.
        or.setConditions( new ICondition[] { null, new FalseCondition() } );
        assertEquals( 0, route( or, scores( 1 ) ) );
        counter = new CounterCondition( 1 );
        // TrueCondition already decides the or, yet the counter's next answer being true shows the
        // or called it once.
        or.setConditions( new ICondition[] { new TrueCondition(), counter } );
        assertEquals( 1, route( or, scores( 1 ) ) );
        assertTrue( counter.isTrue( null ) );
    }

    @Test
    public void scoreConditionsCompareTheBestScore() {
        // With this comparator the lower score ranks better: in {7, 5} the best is 5, which
        // reaches the target 5; in {7, 6} the best is 6, which does not.
        ReverseFloatScoreComparator min = new ReverseFloatScoreComparator();
        AbsoluteScoreCondition absolute = new AbsoluteScoreCondition( new FloatScore( 5 ), min );
        assertEquals( 1, route( absolute, scores( 7, 5 ) ) );
        assertEquals( 0, route( absolute, scores( 7, 6 ) ) );

        // best and worst are 4 apart whichever way the comparator ranks them
        assertEquals( 0, route( new BestWorstScoreCondition( 1, min ), scores( 1, 5 ) ) );
        assertEquals( 0, route( new BestWorstScoreCondition( 1, new DefaultFloatScoreComparator() ), scores( 1, 5 ) ) );
        // 1 and 1.5 are 0.5 apart, within the allowed spread of 1, so the set goes to port 1.
        assertEquals( 1, route( new BestWorstScoreCondition( 1, min ), scores( 1, 1.5f ) ) );

        // phi = |1 - best/average|: 30/20 gives 0.5
        assertEquals( 0, route( new PhiCondition( 0.4, new DefaultFloatScoreComparator() ), scores( 10, 20, 30 ) ) );
        assertEquals( 1, route( new PhiCondition( 0.5, new DefaultFloatScoreComparator() ), scores( 10, 20, 30 ) ) );

        // The target is 100 with a tolerance of 0.05: a best of 96 is expected to be close enough,
        // a best of 90 not.
        assertEquals( 1, route( new RelativeErrorCondition( 100, 0.05, min ), scores( 96, 200 ) ) );
        assertEquals( 0, route( new RelativeErrorCondition( 100, 0.05, min ), scores( 90, 200 ) ) );
    }

    @Test
    public void runningConditionsCompareWithTheMeanOfTheLastGenerations() {
        // A null comparator is accepted here because the average ranks no individuals; the window
        // covers 3 generations.
        RunningAverageScoreCondition average = new RunningAverageScoreCondition( 0.5, 3, null );
        RunningBestScoreCondition best = new RunningBestScoreCondition( 0.5, 3, new ReverseFloatScoreComparator() );
        // averages 10, 10, 10, 20; best 5, 5, 5, 15
        float[][] sets = { { 5, 15 }, { 5, 15 }, { 5, 15 }, { 15, 25 } };
        // One digit per generation is appended: "0" for port 0, "1" for port 1.
        String a = "", b = "";
        for ( float[] s : sets ) {
            a += route( average, scores( s ) );
            b += route( best, scores( s ) );
        }
        // Trace: the first two generations only fill the window (0, 0), the third matches the
        // stored values exactly (1), and the jump to an average of 20 and a best of 15 exceeds 0.5
        // (0).
        assertEquals( "0010", a );
        assertEquals( "0010", b );
    }

    @Test
    public void runningConditionsWorkWithDefaultsAndAfterResizing() {
        // Default constructors with setters must behave like the three-argument constructor;
        // setGenerations is called last.
        RunningAverageScoreCondition average = new RunningAverageScoreCondition();
        average.setThreshold( 0.5 );
        average.setGenerations( 3 );
        RunningBestScoreCondition best = new RunningBestScoreCondition();
        best.setThreshold( 0.5 );
        best.setComparator( new ReverseFloatScoreComparator() );
        best.setGenerations( 3 );
        // Two generations are stored while three are needed, so both routes go to port 0.
        for ( int i = 0; i < 2; i++ ) {
            assertEquals( 0, route( average, scores( 1 ) ) );
            assertEquals( 0, route( best, scores( 1 ) ) );
        }
        // two of three generations are stored; a smaller window starts a new warm-up
        average.setGenerations( 2 );
        best.setGenerations( 2 );
        // After resizing, one more generation returns 0 and the next returns 1; identical scores
        // of 1 give zero deviation once the window is full.
        assertEquals( 0, route( average, scores( 1 ) ) );
        assertEquals( 0, route( best, scores( 1 ) ) );
        assertEquals( 1, route( average, scores( 1 ) ) );
        assertEquals( 1, route( best, scores( 1 ) ) );
    }
}
