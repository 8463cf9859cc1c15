package org.ixvevex.core.eval;

import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;

/**
 * Rastrigin's function is based on the function of De Jong (sphere model), 
 * adding cosine modulation in order to produce frequent local minima. The 
 * function has a quadratic form. However, it is significantly modulated by 
 * a cosine wave of large amplitude and high frequency, which introduces 
 * multiple minima.
 * <p> 
 * The minimum point of Rastrigin's function is trivial (zero, located at the 
 * origin), but the difficulty is due to the large number of local optima that 
 * cause the majority of optimization algorithms to get trapped in a wrong 
 * solution instead of the global one. This function is usually evaluated on 
 * the hypercube region [-5.12,5.12].
 * <p>
 * Here is available an implementation of such function for the abstract genotype for arrays
 * of double or float. The input to this method must be an individual that has an array of 
 * double or float encoded genes. Other genotypes get a null score.
 * </p>
 */
public class RastriginEvaluator extends AbstractEvaluator {

    /**
     * The amplitude is 10 and the angular frequency is 2π, with separate constants for the float
     * and double paths.
     */
    private static final double a_d = 10.0;
    private static final double omega_d = 2.0*Math.PI;

    private static final float  a_f = 10.0f;
    private static final float  omega_f = (float)(2.0*Math.PI);


    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractEvaluator#evaluate(org.ixvevex.core.IIndividual)
     */
    public void evaluate(IIndividual ind) {
        float sum_f;
        double sum_d;

        IGenotype genotype = ind.getGenotype();

        if (genotype instanceof FloatArrayGene) {
            float[] gene = ((FloatArrayGene) genotype).getValue();

            sum_f = 0.0f;

            for (int i=0; i<gene.length; i++)
                sum_f += (gene[i]*gene[i] - a_f*Math.cos(omega_f*gene[i]));

            // The 10·n offset makes the origin score exactly 0. For example, with n=2 and all
            // genes at 0 the score is 20 + (-20) = 0.
            ind.setScore(new FloatScore(a_f*gene.length + sum_f));
        }
        else if (genotype instanceof DoubleArrayGene) {
            double[] gene = ((DoubleArrayGene) genotype).getValue();

            sum_d = 0.0;

            for (int i=0; i<gene.length; i++) {
                sum_d += (gene[i]*gene[i] - a_d*Math.cos(omega_d*gene[i]));
            }

            ind.setScore(new DoubleScore(a_d*gene.length + sum_d));
        }
        else {
            // Any other genotype receives a null score, which the score comparators do not handle.
            ind.setScore(null);
        }
    }

}
