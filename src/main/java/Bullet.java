/**
 * Holds the state of one moving object as public fields, with no behaviour of its own: position,
 * per-step increments, fractional accumulators, a target, an eight-point path and status flags.
 * Other code reads and writes these fields directly.
 */
public class Bullet {
    public byte kind;
    /**
     * Fixed room for eight {x, y} rows, so any pathSize above 8 would index past the array.
     */
    public int[][] path = new int[8][2];
    public byte pathSize = 2;
    public int x;
    public int y;
    public int stepX;
    public int stepY;
    public int targetX;
    public int targetY;
    public byte level = MathUtil.BYTE_FIVE_A;
    public int angle;
    public int distance;
    public int power = MathUtil.VALUE_100;
    public byte state = MathUtil.BYTE_ZERO_A;
    public int timer = MathUtil.INT_ZERO;
    public byte direction;
    public int frame = MathUtil.INT_ZERO;
    public byte owner;
    public boolean active;
    public boolean hit;
    public boolean exploding;
    public boolean homing;
    public boolean visible;
    public boolean removed;
    public byte team;
    public byte phase;
    public byte targetIndex;
    public int stepIndex;
    public byte stepDelay;
    public int stepCounter;
    public int fracX;
    public int fracY;
    public int fracStepX;
    public int fracStepY;
    public boolean reverseX;
    public boolean reverseY;
    public byte layout;
    public byte imageIndex;
    public byte damage;
    /**
     * Fixed-point denominator of the fractional steps. Nothing assigns it, and startBulletMove
     * divides by it.
     */
    public int scale = 10;

    {
        // This block follows every field declaration, so its assignments override the field
        // initializers above.
        active = MathUtil.FLAG_TRUE;
        hit = false;
        exploding = false;
        homing = false;
        visible = false;
        removed = false;
        phase = MathUtil.BYTE_ZERO_L;
        // NEG_ONE is an int constant, but -1 fits in a byte, so this compile-time narrowing is
        // allowed; -1 can never be a valid array index.
        targetIndex = MathUtil.NEG_ONE;
    }
}
