package org.ixvevex.util;

import java.util.Arrays;
import java.util.Random;

/**
 * Random numbers for the operators, all drawn from one shared generator.
 * A single bound n gives values in [0, n); a pair lo, hi gives values in [lo, hi) for
 * float and double, and in [lo, hi] (both ends included) for int and long.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** @return a value in [0, n) */
    public static int randomInt(int n) {
        // nextInt throws IllegalArgumentException when n is zero or negative.
        return RANDOM.nextInt(n);
    }

    /** @return a value in [lo, hi], both ends included */
    public static int randomInt(int lo, int hi) {
        // Widening hi to long before adding 1 keeps hi = Integer.MAX_VALUE from overflowing; the
        // result lies in [lo, hi], so the cast back to int is exact.
        return (int) RANDOM.nextLong(lo, (long) hi + 1);
    }

    /** @return a value in [0, n) */
    public static long randomLong(long n) {
        return RANDOM.nextLong(n);
    }

    /** @return a value in [lo, hi], both ends included */
    public static long randomLong(long lo, long hi) {
        return RANDOM.nextLong(lo, hi + 1);
    }

    /** @return a value in [0, max) */
    public static float randomFloat(float max) {
        return RANDOM.nextFloat() * max;
    }

    /** @return a value in [lo, hi) */
    public static float randomFloat(float lo, float hi) {
        return lo + RANDOM.nextFloat() * (hi - lo);
    }

    /** @return a value in [0, max) */
    public static double randomDouble(double max) {
        return RANDOM.nextDouble() * max;
    }

    /** @return a value in [lo, hi) */
    public static double randomDouble(double lo, double hi) {
        return lo + RANDOM.nextDouble() * (hi - lo);
    }

    /**
     * @return a random permutation of 0, 1, ..., n-1
     */
    public static int[] randomIntSequence(int n) {
        // Drawing n of n values unsorted shuffles the whole pool, which yields a permutation.
        return randomIntegerSample(n, n, false);
    }

    /**
     * @return k distinct values from [0, n), sorted ascending
     */
    public static int[] randomIntegerSample(int k, int n) {
        return randomIntegerSample(k, n, true);
    }

    /**
     * Draws k distinct values from [0, n) (k must not exceed n).
     *
     * @param sorted true to sort the values ascending, false to keep them in drawing order
     */
    public static int[] randomIntegerSample(int k, int n, boolean sorted) {
        int[] pool = new int[n];
        for (int i = 0; i < n; i++)
            pool[i] = i;

        // Partial Fisher-Yates shuffle: the first k places end up holding the sample.
        for (int i = 0; i < k; i++) {
            // j lies in [i, n), so only values not yet chosen can move to place i and none
            // repeats. If k exceeds n, this reaches nextInt(0), which throws.
            int j = i + RANDOM.nextInt(n - i);
            int tmp = pool[i];
            pool[i] = pool[j];
            pool[j] = tmp;
        }

        // k = 0 gives an empty array.
        int[] sample = Arrays.copyOf(pool, k);
        if (sorted)
            Arrays.sort(sample);
        return sample;
    }
}
