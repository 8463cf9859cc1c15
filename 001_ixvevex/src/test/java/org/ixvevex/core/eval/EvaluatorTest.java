/*
 * Checks each benchmark evaluator against a value worked out by hand. Every case scores a
 * float-array, a double-array and an integer individual, and expects a FloatScore, a DoubleScore
 * and no score respectively.
 */
package org.ixvevex.core.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.ixvevex.core.DefaultIndividual;
import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;
import org.ixvevex.core.IIndividualSet;
import org.ixvevex.core.ISetIterator;
import org.ixvevex.core.IndividualArray;
import org.ixvevex.core.IntegerGene;
import org.junit.Test;

public class EvaluatorTest {

    @Test
    public void evaluatorsGiveKnownValuesForKnownVectors() {
        // Expected values are the usual benchmark formulas, for example sphere 1+4+9 = 14,
        // Rastrigin 20 + (1-10) + (4-10) = 5, Rosenbrock 100*(2-1)^2 + 0 = 100, and Griewank 1 +
        // pi^2/4000 - cos(pi)*cos(0) = 2 + pi^2/4000.
        Object[][] cases = {
            { new SphereEvaluator(), new double[] { 1, 2, 3 }, 14.0 },
            { new RastriginEvaluator(), new double[] { 1, 2 }, 5.0 },
            { new RosenbrockEvaluator(), new double[] { 1, 2 }, 100.0 },
            { new GriewankEvaluator(), new double[] { Math.PI, 0 }, 2 + Math.PI * Math.PI / 4000 },
            { new SchwefelEvaluator(), new double[] { 420.9687, 420.9687 }, -837.965774544325 },
        };
        for ( Object[] c : cases ) {
            double[] x = (double[]) c[1];
            // The float genotype holds the same vector rounded to float, so its score gets the
            // looser 1e-3 tolerance.
            float[] f = new float[x.length];
            for ( int i = 0; i < x.length; i++ )
                f[i] = (float) x[i];

            IIndividualSet set = new IndividualArray();
            for ( IGenotype g : new IGenotype[] { new FloatArrayGene( f ), new DoubleArrayGene( x ), new IntegerGene( 1 ) } ) {
                IIndividual ind = new DefaultIndividual();
                ind.setGenotype( g );
                set.add( ind );
            }
            // The evaluator must score the individuals in place and return the same set.
            assertSame( set, ( (AbstractEvaluator) c[0] ).process( set ) );

            String name = c[0].getClass().getSimpleName();
            double expected = (Double) c[2];
            ISetIterator it = set.iterator();
            assertEquals( name, expected, ( (FloatScore) it.next().getScore() ).getValue(), 1e-3 );
            assertEquals( name, expected, ( (DoubleScore) it.next().getScore() ).getValue(), 1e-9 );
            // The integer individual must be left without a score.
            assertNull( name, it.next().getScore() );
        }
    }
}
