/**
 * An enemy or a drop: a Bullet that GameLevel moves along its path, with the fields of its
 * fight. The statics are shared by the one boss that can be active at a time.
 */
public class Enemy extends Bullet {
    public int health;
    public int delay;
    public int maxDelay;
    public int strength;
    public int score;
    public byte dropImage;
    public byte dropKind;
    public int explosionTicks;
    public int hitCounter;
    public int flashCounter;
    public int offsetX;
    public int offsetY;
    public int shakeTicks;
    public boolean followPath;
    public boolean dead;
    public boolean stepState;
    public static int wingStep;
    public static int wingTimer;
    public static int wingSpeed;
    public static boolean retreating;
    public static boolean exposed;
}
