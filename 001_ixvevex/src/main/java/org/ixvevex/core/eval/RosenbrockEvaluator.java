package org.ixvevex.core.eval;

import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;

/**
 * The Rosenbrock function, also known as a banana function, is a non-convex 
 * function. It is a standard test 
 * for optimization methods due to its distinguished feature: flatness along 
 * narrow and regular (parabolic form) valleys of elliptical section and a 
 * large variation in the objective function depending on the direction. The 
 * few methods that are able to stand these conditions usually offer excellent 
 * overall performance when applied to other functions.
 * <p> 
 * The typical optimizer variation must be faster in the valley (from the fact 
 * that it is a parabolic valley and the function valley has a roughly constant 
 * gradient, hence it is necessary to accelerate the search performed by the 
 * method) and much slower in the perpendicular direction to the valley (i.e., 
 * it must slow down when it approaches the valley). For speeding up the search 
 * process some exterior arrangements must be done, in order to avoid these 
 * methods of permanently stepping over the valley, thus getting a zigzagging 
 * route and a degradation of its performance. However, every function has the 
 * optimal point in the valley. Therefore the trick is to move fast on the 
 * valley without stepping over it. Such caution does not influence on the 
 * theoretical calculus; however it is required in the practical interpretation 
 * of the algorithm's rules. Another rule is the look-head effect. Such effect 
 * specifies that the steps must be longer; thus it will be possible to get a 
 * better view of the function's behavior.
 * <p>
 * Here is available an implementation of such function for the abstract genotype for arrays
 * of double or float. The input to this method must be an individual that has an array of 
 * double or float encoded genes. Other genotypes get a null score.
 * </p>
 */
public class RosenbrockEvaluator extends AbstractEvaluator {

    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractEvaluator#evaluate(org.ixvevex.core.IIndividual)
     */
    public void evaluate(IIndividual ind) {
        float  sum_f, term_a, term_b;
        double sum_d, dterm_a, dterm_b;

        IGenotype genotype = ind.getGenotype();

        if (genotype instanceof FloatArrayGene) {
            float[] gene = ((FloatArrayGene) genotype).getValue();

            sum_f = 0.0f;

            // The index starts at 1 because each term pairs a gene with its predecessor. An array
            // of length 0 or 1 therefore adds nothing and scores 0.
            for (int i=1; i<gene.length; i++) {
                // Each term is 100·(x_i - x_{i-1}²)² + (1 - x_{i-1})². The minimum of 0 lies where
                // every gene equals 1.
                term_a = gene[i] - gene[i-1]*gene[i-1];
                term_b = 1.0f - gene[i-1];

                sum_f += (100.0f*term_a*term_a + term_b*term_b);
            }

            // As an example, genes {0, 0} give 100·0 + 1 = 1, and genes {1, 1} give 0.
            ind.setScore(new FloatScore(sum_f));
        }
        else if (genotype instanceof DoubleArrayGene) {
            double[] gene = ((DoubleArrayGene) genotype).getValue();

            sum_d = 0.0;

            for (int i=1; i<gene.length; i++) {
                dterm_a = gene[i] - gene[i-1]*gene[i-1];
                dterm_b = 1.0 - gene[i-1];

                sum_d += (100.0*dterm_a*dterm_a + dterm_b*dterm_b);
            }

            ind.setScore(new DoubleScore(sum_d));
        }
        else {
            // Any other genotype receives a null score, which the score comparators do not handle.
            ind.setScore(null);
        }
    }
}
