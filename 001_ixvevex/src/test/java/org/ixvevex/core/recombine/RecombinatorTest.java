/*
 * Tests for the recombinators. Parents are fed in list order, consecutive parents form pairs, and
 * the children's genotypes are collected in output order. Count and length checks run over many
 * rounds of random permutations, while the cut points and masks passed to constructors make some
 * crossovers deterministic so that their exact children can be asserted. The counts asserted here
 * mean one child per pair for the integer recombinators and two per pair for the crossovers.
 */
package org.ixvevex.core.recombine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.ixvevex.core.BinaryGene;
import org.ixvevex.core.DefaultIndividual;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.IntegerArrayGene;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.recombine.Int.DiscreteRecombinator;
import org.ixvevex.core.recombine.Int.ExtendedLineRecombinator;
import org.ixvevex.core.recombine.Int.LineRecombinator;
import org.ixvevex.core.recombine.iarray.CycleCrossover;
import org.ixvevex.core.recombine.iarray.MultipointCrossover;
import org.ixvevex.core.recombine.iarray.OrderCrossover;
import org.ixvevex.core.recombine.iarray.PartialMatchedCrossover;
import org.ixvevex.core.recombine.iarray.UniformOrderBasedCrossover;
import org.ixvevex.util.BitVector;
import org.ixvevex.util.RandomUtils;
import org.junit.Test;

public class RecombinatorTest {

    /**
     * Each genotype is wrapped in a fresh unscored individual in argument order, and that order
     * decides which parents are paired.
     */
    static IIndividualSet set( IGenotype... genes ) {
        IIndividualSet set = new IndividualArray();
        for ( IGenotype g : genes ) {
            DefaultIndividual ind = new DefaultIndividual();
            ind.setGenotype( g );
            set.add( ind );
        }
        return set;
    }

    static IGenotype[] children( AbstractRecombinator r, IIndividualSet parents ) {
        // Children are read in the output's iteration order; the equal-parents test shows that the
        // first entry comes from the first pair.
        IIndividualSet out = (IIndividualSet) r.process( parents );
        IGenotype[] genes = new IGenotype[out.size()];
        ISetIterator it = out.iterator();
        for ( int i = 0; it.hasNext(); i++ )
            genes[i] = it.next().getGenotype();
        return genes;
    }

    static int[] arr( IGenotype g ) {
        return ( (IntegerArrayGene) g ).getValue();
    }

    /**
     * A permutation of 0..n-1 sorts to exactly 0, 1, ..., n-1, so any repeat or gap shows up as a
     * mismatch at some place.
     */
    static void assertPermutation( int[] a ) {
        int[] sorted = a.clone();
        Arrays.sort( sorted );
        for ( int i = 0; i < sorted.length; i++ )
            assertEquals( Arrays.toString( a ), i, sorted[i] );
    }

    /** Five parents make two groups; the fifth is dropped and every child of a group is kept. */
    @Test
    public void recombinatorsGiveChildrenOfRightCountAndLength() {
        AbstractRecombinator[] ints = { new DiscreteRecombinator(), new LineRecombinator(), new ExtendedLineRecombinator() };
        for ( AbstractRecombinator r : ints ) {
            // The parents pair up as (10, 20) and (10, 20), and 99 has no partner.
            IGenotype[] kids = children( r, set( new IntegerGene( 10 ), new IntegerGene( 20 ), new IntegerGene( 10 ),
                    new IntegerGene( 20 ), new IntegerGene( 99 ) ) );
            assertEquals( r.getClass().getName(), 2, kids.length );
            for ( IGenotype k : kids ) {
                int v = ( (IntegerGene) k ).getValue();
                // Line variants may land a little outside [10, 20], so the bound is widened to
                // 8..23; discrete recombination must return one parent's value.
                assertTrue( r.getClass().getName() + " " + v, v >= 8 && v <= 23 );
                if ( r instanceof DiscreteRecombinator )
                    assertTrue( v == 10 || v == 20 );
            }
        }

        // Fully qualified because the integer-array MultipointCrossover is imported under the same
        // simple name.
        IGenotype[] bits = children( new org.ixvevex.core.recombine.binary.MultipointCrossover( 3 ),
                set( new BinaryGene( new BitVector( 12 ) ), new BinaryGene( new BitVector( 12 ) ),
                        new BinaryGene( new BitVector( 12 ) ), new BinaryGene( new BitVector( 12 ) ),
                        new BinaryGene( new BitVector( 12 ) ) ) );
        // Five binary parents form two pairs and give four children, two per pair.
        assertEquals( 4, bits.length );
        for ( IGenotype k : bits )
            assertEquals( 12, ( (BinaryGene) k ).getValue().length() );

        AbstractRecombinator[] perms = { new MultipointCrossover( 2 ), new CycleCrossover(), new OrderCrossover(),
                new PartialMatchedCrossover(), new UniformOrderBasedCrossover() };
        for ( AbstractRecombinator r : perms ) {
            // New random parents each round let the 100 rounds cover many cut and cycle layouts.
            for ( int n = 0; n < 100; n++ ) {
                IGenotype[] kids = children( r, set( new IntegerArrayGene( RandomUtils.randomIntSequence( 9 ) ),
                        new IntegerArrayGene( RandomUtils.randomIntSequence( 9 ) ),
                        new IntegerArrayGene( RandomUtils.randomIntSequence( 9 ) ),
                        new IntegerArrayGene( RandomUtils.randomIntSequence( 9 ) ),
                        new IntegerArrayGene( RandomUtils.randomIntSequence( 9 ) ) ) );
                assertEquals( 4, kids.length );
                for ( IGenotype k : kids ) {
                    assertEquals( 9, arr( k ).length );
                    // The array multipoint crossover is exempt from the permutation check, since
                    // it swaps values by place, as the cut test below shows, and that need not
                    // keep a permutation.
                    if ( !( r instanceof MultipointCrossover ) )
                        assertPermutation( arr( k ) );
                }
            }
        }
    }

    /** The direction probability decides whether the child steps towards parent1 or away from it. */
    @Test
    public void extendedLineStepsByDomainTimesStepsizeInTheChosenDirection() {
        // precision 0 makes the factor 1, so the step is exactly domain * stepsize = 10
        IIndividualSet parents = set( new IntegerGene( 0 ), new IntegerGene( 100 ) );
        // The parents are 0 and 100. With direction probability 0 the child steps towards parent1,
        // 0 + 10 = 10; with 1 it steps away, 0 - 10 = -10.
        assertEquals( 10, ( (IntegerGene) children( new ExtendedLineRecombinator( 0f, 1f, 0f, 10f ), parents )[0] ).getValue() );
        assertEquals( -10, ( (IntegerGene) children( new ExtendedLineRecombinator( 0f, 1f, 1f, 10f ), parents )[0] ).getValue() );
    }

    /** Equal parents have no direction between them: the child keeps their value. */
    @Test
    public void extendedLineKeepsTheValueOfEqualParents() {
        // Two pairs of equal parents; each child must equal its pair's value, in pair order.
        IGenotype[] kids = children( new ExtendedLineRecombinator(), set( new IntegerGene( 5 ), new IntegerGene( 5 ),
                new IntegerGene( 42 ), new IntegerGene( 42 ) ) );
        assertEquals( 5, ( (IntegerGene) kids[0] ).getValue() );
        assertEquals( 42, ( (IntegerGene) kids[1] ).getValue() );
    }

    @Test
    public void multipointCrossoversSwapSegmentsAfterEachCut() {
        IIndividualSet parents = set( new IntegerArrayGene( new int[] { 0, 1, 2, 3, 4, 5 } ),
                new IntegerArrayGene( new int[] { 10, 11, 12, 13, 14, 15 } ) );
        // Cuts at 1 and 3 swap places 2 and 3: child0 takes 12 and 13 there from parent1 and keeps
        // its own values elsewhere, and child1 does the reverse.
        IGenotype[] kids = children( new MultipointCrossover( new int[] { 1, 3 } ), parents );
        assertArrayEquals( new int[] { 0, 1, 12, 13, 4, 5 }, arr( kids[0] ) );
        assertArrayEquals( new int[] { 10, 11, 2, 3, 14, 15 }, arr( kids[1] ) );

        // binary: all-zero and all-one parents; the children are complements that start with
        // their own parent's bit and switch at most once per cut
        BitVector ones = new BitVector( 40 );
        // invert turns the cleared vector into forty set bits.
        ones.invert();
        for ( int n = 0; n < 50; n++ ) {
            IGenotype[] b = children( new org.ixvevex.core.recombine.binary.MultipointCrossover( 3 ),
                    set( new BinaryGene( new BitVector( 40 ) ), new BinaryGene( ones ) ) );
            BitVector c0 = ( (BinaryGene) b[0] ).getValue(), c1 = ( (BinaryGene) b[1] ).getValue();
            // Child0 must start from the all-zero parent and child1 from the all-one parent.
            assertTrue( !c0.get( 0 ) && c1.get( 0 ) );
            int switches = 0;
            for ( int i = 0; i < 40; i++ ) {
                assertTrue( c0.get( i ) != c1.get( i ) );
                if ( i > 0 && c0.get( i ) != c0.get( i - 1 ) )
                    switches++;
            }
            assertTrue( switches >= 2 && switches <= 3 );
        }
    }

    @Test
    public void permutationCrossoversFollowTheirRules() {
        // PMX with a chain of mappings: 0 maps to 2, which is itself in the slice and maps to 1
        IIndividualSet parents = set( new IntegerArrayGene( new int[] { 0, 1, 2, 3 } ),
                new IntegerArrayGene( new int[] { 1, 2, 0, 3 } ) );
        // The slice is places 1 and 2, so child0 gets parent1's 2 and 0 there. The 0 at place 0
        // maps to 2 and on to 1, giving 1, and place 3 keeps 3, so child0 equals parent1; the same
        // steps make child1 equal parent0.
        IGenotype[] kids = children( new PartialMatchedCrossover( new int[] { 1, 3 } ), parents );
        assertArrayEquals( new int[] { 1, 2, 0, 3 }, arr( kids[0] ) );
        assertArrayEquals( new int[] { 0, 1, 2, 3 }, arr( kids[1] ) );

        // OX: the other parent's slice, the rest in own order from the slice start, wrapping
        parents = set( new IntegerArrayGene( new int[] { 0, 1, 2, 3, 4 } ),
                new IntegerArrayGene( new int[] { 4, 3, 2, 1, 0 } ) );
        // Child0 takes parent1's 3 and 2 at places 1 and 2, and parent0's remaining 1, 4, 0 fill
        // places 0, 3 and 4; child1 keeps parent0's 1 and 2 in the middle and fills 3, 0, 4 around
        // them.
        kids = children( new OrderCrossover( new int[] { 1, 3 } ), parents );
        assertArrayEquals( new int[] { 1, 3, 2, 4, 0 }, arr( kids[0] ) );
        assertArrayEquals( new int[] { 3, 1, 2, 0, 4 }, arr( kids[1] ) );

        // UOB: set mask bits keep parent0 in child0, the free places take parent1's order
        parents = set( new IntegerArrayGene( new int[] { 0, 1, 2, 3 } ), new IntegerArrayGene( new int[] { 3, 2, 1, 0 } ) );
        // The expected children show child0 keeping parent0's 1 and 3 at places 1 and 3 and
        // filling places 0 and 2 with 2 then 0 in parent1's order. Child1 keeps parent1's 3 and 1
        // at places 0 and 2 and fills 0 then 2 in parent0's order.
        kids = children( new UniformOrderBasedCrossover( new BitVector( "1010" ) ), parents );
        assertArrayEquals( new int[] { 2, 1, 0, 3 }, arr( kids[0] ) );
        assertArrayEquals( new int[] { 3, 0, 1, 2 }, arr( kids[1] ) );

        // CX: every place holds one of the parents' values at that place
        for ( int n = 0; n < 50; n++ ) {
            // New random parents of length 8 are drawn each round, so many cycle layouts are
            // tried.
            int[] p0 = RandomUtils.randomIntSequence( 8 ), p1 = RandomUtils.randomIntSequence( 8 );
            kids = children( new CycleCrossover(), set( new IntegerArrayGene( p0 ), new IntegerArrayGene( p1 ) ) );
            for ( int i = 0; i < 8; i++ )
                for ( IGenotype k : kids )
                    assertTrue( arr( k )[i] == p0[i] || arr( k )[i] == p1[i] );
        }
    }
}
