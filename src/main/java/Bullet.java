public class Bullet {
    public byte kind;
    /**
     * Eight rows of two ints, all zero until assigned.
     */
    public int[][] pairTable = new int[8][2];
    public byte mode = 2;
    public int posX;
    public int posY;
    public int speedX;
    public int speedY;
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

    {
        // This block runs after the field initializers above, so its assignments are the starting
        // values.
        active = MathUtil.FLAG_TRUE;
        hit = false;
        exploding = false;
        homing = false;
        visible = false;
        removed = false;
        phase = MathUtil.BYTE_ZERO_L;
        // An int constant of -1 is assigned to a byte. This compiles only because the constant
        // fits in the byte range.
        targetIndex = MathUtil.NEG_ONE;
    }
}
