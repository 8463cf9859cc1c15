package org.ixvevex.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Numbers unique within the JVM and, as they start from the clock, across runs.
 */
public class UniqueID {

    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long nextLong()
    {
        return next.incrementAndGet();
    }

    public static int nextInt()
    {
        // Masking clears the sign bit, so the result is never negative, but two longs can map to
        // one int.
        return (int) (nextLong() & Integer.MAX_VALUE);
    }
}
