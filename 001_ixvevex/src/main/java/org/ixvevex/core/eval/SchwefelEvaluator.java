package org.ixvevex.core.eval;

import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;

/**
 * Schwefel's function is deceptive in that the global minimum is geometrically 
 * distant, over the variable space, from the next best local minima. Therefore, 
 * the search algorithms are potentially prone to converge in the wrong direction. 
 * This function is usually evaluated on the hypercube region [-500,500].
 * <p>
 * Here is available an implementation of such function for the abstract genotype for arrays
 * of double or float. The input to this method must be an individual that has an array of 
 * double or float encoded genes. Other genotypes get a null score.
 * </p>
 */
public class SchwefelEvaluator extends AbstractEvaluator {

    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractEvaluator#evaluate(org.ixvevex.core.IIndividual)
     */
    public void evaluate(IIndividual ind) {
        float  sum_f;
        double sum_d;

        IGenotype genotype = ind.getGenotype();

        if (genotype instanceof FloatArrayGene) {
            float[] gene = ((FloatArrayGene) genotype).getValue();

            sum_f = 0.0f;

            for (int i=0; i<gene.length; i++)
                sum_f += (-gene[i]*Math.sin(Math.sqrt(Math.abs(gene[i]))));

            // The sum is stored as computed, with no offset, so the score is negative near the
            // minimum instead of 0. An empty array scores 0.
            ind.setScore(new FloatScore(sum_f));
        }
        else if (genotype instanceof DoubleArrayGene) {
            double[] gene = ((DoubleArrayGene) genotype).getValue();

            sum_d = 0.0;

            for (int i=0; i<gene.length; i++)
                sum_d += (-gene[i]*Math.sin(Math.sqrt(Math.abs(gene[i]))));

            ind.setScore(new DoubleScore(sum_d));
        }
        else {
            // Any other genotype receives a null score, which the score comparators do not handle.
            ind.setScore(null);
        }
    }
}
