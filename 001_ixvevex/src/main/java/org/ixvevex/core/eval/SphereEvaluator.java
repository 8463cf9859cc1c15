package org.ixvevex.core.eval;

import org.ixvevex.core.DoubleArrayGene;
import org.ixvevex.core.FloatArrayGene;
import org.ixvevex.core.IGenotype;
import org.ixvevex.core.IIndividual;

/**
 * De Jong's function 1 also know as the sphere model: the sum of the
 * squares of all components.
 * <p>
 * Here is available an implementation of such function for the abstract genotype for arrays
 * of double or float. The input to this method must be an individual that has an array of 
 * double or float encoded genes. Other genotypes get a null score.
 * </p>
 */
public class SphereEvaluator extends AbstractEvaluator {

    /* (non-Javadoc)
     * @see org.ixvevex.core.eval.AbstractEvaluator#evaluate(org.ixvevex.core.IIndividual)
     */
    public void evaluate(IIndividual ind) {
        float  sphere_f;
        double sphere_d;

        IGenotype genotype = ind.getGenotype();

        if (genotype instanceof FloatArrayGene) {
            float[] array = ((FloatArrayGene) genotype).getValue();

            sphere_f = 0.0f;

            for (int i=0; i<array.length; i++)
                sphere_f += (array[i]*array[i]);

            ind.setScore(new FloatScore(sphere_f));
        }
        else if (genotype instanceof DoubleArrayGene) {
            double[] array = ((DoubleArrayGene) genotype).getValue();

            sphere_d = 0.0;

            for (int i=0; i<array.length; i++)
                sphere_d += (array[i]*array[i]);

            ind.setScore(new DoubleScore(sphere_d));
        }
        else {
            // Any other genotype receives a null score, which the score comparators do not handle.
            ind.setScore(null);
        }
    }
}
