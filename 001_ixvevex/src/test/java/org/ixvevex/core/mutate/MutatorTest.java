/*
 * Runs every listed mutator over twenty genes holding 100 and checks the offsets from 100. With
 * propability 1 the offsets must stay in range and at least one must be nonzero; with propability
 * 0 every offset must be zero. Mutators are created by name through reflection, and the prefix of
 * the name chooses the gene type.
 */
package org.ixvevex.core.mutate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.ixvevex.core.DefaultIndividual;
import org.ixvevex.core.DoubleGene;
import org.ixvevex.core.FloatGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.IntegerGene;
import org.ixvevex.core.LongGene;
import org.junit.Test;

public class MutatorTest {

    /**
     * Names are relative to the mutate package; the part before the dot is both the subpackage and
     * the key that gene uses to pick the gene type.
     */
    static final String[] MUTATORS = {
        "Double.AbsoluteRangeMutator", "Double.RelativeRangeMutator", "Double.StepMutator",
        "Float.AbsoluteRangeMutator", "Float.RelativeRangeMutator", "Float.RelativeFloatMutator", "Float.StepMutator",
        "Int.AbsoluteRangeMutator", "Int.RelativeRangeMutator", "Int.StepMutator",
        "Long.AbsoluteRangeMutator", "Long.RelativeRangeMutator", "Long.StepMutator" };

    static IGenotype gene( String type ) {
        switch ( type ) {
            case "Double": return new DoubleGene( 100 );
            case "Float": return new FloatGene( 100 );
            case "Int": return new IntegerGene( 100 );
            default: return new LongGene( 100 );
        }
    }

    /** Mutates 20 genes holding 100 and returns their offsets; each gene must stay in place. */
    static double[] offsets( String mutator, float propability ) throws Exception {
        // This lookup requires each mutator to have an accessible no-argument constructor.
        AbstractMutator m = (AbstractMutator) Class.forName( "org.ixvevex.core.mutate." + mutator )
            .getDeclaredConstructor().newInstance();
        m.setPropability( propability );
        IIndividualSet set = new IndividualArray();
        IGenotype[] genes = new IGenotype[20];
        for ( int i = 0; i < genes.length; i++ ) {
            IIndividual ind = new DefaultIndividual();
            // The created genes are remembered so that the test can check the mutated set still
            // holds the same genotype objects, that is, values are changed in place.
            ind.setGenotype( genes[i] = gene( mutator.substring( 0, mutator.indexOf( '.' ) ) ) );
            set.add( ind );
        }
        assertSame( set, m.process( set ) );

        double[] offsets = new double[genes.length];
        ISetIterator it = set.iterator();
        for ( int i = 0; i < genes.length; i++ ) {
            IGenotype g = it.next().getGenotype();
            assertSame( genes[i], g );
            // getValue is looked up on the concrete gene class, and its result is widened to
            // double before 100 is subtracted.
            offsets[i] = ( (Number) g.getClass().getMethod( "getValue" ).invoke( g ) ).doubleValue() - 100;
        }
        return offsets;
    }

    @Test
    public void mutatorsChangeValuesInPlaceWithinBounds() throws Exception {
        for ( String mutator : MUTATORS ) {
            boolean changed = false;
            // defaults: absolute range -10..10, relative range 0.1 (of 100), step 10 (upwards)
            double lower = mutator.endsWith( "StepMutator" ) ? 0 : -10;
            for ( double d : offsets( mutator, 1f ) ) {
                // The small slack absorbs rounding, for example ten percent of 100 computed in
                // float landing just above 10.
                assertTrue( mutator + " " + d, d >= lower && d <= 10 + 1e-6 );
                changed |= d != 0;
            }
            // With propability 1, at least one of the twenty genes must actually move.
            assertTrue( mutator, changed );
        }
    }

    @Test
    public void propabilityZeroChangesNothing() throws Exception {
        for ( String mutator : MUTATORS ) {
            for ( double d : offsets( mutator, 0f ) )
                assertEquals( mutator, 0, d, 0 );
        }
    }
}
