/*
 * Holds one shared Random; the unsigned shift by one clears the sign bit, so the nonnegative
 * results fall in 0 to max - 1, and max 0 returns 0.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();
    public static boolean chancePercent(int percent) {
        return ((random.nextInt() >>> 1) % 100 < percent);
    }

    public static int nextBounded(int max, boolean nonNegative) {
        return (max != 0) ? (nonNegative ? ((random.nextInt() >>> 1) % max) : (random.nextInt() % max)) : 0;
    }
}
