package org.ixvevex.core.eval;

import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;

/**
 * This is a widely used test problem that belongs to the testing
 * environment classes that are usually used for benchmarking the global
 * performance of a method. The product term over all dimensions adds
 * multi-modality to the function.
 *
 * <p>
 * It is minimum at f(xi) = 0 with xi = 0.
 * </p>
 * <p>
 * Here is available an implementation of such function for the abstract genotype for arrays
 * of double or float. The input to this method must be an individual that has an array of 
 * double or float encoded genes. Other genotypes get a null score.
 * </p>
 */
public class GriewankEvaluator extends AbstractEvaluator {

    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractEvaluator#evaluate(org.ixvevex.core.IIndividual)
     */
    public void evaluate(IIndividual ind) {
        float sum_f, product;
        double sum_d, dproduct;

        IGenotype genotype = ind.getGenotype();

        // Float genes produce a FloatScore and double genes produce a DoubleScore. The score type
        // must match the comparator in use, because the Float comparators cast to FloatScore.
        if (genotype instanceof FloatArrayGene) {
            float[] gene = ((FloatArrayGene) genotype).getValue();

            sum_f = 0.0f;
            product = 1.0f;

            for (int i=0; i<gene.length; i++) {
                // The sum of squares is divided by 4000 and added to the product over i of
                // cos(x_i/sqrt(i+1)). With all genes at 0 the result is 1 + 0 - 1 = 0.
                sum_f += gene[i]*gene[i]/4000.0f;
                // Math.cos runs in double and the product narrows back to float, because compound
                // assignment carries an implicit cast.
                product *= Math.cos(gene[i]/Math.sqrt((double)(i + 1)));
            }

            // For an empty array the sum is 0 and the product stays 1, so the score is 0.
            ind.setScore(new FloatScore(1.0f + sum_f - product));
        }
        else if (genotype instanceof DoubleArrayGene) {
            double[] gene = ((DoubleArrayGene) genotype).getValue();

            sum_d = 0.0;
            dproduct = 1.0;

            for (int i=0; i<gene.length; i++) {
                sum_d += gene[i]*gene[i]/4000.0;
                dproduct *= Math.cos(gene[i]/Math.sqrt((double)(i + 1)));
            }

            ind.setScore(new DoubleScore(1.0 + sum_d - dproduct));
        }
        else {
            // Any other genotype receives a null score, which the score comparators do not handle.
            ind.setScore(null);
        }
    }
}
