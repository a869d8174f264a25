/*
 * Holds the player's state, mostly in static fields read elsewhere: position, lives, score, power
 * level, bombs and the hurt and blink timers. On each tick, update advances the animation and
 * timers, then fires automatic shots through autoShoot and special patterns while world.paused is
 * set, then moves one step by key state. Each shot takes a free slot in world.bullets (removed
 * true), writes a start and a target point into its path, and hands it to world.startBulletMove
 * through setBullet. paint draws the sprite or the hurt animation, then the lives, bombs, five
 * score digits cut from a number strip and, in a boss fight, the boss health bar. world is not set
 * by the constructor and must be assigned before update, paint, setHeroType or setShotOffsets run.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player2 {
    public Image jumpImg;
    public Image jumpImg1;
    public Image frmImg;
    public Image attackImg;
    public Image attackImg1;
    public Image numbersImg;
    
    /**
     * Ranges from 0 to 5: pickUp caps it at 5 and beAttack floors it at 0. It selects the row of
     * every shot table below.
     */
    public static byte powerLevel = 0;
    public GameScreen game;
    /**
     * Score the player must pass for the next extra life; addScore raises it by 10000 each time it
     * is passed.
     */
    public static int lifeUpScore = 10000;
    public static int score = 0;
    /**
     * Top-left corner of the player frame, kept inside minX..maxX and minY..maxY by the move
     * methods.
     */
    public static int x = 45,y = 90;
    public static int frameW,frameH;
    public static byte jumpPress = 0,isLeftRight = 0;
    /**
     * Pixels moved per tick: width by moveLeft and moveRight, height by moveUp and moveDown.
     * Neither is the sprite size.
     */
    public static byte width = 5;
    public static byte height = 6;
    /**
     * Movement bounds, set once in the constructor from the screen size and the first attack
     * frame.
     */
    static int minX = 0;
    static int maxX = 0;
    static int minY = 0;
    static int maxY = 0;
    public static int shootX = 0;
    public static byte shakeOffset = 0;
    /**
     * pickUp raises it to at most 7; reset and the end of a hurt state with lives left set it back
     * to 3.
     */
    static byte bombNum = 3;
    Image healthBarImg;
    Image miniImg;
    Image bombImg;
    static byte heroType = 0;
    GameLevel world;
    static boolean isDead = false;
    static boolean isHurt = false;
    static boolean isJumpAnime = false;
    /**
     * Collision box as x, y, width, height, filled by updateHitBox.
     */
    static int hitBox[] = {0, 0, 0, 0};
    static boolean isBlink = false;
    /**
     * The five decimal digits of score, rebuilt on each paint.
     */
    static byte lblNum[] = new byte[5];
    static int healthBarWidth;
    /**
     * Counts ticks of blinking up to 41; paint shows the sprite while blinkTimer % 8 is below 4.
     */
    static int blinkTimer = 0;
    static int life = 5;
    static int hurtTimer = 0;
    /**
     * Decremented on every autoShoot call; no shot fires while it is above 0, and each shot sets
     * it to 2, 3 or 4.
     */
    static int shootCooldown = 1;
    Bullet bullet;
    int shootTimer = 0;
    /**
     * Length of a burst cycle in autoShoot, set by the shot tables per power level.
     */
    static byte shootDelay = 11;
    /**
     * Starting at -1, the first increment gives 0, so upShoot fires on its first call and
     * spiralShoot starts straight up. The counter is shared by all special patterns.
     */
    static byte shoot = -1;
    static int fanOffset = 0;
    
    void pickUp(byte type) {
        // Type 12 raises the power level and any other type adds a bomb. Both give 100 points,
        // even when the cap stops the raise.
        if(type == 12){
            if(powerLevel < 5) {
                powerLevel++;
                setShotOffsets();
            }
        }else {
            if(bombNum < 7)
                bombNum++;
        }
        addScore(100);
    }
    /**
     * shootX centres the shot on the frame, using a width from world.imageSizes. fanOffset is -3
     * per power level and is where fanShoot's fan starts. Power outside 0..5 leaves both
     * unchanged.
     */
    void setShotOffsets() {
        // For heroType 0 the width row is 3 + powerLevel, the same index columnShoot passes as the
        // bullet image, so the shot stays centred as it grows.
        if (heroType == 0) {
            switch (powerLevel) {
                case 0:shootX = (frameW - world.imageSizes[3][0]) / 2;fanOffset = 0;break;
                case 1:shootX = (frameW - world.imageSizes[4][0]) / 2;fanOffset = -3;break;
                case 2:shootX = (frameW - world.imageSizes[5][0]) / 2;fanOffset = -6;break;
                case 3:shootX = (frameW - world.imageSizes[6][0]) / 2;fanOffset = -9;break;
                case 4:shootX = (frameW - world.imageSizes[7][0]) / 2;fanOffset = -12;break;
                case 5:shootX = (frameW - world.imageSizes[8][0]) / 2;fanOffset = -15;break;
            }
        } else {
            // This hero type uses the same width row at every level; only fanOffset changes.
            switch (powerLevel) {
                case 0:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = 0;break;
                case 1:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = -3;break;
                case 2:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = -6;break;
                case 3:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = -9;break;
                case 4:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = -12;break;
                case 5:shootX = (frameW - world.imageSizes[15][0]) / 2;fanOffset = -15;break;
            }
        }
    }
    
    void initPos() {
        x = 78;y = 140;
    }
    
    /**
     * Swaps the attack frame and its size, and frees every slot in world.bullets so shots already
     * in flight vanish.
     */
    void setHeroType(int type) {
        heroType = (byte) type;
        frmImg = type == 0 ? attackImg : attackImg1;
        frameW = frmImg.getWidth();
        frameH = frmImg.getHeight();
        for (int i = 0; i < world.bullets.length; i++) {
            world.bullets[i].removed = true;
        }
    }
    
    public Player2(GameScreen g) {
        game = g;
        // cheatLevel 2 loads the "_S" image set; any other level loads "_N".
        String color = "_N";
        if (game.cheatLevel == 2)
            color = "_S";
        jumpImg = game.loadImage("/actor/J_0"+color+".png");
        jumpImg1 = game.loadImage("/actor/J_1"+color+".png");
        attackImg = game.loadImage("/actor/A_0"+color+".png");
        attackImg1 = game.loadImage("/actor/A_1"+color+".png");
        miniImg = game.loadImage("/actor/tiny.png");
        bombImg = game.loadImage("/actor/tinyBom.png");
        numbersImg = game.loadImage("/actor/number.png");
        frmImg = attackImg;
        frameW = frmImg.getWidth();
        frameH = frmImg.getHeight();
        // Keeps the whole attack frame on screen; for example, a 176 px wide screen with a 24 px
        // frame gives a maxX of 152.
        minX = 0;
        maxX = game.screenWidth - frameW;
        minY = 0;
        maxY = game.screenHeight - frameH;
    }
    
    int centerX() {
        return x + frameW / 2;
    }
    int centerY() {
        return y + frameH / 2;
    }
    
    static final int unitW = 6;
    static final int unitH = 12;
    
    /**
     * A fixed 6 by 12 box, offset 5 px right and 4 px down from the frame corner, so it is smaller
     * than the sprite. It only changes when this method is called.
     */
    void updateHitBox() {
        hitBox[0] = x + 5;
        hitBox[1] = y + 4;
        hitBox[2] = unitW;
        hitBox[3] = unitH;
    }

    /**
     * Level 0 starts with 3 lives at power 0; other levels start with 5 lives at power 2.
     * setShotOffsets must run after the power change so that shootX and fanOffset match.
     */
    void reset()
    {
        isDead = false;
        life = 3;
        powerLevel = 0;
        if(game.cheatLevel != 0) {
            life +=2;
            powerLevel += 2;
        }
        // Resetting the threshold with score lets extra lives restart at 10000 points.
        lifeUpScore = 10000;
        if(powerLevel > 5)
            powerLevel = 5;
        bombNum = 3;
        isHurt = false;
        isBlink = false;
        setShotOffsets();
        score = 0;
        hurtTimer = 0;
    }
    
    public void paint(Graphics g) {
        
        g.setClip(0, 0, game.screenWidth, game.screenHeight);
        // When dead, only three red text lines are drawn for the player: one centred at y 60 and
        // two in the bottom corners. The HUD below is still painted.
        if (isDead) {
            g.setColor(0xff0000);
            g.drawString("\u6e38\u620f\u7ed3\u675f",(game.screenWidth - game.font.stringWidth("\u6e38\u620f\u7ed3\u675f")) / 2, 60, 0);
            g.drawString("\u83dc\u5355", game.screenWidth - Font.getDefaultFont().stringWidth("\u83dc\u5355")-2,
                        game.screenHeight - Font.getDefaultFont().getHeight() - 2, 0);
            g.drawString("\u5f00\u59cb", 2,
                            game.screenHeight - Font.getDefaultFont().getHeight() - 2, 0);
        } else {
            // While hurt, the normal sprite is hidden and the hurt animation below replaces it.
            if (!isHurt )
            {
                if (!isBlink) {
                    g.drawImage(frmImg, x, y, 0);
                    // isJumpAnime flips on every update, so the two overlay images alternate each
                    // tick, drawn 6 px up and left of the frame.
                    if(isJumpAnime)
                        g.drawImage(jumpImg,x-6, y-6, 0);
                    else
                        g.drawImage(jumpImg1,x-6, y-6, 0);
                } else if(blinkTimer % 8 < 4) {
                    g.drawImage(frmImg, x, y, 0);
                    if(isJumpAnime)
                        g.drawImage(jumpImg,x-6, y-6, 0);
                    else
                        g.drawImage(jumpImg1,x-6, y-6, 0);
                }
            }
        }
        if (isHurt) {
            // hurtTimer/4 picks animFrames 0 to 3, each shown for 4 ticks with its own offset.
            // From 16 until update ends the hurt state, nothing is drawn for the player.
            if(hurtTimer < 4 && hurtTimer >= 0)
                g.drawImage(world.animFrames[hurtTimer/4], x+1, y, 0);
            if(hurtTimer < 8 && hurtTimer >= 4)
                g.drawImage(world.animFrames[hurtTimer/4], x-2, y+3, 0);
            if(hurtTimer < 12 && hurtTimer >= 8)
                g.drawImage(world.animFrames[hurtTimer/4], x, y+7, 0);
            if(hurtTimer < 16 && hurtTimer >= 12)
                g.drawImage(world.animFrames[hurtTimer/4], x, y+2, 0);
        }
        g.setColor(0x040512);
        // One icon per life along the bottom left, 13 px apart.
        for(int i=0; i<life; i++)
            g.drawImage(miniImg,2+i*13,game.screenHeight-16,0);
        // A single bombImg is drawn with its x at screenWidth minus 13 per bomb: 3 bombs on a 176
        // px screen give 137, and 0 bombs put it at the right edge.
        g.drawImage( bombImg, game.screenWidth - ((bombNum)*13), game.screenHeight - 14,0);
        
        // Score 12345 gives the digits 1, 2, 3, 4 and 5. The first digit is not taken mod 10, so a
        // score of 123456 gives 12 there.
        lblNum[0] = (byte)(score / 10000);
        lblNum[1] = (byte)((score / 1000) % 10);
        lblNum[2] = (byte)((score / 100) % 10);
        lblNum[3] = (byte)((score / 10) % 10);
        lblNum[4] = (byte)(score % 10);
        // each digit is clipped out of the number strip
        for(int i=0; i<lblNum.length; i++) {
            // Each digit cell is 8 by 10 px at x 5 + 8i. The strip is shifted left 9 px per digit
            // value so the wanted glyph lands in the clip: digit 3 in cell 1 draws the strip at 5
            // - 27 + 8 = -14.
            g.setClip(5+(i)*8, 5, 8, 10);
            g.drawImage(numbersImg,5-lblNum[i]*9+(i)*8,5,0);
        } 
        g.setClip(0, 0, game.screenWidth, game.screenHeight);
        if(world.bossFight) {
            // Loaded on the first boss frame and then kept.
            if(healthBarImg == null) healthBarImg = game.loadImage("/actor/bloodBar.png");
            g.drawImage(healthBarImg,110,6,0);
            g.setColor(0xbc0000);
            // Scales boss life to a 47 px bar, so 30 of 60 gives 23 px. bossMaxHealth must be
            // nonzero while bossFight is set.
            healthBarWidth = ((world.bossHealth*47)/world.bossMaxHealth);
            g.fillRect(116,10,healthBarWidth,3);
        }
    }

    public boolean beAttack(int injuryDegree) {
       // Returns false only while already hurt, so hits during the hurt animation are ignored.
       if(isHurt)return false;
        life--;
        // Reached only when life was already 0. The method returns true without entering the hurt
        // state or changing anything else.
        if (life < 0) {
            life = 0;
            return true;
        }
        hurtTimer = 0;
        isBlink = true;
        isHurt = true;
        // The high score is checked and saved on every hit, clamped to 99999, which is the most
        // the five-digit display shows.
        if(score > game.highScore) {
            game.highScore = score;
            if(score > 99999)
                game.highScore = 99999;
            game.saveHighScore();
        }
        // Each hit drops one power level.
        powerLevel--;
        if(powerLevel < 0)
            powerLevel = 0;
        // At zero lives the player dies, the bombs are emptied, and world.spawnCount is set to 103.
        if(life <= 0) {
            life = 0;
            isDead = true;
            bombNum = 0;
            world.spawnCount = 103;
        }
        // Keeps shootX and fanOffset matched to the lowered power level.
        setShotOffsets();
        return true;
    }

    /**
     * A drop's kind (11 or 12) goes to pickUp; a pellet's damage or 1000 for body contact
     * goes to beAttack.
     */
    void hit(int value) {
        if (value == 11 || value == 12)
            pickUp((byte) value);
        else
            beAttack(value);
    }
    
    /**
     * The caller must point bullet at a free slot first. Speed and distance are cut to byte, and
     * removed false claims the slot.
     */
    void setBullet(int speed, int distance,byte kind) {
        bullet.stepDelay = (byte) speed;
        bullet.damage = (byte) distance;
        bullet.imageIndex = kind;
        // Every player shot gets kind 10 and a two-point path, from path[0] to path[1], and
        // restarts at phase and stepIndex 0.
        bullet.kind = 10;
        bullet.pathSize = 2;
        bullet.phase = 0;
        bullet.removed = false;
        bullet.stepIndex = 0;
        world.startBulletMove(bullet);
    }
    
    void specialShoot() {
        // Picks one of four patterns: cheatLevel 2 selects the Super variants, and heroType
        // selects spiral or upward.
        if(game.cheatLevel == 2) {
            if(heroType == 0)
                spiralShootSuper();
            else
                upShootSuper();
        } else {
            if(heroType == 0)
                spiralShoot();
            else
                upShoot();
        }
    }
    
        // three bullets per call, spread over twelve directions that rotate each call
        void spiralShoot() {
            shoot++;
            if(shoot > 11)
                shoot = 0;
            // Each of the three passes takes the first free slot, so a full burst needs three free
            // slots.
            for(int t=0; t<3; t++) {
                for(int i=0; i<world.bullets.length; i++) {
                    // In bullets, removed true marks a free slot. Only such slots are taken,
                    // and setBullet clears the flag. With no free slot, this bullet is skipped.
                    if(!world.bullets[i].removed)
                        continue;
                    bullet = world.bullets[i];
                    // Every spiral bullet starts at a fixed point 4 px right and 3 px down from
                    // the frame corner. Its target is 10 px away along an axis, or offset by 3 and
                    // 6 px on the diagonals.
                    bullet.path[0][0] = x+4;
                    bullet.path[0][1] = y+3;
                    // Twelve directions, with 0 up, 3 left, 6 down and 9 right. The three bullets
                    // are four directions apart: shoot 1 gives directions 1, 5, 9.
                    switch((shoot+t*4)%12) {
                        case 0:bullet.path[1][0] = bullet.path[0][0]; bullet.path[1][1] = bullet.path[0][1]-10;break;
                        case 1:bullet.path[1][0] = bullet.path[0][0]-3; bullet.path[1][1] = bullet.path[0][1]-6; break;
                        case 2:bullet.path[1][0] = bullet.path[0][0]-6; bullet.path[1][1] = bullet.path[0][1]-3; break;
                        case 3:bullet.path[1][0] = bullet.path[0][0]-10; bullet.path[1][1] = bullet.path[0][1];  break;
                        case 4:bullet.path[1][0] = bullet.path[0][0]-6; bullet.path[1][1] = bullet.path[0][1]+3; break;
                        case 5:bullet.path[1][0] = bullet.path[0][0]-3; bullet.path[1][1] = bullet.path[0][1]+6; break;
                        case 6:bullet.path[1][0] = bullet.path[0][0]; bullet.path[1][1] = bullet.path[0][1]+10; break;
                        case 7:bullet.path[1][0] = bullet.path[0][0]+3; bullet.path[1][1] = bullet.path[0][1]+6; break;
                        case 8:bullet.path[1][0] = bullet.path[0][0]+6; bullet.path[1][1] = bullet.path[0][1]+3; break;
                        case 9:bullet.path[1][0] = bullet.path[0][0]+10; bullet.path[1][1] = bullet.path[0][1]; break;
                        case 10:bullet.path[1][0] = bullet.path[0][0]+6; bullet.path[1][1] = bullet.path[0][1]-3; break;
                        case 11:bullet.path[1][0] = bullet.path[0][0]+3; bullet.path[1][1] = bullet.path[0][1]-6; break;
                    }
                    setBullet(15, 15, (byte)24);
                    break;
                }    
            }
        }
        void spiralShootSuper() {
            shoot++;
            if(shoot > 11)
                shoot = 0;
            for(int t=0; t<3; t++) {
                for(int i=0; i<world.bullets.length; i++) {
                    if(!world.bullets[i].removed)
                        continue;
                    bullet = world.bullets[i];
                    bullet.path[0][0] = x+4;
                    bullet.path[0][1] = y+3;
                    switch((shoot+t*4)%12) {
                        case 0:bullet.path[1][0] = bullet.path[0][0]; bullet.path[1][1] = bullet.path[0][1]-10;break;
                        case 1:bullet.path[1][0] = bullet.path[0][0]-3; bullet.path[1][1] = bullet.path[0][1]-6; break;
                        case 2:bullet.path[1][0] = bullet.path[0][0]-6; bullet.path[1][1] = bullet.path[0][1]-3; break;
                        case 3:bullet.path[1][0] = bullet.path[0][0]-10; bullet.path[1][1] = bullet.path[0][1];  break;
                        case 4:bullet.path[1][0] = bullet.path[0][0]-6; bullet.path[1][1] = bullet.path[0][1]+3; break;
                        case 5:bullet.path[1][0] = bullet.path[0][0]-3; bullet.path[1][1] = bullet.path[0][1]+6; break;
                        case 6:bullet.path[1][0] = bullet.path[0][0]; bullet.path[1][1] = bullet.path[0][1]+10; break;
                        case 7:bullet.path[1][0] = bullet.path[0][0]+3; bullet.path[1][1] = bullet.path[0][1]+6; break;
                        case 8:bullet.path[1][0] = bullet.path[0][0]+6; bullet.path[1][1] = bullet.path[0][1]+3; break;
                        case 9:bullet.path[1][0] = bullet.path[0][0]+10; bullet.path[1][1] = bullet.path[0][1]; break;
                        case 10:bullet.path[1][0] = bullet.path[0][0]+6; bullet.path[1][1] = bullet.path[0][1]-3; break;
                        case 11:bullet.path[1][0] = bullet.path[0][0]+3; bullet.path[1][1] = bullet.path[0][1]-6; break;
                    }
                    // Same pattern as spiralShoot, but with speed 21 on level 2.
                    setBullet(21, 15, (byte)24);
                    break;
                }    
            }
        }
        
        // fires only on every fourth call
        void upShoot() {
            // shoot cycles from 0 to 3 and a shot fires only at 0, so calls 1, 5, 9 and so on
            // fire. A value above 3 left by the spiral patterns resets to 0 here and fires at
            // once.
            shoot++;
            if(shoot > 3)
                shoot = 0;
            if(shoot != 0)
                return;
            for(int i=0; i<world.bullets.length; i++) {
                if(!world.bullets[i].removed)
                    continue;
                bullet = world.bullets[i];
                // A single shot 30 px straight up, starting 6 px left of the centred shot position
                // and 10 px above the frame.
                bullet.path[0][0] = x+shootX-6;
                bullet.path[0][1] = y-10;
                bullet.path[1][0] = bullet.path[0][0];
                bullet.path[1][1] = y-40;
                setBullet(35, 25, (byte)21);
                break;    
            }
        }
        
        void upShootSuper() {
            shoot++;
            if(shoot > 3)
                shoot = 0;
            if(shoot != 0)
                return;
            for(int i=0; i<world.bullets.length; i++) {
                if(!world.bullets[i].removed)
                    continue;
                bullet = world.bullets[i];
                // Starts 8 px left rather than 6, and moves at speed 50 instead of 35.
                bullet.path[0][0] = x+shootX-8;
                bullet.path[0][1] = y-10;
                bullet.path[1][0] = bullet.path[0][0];
                bullet.path[1][1] = y-40;
                setBullet(50, 25, (byte)21);
                break;    
            }
        }
        
        void autoShoot() {
            // The cooldown counts down even while hurt or dead, so the first tick after recovery
            // can fire at once.
            shootCooldown--;
            if(!isHurt && !isDead) {
                if(shootCooldown > 0)
                    return;
                // While shootTimer is 0 to 5, each allowed call fires, so a burst has six shots
                // spaced by the cooldown. After that, shootTimer counts on each call until it
                // reaches shootDelay and resets to 0. With shootDelay 8, that is a pause of 3
                // calls (timer 6, then 7, then 8 resets).
                if(shootTimer > 5) {
                    if(shootTimer >= shootDelay) {
                        shootTimer = 0;
                        return;
                    }
                    shootTimer++;
                    return;
                }
                shootTimer++;
                if(game.cheatLevel == 2) {
                    if(heroType == 0)
                        columnShootSuper();
                    else
                        fanShootSuper();
                } else {
                    if(heroType == 0)
                        columnShoot();
                    else
                        fanShoot();
                }
            }
        }
        
        /**
         * One shot straight up, from 10 px above the frame to 40 px above it, at x + shootX. With
         * no free slot nothing fires and the cooldown and delay stay as they were.
         */
        void columnShoot() {
            for(int i=0; i<world.bullets.length; i++) {
                if(!world.bullets[i].removed)
                    continue;
                bullet = world.bullets[i];
                bullet.path[0][0] = x+shootX;
                bullet.path[0][1] = y-10;
                bullet.path[1][0] = x+shootX;
                bullet.path[1][1] = y-40;
                // Higher power gives faster bullets, a shorter cooldown and delay, and a larger
                // image index of 3 + powerLevel. A power level outside 0..5 calls no setBullet, so
                // the slot stays free.
                switch(powerLevel) {
                    case 0: shootCooldown = 3; shootDelay = 8; setBullet(12, 10, (byte)3); break;
                    case 1: shootCooldown = 3; shootDelay = 8; setBullet(15, 10, (byte)4); break;
                    case 2: shootCooldown = 3; shootDelay = 7; setBullet(18, 11, (byte)5); break;
                    case 3: shootCooldown = 3; shootDelay = 7; setBullet(21, 11, (byte)6); break;
                    case 4: shootCooldown = 2; shootDelay = 6; setBullet(24, 12, (byte)7); break;
                    case 5: shootCooldown = 2; shootDelay = 6; setBullet(27, 12, (byte)8); break;
                }
                break;    
            }
        }
        
        void columnShootSuper() {
            for(int i=0; i<world.bullets.length; i++) {
                if(!world.bullets[i].removed)
                    continue;
                bullet = world.bullets[i];
                bullet.path[0][0] = x+shootX;
                bullet.path[0][1] = y-10;
                bullet.path[1][0] = x+shootX;
                bullet.path[1][1] = y-40;
                // Same as columnShoot, with faster bullets.
                switch(powerLevel) {
                    // Same table as columnShoot with faster bullets, used on level 2.
                    case 0: shootCooldown = 3; shootDelay = 8; setBullet(16, 10, (byte)3); break;
                    case 1: shootCooldown = 3; shootDelay = 8; setBullet(20, 10, (byte)4); break;
                    case 2: shootCooldown = 3; shootDelay = 7; setBullet(24, 11, (byte)5); break;
                    case 3: shootCooldown = 3; shootDelay = 7; setBullet(28, 11, (byte)6); break;
                    case 4: shootCooldown = 2; shootDelay = 6; setBullet(32, 12, (byte)7); break;
                    case 5: shootCooldown = 2; shootDelay = 6; setBullet(36, 12, (byte)8); break;
                }
                break;    
            }
        }
        
        // one bullet per power level, fanned out by fanOffset
        void fanShoot() {
            // Fires powerLevel + 1 bullets. Their targets start at fanOffset and step 6 px, so
            // the fan is centred. Power 3 gives offsets -9, -3, 3 and 9.
            for(int t=0; t<=powerLevel; t++) {
                for(int i=0; i<world.bullets.length; i++) {
                    if(!world.bullets[i].removed)
                        continue;
                    bullet = world.bullets[i];
                    bullet.path[0][0] = x+shootX;
                    bullet.path[0][1] = y-10;
                    bullet.path[1][0] = x+shootX+fanOffset+(t*6);
                    bullet.path[1][1] = y-40;
                    // Every bullet in the fan resets the cooldown and delay to the same values.
                    // Speed falls from 12 to 10 as the fan gains bullets.
                    switch(powerLevel) {
                        case 0: shootCooldown = 3; shootDelay = 8; setBullet(12, 10, (byte)15); break;
                        case 1: shootCooldown = 3; shootDelay = 8; setBullet(12, 10, (byte)15); break;
                        case 2: shootCooldown = 4; shootDelay = 8; setBullet(11, 11, (byte)15); break;
                        case 3: shootCooldown = 4; shootDelay = 8; setBullet(11, 11, (byte)15); break;
                        case 4: shootCooldown = 4; shootDelay = 9; setBullet(10, 12, (byte)15); break;
                        case 5: shootCooldown = 4; shootDelay = 9; setBullet(10, 12, (byte)15); break;
                    }
                    break;    
                }
            }
        }
        
        void fanShootSuper() {
            for(int t=0; t<=powerLevel; t++) {
                for(int i=0; i<world.bullets.length; i++) {
                    if(!world.bullets[i].removed)
                        continue;
                    bullet = world.bullets[i];
                    bullet.path[0][0] = x+shootX;
                    bullet.path[0][1] = y-10;
                    bullet.path[1][0] = x+shootX+fanOffset+(t*6);
                    bullet.path[1][1] = y-40;
                    // Same layout as fanShoot, with speeds from 16 down to 12.
                    switch(powerLevel) {
                        case 0: shootCooldown = 3; shootDelay = 8; setBullet(16, 10, (byte)15); break;
                        case 1: shootCooldown = 3; shootDelay = 8; setBullet(16, 10, (byte)15); break;
                        case 2: shootCooldown = 4; shootDelay = 8; setBullet(15, 11, (byte)15); break;
                        case 3: shootCooldown = 4; shootDelay = 8; setBullet(14, 11, (byte)15); break;
                        case 4: shootCooldown = 4; shootDelay = 9; setBullet(13, 12, (byte)15); break;
                        case 5: shootCooldown = 4; shootDelay = 9; setBullet(12, 12, (byte)15); break;
                    }
                    break;    
                }
            }
        }
    
    void moveLeft() {
        // The step is applied and then clamped, so a move near an edge stops exactly on the bound.
        x -= width;
        if (x < minX) {
            x = minX;
        }
    }
    
    void moveRight() {
        x += width;
        if (x > maxX) {
            x = maxX;
        }
    }
    
    void moveUp() {
        y -= height;
        if (y < minY) {
            y = minY;
        }
    }
    
    void moveDown() {
        y += height;
        if (y > maxY) {
            y = maxY;
        }
    }
    
    public void update() {
        isJumpAnime = !isJumpAnime;
        // The hurt state ends on the update after hurtTimer passes 24, about 26 ticks after the
        // hit. During it, no shooting, blinking or movement happens. If lives remain, the bombs
        // refill to 3.
        if (isHurt) {
            if (hurtTimer > 24) {
                isHurt = false;
                hurtTimer = 0;
                if (life > 0) {
                    bombNum = 3;
                }
            }
            hurtTimer++;
            return;
        }
        // Because of the early return above, blinking runs only after the hurt state ends, for 41
        // further ticks.
        if (isBlink) {
            blinkTimer++;
            if (blinkTimer > 40) {
                blinkTimer = 0;
                isBlink = false;
            }
        }
        // Special patterns fire every tick while world.paused is set, alongside the normal auto
        // fire.
        if (world.paused) {
            specialShoot();
        }
        autoShoot();
        // Only one direction applies per tick, in the order right, left, down, up, so holding two
        // keys never moves diagonally.
        if (game.keyStates[3] == 1) {
            moveRight();
        } else if (game.keyStates[2] == 1) {
            moveLeft();
        } else if (game.keyStates[1] == 1) {
            moveDown();
        } else if (game.keyStates[0] == 1) {
            moveUp();
        } else {
            isLeftRight = 0;
            jumpPress = 0;
        }
    }
    
    public void paintDemo(Graphics g) {
        // Forces full power each frame and shoots from paint, with no movement, hurt or blink
        // handling.
        isJumpAnime = !isJumpAnime;
        powerLevel = 5;
        setShotOffsets();
        autoShoot();
        g.drawImage(frmImg, x, y, 0);
        if(isJumpAnime)
            g.drawImage(jumpImg,x-6, y-6, 0);
        else
            g.drawImage(jumpImg1,x-6, y-6, 0);
        if (world.paused) {
            specialShoot();
        }
    }
    
    // every 10000 points gives one extra life
    void addScore(int value) {
        // At most one life per call, and the check is strict: score 9950 + 100 = 10050 passes
        // 10000, adds a life and moves the threshold to 20000, but a score of exactly 10000 does
        // not.
        score += value;
        if (score > lifeUpScore) {
            life++;
            lifeUpScore += 10000;
        }
    }
}
