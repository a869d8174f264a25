/**
 * Collects static numeric constants, six fixed tables of short pairs, a pseudo-random integer
 * generator and an integer square root. Random draws run from randomInt into randomBelow, which
 * advances the single static randomState, so every caller shares one sequence that is seeded from
 * the wall clock on first use. intSqrt builds a floor square root one decimal digit at a time,
 * recursing on value / 100. Both helpers keep intermediate values in static fields (rangeLow,
 * rangeHigh and the sqrt fields), and each call overwrites them.
 */
public class MathUtil {
    public static final boolean FLAG_TRUE = true;

    /**
     * Negative int constants, declared out of numeric order; being int, they need a compile-time
     * narrowing wherever they are assigned to a byte.
     */
    public static final int NEG_SIX = -6;
    public static final int NEG_SEVEN = -7;
    public static final int NEG_ONE = -1;
    public static final int NEG_TWO = -2;
    public static final int NEG_THREE = -3;
    public static final int NEG_FOUR = -4;
    public static final int NEG_FIVE = -5;

    /**
     * These are the Unicode code points of the characters '0' to '9', so a digit character c gives
     * its value as c - CHAR_0, for example 52 - 48 = 4.
     */
    public static final int CHAR_1 = 49;
    public static final int CHAR_2 = 50;
    public static final int CHAR_3 = 51;
    public static final int CHAR_4 = 52;
    public static final int CHAR_5 = 53;
    public static final int CHAR_6 = 54;
    public static final int CHAR_7 = 55;
    public static final int CHAR_8 = 56;
    public static final int CHAR_9 = 57;
    public static final int CHAR_0 = 48;

    public static final byte BYTE_NEG_FIFTY = -50;

    /**
     * Several names share one value and differ only by letter suffix, so changing one of them does
     * not change its twins.
     */
    public static final byte BYTE_ZERO_A = 0;
    public static final byte BYTE_ONE_A = 1;
    public static final byte BYTE_TWO_A = 2;
    public static final byte BYTE_THREE_A = 3;
    public static final byte BYTE_FOUR_A = 4;
    public static final byte BYTE_FIVE_A = 5;
    public static final byte BYTE_SIX_A = 6;
    public static final byte BYTE_SEVEN_A = 7;
    public static final byte BYTE_EIGHT_A = 8;
    public static final byte BYTE_ZERO_B = 0;
    public static final byte BYTE_ONE_B = 1;

    public static final short SHORT_ZERO = 0;

    public static final int VALUE_118 = 118;
    public static final int VALUE_98 = 98;
    public static final int VALUE_20 = 20;
    public static final int VALUE_78 = 78;
    public static final int VALUE_16 = 16;
    public static final int VALUE_58 = 58;
    public static final int VALUE_68 = 68;
    public static final int VALUE_6 = 6;
    public static final int VALUE_40 = 40;

    public static final byte BYTE_ZERO_C = 0;
    public static final byte BYTE_ONE_C = 1;
    public static final byte BYTE_TWO_C = 2;
    public static final byte BYTE_THREE_C = 3;

    /**
     * COLOR_MASK_B equals COLOR_MASK_D, and COLOR_MASK_C equals COLOR_MASK_E, yet they are
     * separate constants, so editing one leaves its twin unchanged.
     */
    public static final int COLOR_MASK_A = 16711422;
    public static final int COLOR_MASK_B = 65278;
    public static final int COLOR_MASK_C = 16711168;
    public static final int COLOR_MASK_D = 65278;
    public static final int COLOR_MASK_E = 16711168;
    public static final int COLOR_MASK_F = 16770143;

    public static final int VALUE_100 = 100;

    public static final byte BYTE_ZERO_D = 0;
    public static final byte BYTE_ONE_D = 1;
    public static final byte BYTE_TWO_D = 2;
    public static final byte BYTE_THREE_D = 3;
    public static final byte BYTE_FOUR_D = 4;
    public static final byte BYTE_FIVE_D = 5;
    public static final byte BYTE_SIX_D = 6;

    public static final byte BYTE_NINE = 9;
    public static final byte BYTE_TEN = 10;
    public static final byte BYTE_ELEVEN = 11;
    public static final byte BYTE_TWELVE = 12;
    public static final byte BYTE_FOURTEEN = 14;
    public static final byte BYTE_FIFTEEN = 15;
    public static final byte BYTE_SIXTEEN = 16;
    public static final byte BYTE_SEVENTEEN = 17;
    public static final byte BYTE_TWENTY = 20;
    public static final byte BYTE_TWENTY_ONE = 21;
    public static final byte BYTE_TWENTY_TWO = 22;
    public static final byte BYTE_TWENTY_THREE = 23;
    public static final byte BYTE_TWENTY_FOUR = 24;

    public static final int INT_ZERO = 0;
    public static final int INT_ONE = 1;
    public static final int INT_TWO = 2;
    public static final int INT_THREE = 3;
    public static final int INT_FOUR = 4;

    public static final int VALUE_60 = 60;

    public static final byte BYTE_ZERO_E = 0;

    public static final byte BYTE_TWO_E = 2;

    public static final byte BYTE_TWENTY_FIVE = 25;
    public static final byte BYTE_ZERO_L = 0;
    public static final byte BYTE_ONE_L = 1;
    public static final byte BYTE_TWO_L = 2;
    public static final byte BYTE_THREE_E = 3;
    public static final byte BYTE_FOUR_E = 4;
    public static final byte BYTE_FIVE_E = 5;
    public static final byte BYTE_SIX_E = 6;
    public static final byte BYTE_SEVEN_E = 7;
    public static final byte BYTE_EIGHT_E = 8;
    public static final byte BYTE_NINE_L = 9;
    public static final byte BYTE_TEN_L = 10;
    public static final byte BYTE_ELEVEN_L = 11;
    public static final byte BYTE_TWELVE_L = 12;
    public static final byte BYTE_THIRTEEN_L = 13;
    public static final byte BYTE_FOURTEEN_B = 14;
    public static final byte BYTE_FIFTEEN_B = 15;
    public static final byte BYTE_SIXTEEN_B = 16;
    public static final byte BYTE_SEVENTEEN_B = 17;
    public static final byte BYTE_EIGHTEEN = 18;
    public static final byte BYTE_NINETEEN = 19;
    public static final byte BYTE_TWENTY_B = 20;
    public static final byte BYTE_TWENTY_ONE_B = 21;
    public static final byte BYTE_TWENTY_TWO_B = 22;
    public static final byte BYTE_TWENTY_THREE_L = 23;
    public static final byte BYTE_TWENTY_FOUR_L = 24;

    public static final byte BYTE_ZERO_F = 0;
    public static final byte BYTE_ONE_F = 1;
    public static final byte BYTE_TWO_F = 2;
    public static final byte BYTE_THREE_F = 3;
    public static final byte BYTE_ONE_G = 1;
    public static final byte BYTE_ONE_H = 1;

    public static final byte BYTE_ZERO_G = 0;
    public static final byte BYTE_ZERO_H = 0;
    public static final byte BYTE_ONE_I = 1;
    public static final byte BYTE_TWO_I = 2;
    public static final byte BYTE_THREE_I = 3;
    public static final byte BYTE_FOUR_I = 4;
    public static final byte BYTE_FIVE_I = 5;
    public static final byte BYTE_SIX_I = 6;
    public static final byte BYTE_SEVEN_I = 7;
    public static final byte BYTE_EIGHT_I = 8;
    public static final byte BYTE_NINE_I = 9;
    public static final byte BYTE_TEN_I = 10;
    public static final byte BYTE_ELEVEN_I = 11;
    public static final byte BYTE_TWELVE_I = 12;
    public static final byte BYTE_THIRTEEN_I = 13;
    public static final byte BYTE_FOURTEEN_I = 14;
    public static final byte BYTE_FIFTEEN_I = 15;
    public static final byte BYTE_SIXTEEN_I = 16;

    public static final byte BYTE_FIVE_J = 5;
    public static final byte BYTE_FOUR_J = 4;
    public static final byte BYTE_THREE_J = 3;

    /**
     * These values stay within the signed byte range of -128 to 127, so they need no cast.
     */
    public static final byte BYTE_EIGHTY = 80;
    public static final byte BYTE_SIXTY = 60;
    public static final byte BYTE_FORTY = 40;

    public static final byte BYTE_ZERO_K = 0;
    public static final byte BYTE_ONE_K = 1;
    public static final byte BYTE_TWO_K = 2;

    /**
     * Each row is a pair of shorts, and each of the six tables ends with the row {1, 100}. The
     * tables differ in length, so any reader must bound its index by the table's own length.
     */
    static final short[][] levelPattern1 = {
            {38, 1}, {12, 1}, {22, 1}, {12, 1}, {22, 1}, {12, 3}, {22, 1}, {18, 1}, {12, 3}, {3, 3},
            {12, 4}, {1, 4}, {12, 4}, {12, 1}, {12, 1}, {16, 3}, {12, 3}, {18, 1}, {12, 3}, {33, 10},
            {12, 1}, {12, 1}, {12, 4}, {12, 4}, {12, 1}, {12, 3}, {12, 3}, {12, 1}, {12, 3}, {1, 3},
            {12, 11}, {12, 1}, {12, 1}, {12, 1}, {16, 1}, {12, 3}, {12, 4}, {12, 1}, {12, 3}, {80, 2},
            {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2},
            {1, 2}, {1, 2}, {1, 10}, {99, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2},
            {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 100}
    };

    /**
     * Same two-short row shape as levelPattern1, and also ends with {1, 100}.
     */
    static final short[][] levelPattern2 = {
            {38, 1}, {12, 1}, {12, 1}, {12, 1}, {12, 4}, {12, 4}, {12, 1}, {18, 1}, {12, 3}, {3, 10},
            {99, 9}, {40, 9}, {40, 9}, {40, 9}, {40, 9}, {1, 4}, {40, 9}, {40, 9}, {40, 9}, {40, 9},
            {40, 9}, {1, 3},
            {40, 9}, {40, 9}, {40, 9}, {33, 10}, {55, 1}, {12, 1}, {12, 4}, {12, 1},
            {12, 1}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {38, 1}, {12, 1}, {12, 1}, {12, 11},
            {12, 1}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {12, 4}, {1, 4}, {12, 4}, {12, 1},
            {12, 1}, {16, 3}, {12, 3}, {18, 1}, {12, 3}, {33, 10}, {12, 1},
            {12, 1}, {12, 4}, {12, 4}, {12, 1}, {12, 3}, {12, 3}, {12, 1}, {12, 3},
            {33, 11}, {12, 1}, {12, 4}, {12, 1}, {12, 1}, {16, 1}, {12, 3}, {12, 4},
            {12, 1}, {12, 3}, {99, 12}, {1, 100}
    };

    static final short[][] levelPattern3 = {
            {38, 1}, {12, 1}, {22, 1}, {12, 1}, {12, 1}, {12, 4}, {12, 1}, {22, 5}, {12, 3}, {3, 10},
            {1, 9}, {40, 9}, {40, 9}, {40, 9}, {40, 9}, {1, 2}, {40, 9}, {40, 9}, {40, 9}, {40, 9},
            {40, 9}, {1, 2},
            {40, 9}, {40, 9}, {40, 9}, {33, 10}, {55, 1}, {12, 1}, {12, 4}, {12, 1},
            {12, 5}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {38, 1}, {12, 1}, {12, 1}, {12, 11},
            {12, 1}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {12, 4}, {1, 4}, {12, 4}, {22, 5},
            {12, 1}, {16, 3}, {12, 3}, {18, 1}, {12, 3}, {33, 10},
            {12, 1}, {12, 1}, {12, 4}, {12, 4}, {12, 1}, {12, 3}, {12, 3}, {12, 1},
            {12, 3}, {33, 11}, {12, 1}, {12, 4}, {12, 1}, {12, 1}, {16, 1}, {12, 5}, {12, 4},
            {12, 1}, {12, 3}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2},
            {1, 2}, {1, 11}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2},
            {1, 1}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 100}
    };

    static final short[][] levelPattern4 = {
            {38, 1}, {12, 1}, {22, 6}, {12, 1}, {12, 1}, {12, 4}, {12, 1}, {22, 6}, {12, 3}, {3, 3},
            {1, 9}, {12, 6}, {12, 6}, {12, 6}, {12, 6}, {33, 10}, {40, 9}, {40, 9}, {1, 1},
            {40, 9}, {1, 1}, {40, 9},
            {55, 1}, {12, 1}, {12, 4}, {12, 1},
            {12, 5}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {38, 1}, {12, 1}, {12, 1}, {12, 11},
            {12, 1}, {12, 3}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {12, 4}, {1, 4}, {12, 4}, {22, 5},
            {12, 1}, {16, 3}, {12, 3}, {18, 1}, {12, 3}, {33, 10},
            {12, 1}, {12, 1}, {12, 4}, {12, 4}, {12, 1}, {12, 3}, {12, 3}, {12, 6},
            {12, 3}, {33, 11}, {12, 1}, {12, 4}, {12, 6}, {33, 11}, {16, 1}, {12, 5}, {12, 4},
            {12, 1}, {12, 3}, {22, 1}, {12, 1}, {12, 1}, {12, 4}, {12, 4}, {12, 1},
            {12, 3}, {12, 3}, {12, 6}, {12, 3}, {33, 10}, {12, 1}, {12, 4}, {22, 2}, {12, 6},
            {16, 1}, {12, 2}, {12, 4}, {12, 1}, {12, 3}, {99, 13}, {1, 100}
    };

    static final short[][] levelPattern5 = {
            {38, 1}, {12, 6}, {22, 6}, {12, 1}, {12, 1}, {12, 4}, {12, 1}, {22, 6}, {12, 6}, {3, 3},
            {1, 9}, {12, 6}, {12, 6}, {12, 6}, {12, 7}, {33, 10}, {40, 9}, {40, 9}, {40, 9},
            {40, 9}, {55, 1}, {12, 7}, {12, 7}, {12, 4}, {12, 7},
            {12, 3}, {12, 1}, {18, 1}, {12, 6}, {3, 3}, {38, 1}, {12, 1}, {12, 1}, {33, 11},
            {12, 1}, {12, 4}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {12, 4}, {1, 7}, {12, 4}, {22, 5},
            {12, 1}, {16, 3}, {12, 7}, {18, 1}, {12, 6},
            {33, 10}, {12, 6}, {12, 1}, {12, 4}, {12, 7}, {12, 1}, {12, 3}, {12, 3},
            {12, 6}, {12, 3}, {33, 11}, {12, 1}, {12, 4}, {12, 6}, {12, 1}, {16, 1}, {12, 5},
            {12, 7}, {12, 4}, {12, 7}, {22, 1}, {40, 9}, {40, 9}, {40, 9}, {40, 9}, {44, 11},
            {44, 9}, {40, 9}, {40, 9}, {40, 9}, {40, 9}, {12, 6}, {33, 11}, {12, 6}, {12, 4},
            {12, 7}, {12, 6}, {12, 3}, {12, 6}, {12, 6}, {33, 10}, {12, 1},
            {12, 4}, {22, 7}, {12, 6}, {16, 1}, {12, 7}, {12, 4}, {12, 1}, {12, 7},
            {22, 11}, {1, 100}
    };

    /**
     * The longest of the six tables, with the same row shape and the same closing {1, 100} row.
     */
    static final short[][] levelPattern6 = {
            {38, 1}, {12, 6}, {22, 6}, {12, 1}, {12, 8}, {12, 4}, {12, 1}, {22, 6}, {12, 8}, {3, 3},
            {1, 11}, {12, 8}, {12, 6}, {12, 6}, {12, 7}, {33, 10}, {1, 2}, {1, 2}, {1, 2},
            {1, 2}, {1, 2}, {1, 2}, {1, 2}, {1, 2}, {40, 9}, {40, 9},
            {40, 9}, {40, 9}, {1, 2}, {40, 9}, {1, 2}, {40, 9}, {1, 2}, {40, 9},
            {1, 2}, {40, 9}, {1, 2}, {40, 9}, {40, 9}, {1, 2}, {40, 9}, {1, 2},
            {40, 9}, {1, 2}, {40, 9}, {1, 2}, {33, 11}, {55, 1}, {12, 7}, {12, 6}, {12, 4}, {12, 7},
            {12, 3}, {12, 1}, {18, 1}, {12, 6}, {3, 3}, {38, 1}, {12, 8}, {12, 8},
            {12, 11}, {12, 1}, {12, 8}, {12, 1}, {18, 1}, {12, 3}, {3, 3}, {12, 4}, {1, 7}, {12, 4},
            {22, 5}, {12, 1}, {16, 3}, {12, 7}, {18, 1}, {12, 6}, {33, 10}, {12, 6},
            {12, 1}, {12, 4}, {12, 7}, {12, 1}, {12, 3}, {12, 3}, {12, 6}, {12, 3},
            {33, 11}, {12, 1}, {12, 4}, {33, 11}, {15, 11}, {12, 6}, {12, 1}, {16, 8}, {12, 8},
            {12, 7}, {12, 4}, {12, 7}, {22, 1}, {12, 6}, {12, 8}, {12, 4}, {12, 7},
            {12, 7}, {12, 3}, {12, 3}, {12, 6}, {12, 3}, {33, 8}, {12, 1}, {12, 4},
            {12, 6}, {12, 1}, {33, 11}, {12, 8}, {12, 7}, {12, 4}, {12, 7}, {22, 8},
            {12, 6}, {12, 8}, {12, 6}, {12, 4}, {12, 7}, {12, 8}, {12, 3}, {12, 6},
            {12, 8}, {33, 10}, {12, 1}, {12, 4}, {22, 7}, {12, 6}, {16, 1}, {12, 7},
            {12, 4}, {12, 8}, {12, 7}, {99, 14}, {1, 100}
    };

    /**
     * -1 marks the generator as unseeded. After the first call the state is at least 1, so the
     * clock seed is taken only once.
     */
    static long randomState = -1;
    /**
     * Lehmer generator constants: modulus 2^31 - 1 and multiplier 16807.
     */
    static final long randomModulus = 2147483647L;
    static final long randomMultiplier = 16807L;

    /**
     * Returns a value from 0 to n inclusive, because n is widened by one before the modulo. For
     * example, randomBelow(5) takes the remainder mod 6, which gives 0 to 5. An argument of -1
     * makes the divisor 0, which throws ArithmeticException.
     */
    static int randomBelow(int n) {
        n = n + 1;
        if (randomState == -1L) {
            // A millisecond clock value can exceed the modulus. Multiplied by 16807 it still fits
            // in a long, and the step below brings the state under the modulus.
            randomState = System.currentTimeMillis();
        }
        // Once the state is below 2^31, the product stays under about 3.6e13 and cannot overflow a
        // long.
        randomState = randomMultiplier * randomState % randomModulus;
        // After the modulo the state lies in 0 to 2^31 - 2. Adding 1 moves it to 1 to 2^31 - 1, so
        // it can never reach 0, where multiplication would keep it at 0 for good.
        randomState += 1L;
        return (int)(randomState % n);
    }

    /**
     * Scratch bounds for randomInt. They are static, so each call replaces the values left by the
     * previous one.
     */
    static int rangeLow;
    static int rangeHigh;

    /**
     * Returns a value between a and b inclusive, in either argument order. For example,
     * randomInt(7, 3) sets low to 3 and high to 7, draws randomBelow(4) in 0 to 4, and adds 3 to
     * give 3 to 7. When a equals b, it returns at once without advancing randomState or touching
     * the range fields.
     */
    static int randomInt(int a, int b) {
        if (a == b) {
            return a;
        }

        rangeLow = a > b ? b : a;
        rangeHigh = a > b ? a : b;

        return randomBelow(rangeHigh - rangeLow) + rangeLow;
    }

    static int sqrtResult;
    static int sqrtRemainder;
    static int sqrtDigit;

    /**
     * Floor square root of a non-negative value. Worked example for 1234: the recursion gives
     * intSqrt(12) = 3, the remainder is 1234 - 900 = 334, and the digit estimate is 334 / 60 = 5.
     * Since 5 * 65 = 325 <= 334, the result is 35, and 35^2 = 1225 <= 1234 < 36^2.
     */
    public static final int intSqrt(int value) {
        // Base case for 0 to 99: count down from 9 to the largest square not above value. A
        // negative value never meets this exit test, so callers must pass value >= 0.
        if (value < 100) {
            sqrtResult = 9;

            while (value < sqrtResult * sqrtResult) {
                sqrtResult--;
            }
        } else {
            // The static sqrt fields are overwritten by this recursive call. That causes no harm,
            // because this frame reads them only after the call has returned.
            sqrtResult = intSqrt(value / 100);
            sqrtRemainder = value - (sqrtResult * sqrtResult * 100);
            // In this branch value >= 100, so the recursive root is at least 1 and the divisor 20
            // * sqrtResult is never 0. Because d * (20r + d) <= remainder implies d <= remainder /
            // 20r, this quotient is an upper bound on the true next digit.
            sqrtDigit = sqrtRemainder / (sqrtResult * 20);

            // Steps down from that upper bound to the largest digit d with d * (20r + d) within
            // the remainder, which is the standard digit-by-digit square root test.
            while (sqrtDigit * (sqrtResult * 20 + sqrtDigit) > sqrtRemainder) {
                sqrtDigit--;
            }

            // Appends the new digit, so each level of recursion adds one decimal digit to the
            // root.
            sqrtResult = sqrtResult * 10 + sqrtDigit;
        }

        return sqrtResult;
    }
}
