/*
 * Runs one level of a vertical scrolling shooter. It keeps fixed pools of player shots, enemy
 * shots and enemy slots, a wrapping background with a drifting cloud band, and a scripted spawner.
 * Each update tick moves the player, scrolls, reads the spawn script, moves both shot pools and
 * steps every enemy along its path; render then draws everything and resolves collisions last. A
 * slot is free whenever its removed flag is set, and the spawn, fire and drop code reuses the
 * first free one through the shared cursors current and currentBullet. Shots and enemies move by
 * per-tick steps that startBulletMove derives from path points and advanceBullet applies.
 * loadLevel must run before update or render, because it sets the script, background, map height
 * and level images.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameLevel {
    public GameScreen game;
    Player2 player;
    public static byte defaultFlag = 1;
    /**
     * Image table shared by enemies, drops and shots, indexed by each object's imageIndex. The
     * shot images fill 3 to 8, 14 to 16, 21 and 24 for the whole game, while 0 to 2, 9 to 13, 17
     * to 20, 22 and 23 hold the current level's enemy and drop images.
     */
    Image[] enemyImages = new Image[25];
    /**
     * Cached width in [i][0] and height in [i][1] for each enemyImages entry, 0 by 0 for an empty
     * one. Spawn, movement, culling and collision code read sizes from here rather than from the
     * images, so the cache must be refreshed whenever an entry changes.
     */
    static byte[][] imageSizes;
    Image[] animFrames = new Image[4];
    /**
     * Player shots; checkCollisions tests them against enemies only.
     */
    Bullet[] bullets = new Bullet[30];
    /**
     * Enemy slots, all reused: removed marks a free slot and dead an exploding one.
     */
    Enemy[] enemies = new Enemy[12];
    /**
     * Enemy shots; checkCollisions tests them against the player only, and acquireBullet hands out
     * the first free one.
     */
    Bullet[] pellets = new Bullet[15];
    /**
     * Cursor on the enemy being set up, moved or drawn. Every acquire method and both the update
     * and draw loops reassign it, so code that reads current after calling a spawn method sees the
     * newly acquired enemy, not the one it started with.
     */
    Enemy current;
    /**
     * Cursor on the shot being fired, moved or drawn; acquireBullet, moveBullets and drawBullets
     * all reassign it.
     */
    Bullet currentBullet;
    Image background;
    Scenery cloudBand;
    Image[] clouds;
    static boolean finished = false;
    /**
     * Height of the background image and the wrap period of scrollOffset. loadLevel must set it
     * before any scroll, because the modulo by a zero height would throw.
     */
    static int mapHeight;
    /**
     * Kept in [0, mapHeight) by the modulo after each advance.
     */
    static int scrollOffset = 0;
    static int scrollSpeed = 1;
    static boolean backgroundDrawn = false;
    /**
     * Spawn script: rows of {delay, state} that updateSpawner reads one at a time.
     */
    short[][] pattern;
    static short patternIndex = 0;
    static int waitTicks = 0;
    /**
     * Spawn countdown; updateSpawner acts whenever it is below zero.
     */
    static int timer = -1;
    static int spawnCount;
    /**
     * Scratch value for readShort.
     */
    static short readValue = 0;
    /**
     * Current script action: 0 reads the next row, 1 to 14 spawn one group, and 100 ends the
     * level.
     */
    static int patternState = 0;
    static boolean bossFight = false;
    /**
     * Kept equal to the boss's health by checkCollisions, floored at 0, and set with bossMaxHealth
     * by configureBoss.
     */
    static int bossHealth = 0;
    static int bossMaxHealth = 0;
    /**
     * tileWidth to hitHeight are scratch sizes for checkCollisions.
     */
    static int tileWidth;
    static int tileHeight;
    static int hitWidth;
    static int hitHeight;
    /**
     * While set, enemies do not fire, and enemy shots and enemy bodies cannot hurt the player.
     */
    static boolean paused = false;
    static int pauseTicks = 60;
    /**
     * minX to maxY bound the area outside which shots and finished enemies are freed. minX is also
     * the x at which the map and clouds are drawn, so the charging boss's shake moves both.
     */
    static int minX = 0;
    static int minY = 0;
    static int maxX = 0;
    static int maxY = 0;
    /**
     * dx to stepSize are scratch values for startBulletMove, shared statics, so only one step
     * computation can run at a time.
     */
    static int dx;
    static int dy;
    static int moveX;
    static int moveY;
    static int distance;
    static int stepSize;
    /**
     * Pool index shared by moveBullets and drawBullets.
     */
    static int cursor;

    /**
     * Frees every slot in all three pools by setting removed, without touching their other fields.
     * loadLevel calls it first so that no shot or enemy carries over, and the pools must already
     * have been filled by loadImages.
     */
    void clearAll() {
        for (int i = 0; i < pellets.length; ++i) {
            pellets[i].removed = true;
        }
        for (int i = 0; i < bullets.length; ++i) {
            bullets[i].removed = true;
        }
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i].removed = true;
        }
    }

    public GameLevel(GameScreen game) {
        this.game = game;
        loadImages();
    }

    /**
     * Fills the three pools with new objects, so it must run before clearAll or any spawn. It then
     * loads the shot images that stay for the whole game. The screen size becomes the far corner
     * of the cull area.
     */
    public void loadImages() {
        maxX = GameScreen.screenWidth;
        maxY = GameScreen.screenHeight;
        for (int i = 0; i < pellets.length; ++i) {
            pellets[i] = new Bullet();
        }
        for (int i = 0; i < bullets.length; ++i) {
            bullets[i] = new Bullet();
        }
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i] = new Enemy();
        }
        String imageSuffix = "_N";
        // cheatLevel 2 switches the suffixed shot images to their _S set; K0 and Z1 have only one
        // version.
        if (GameScreen.cheatLevel == 2) {
            imageSuffix = "_S";
        }
        enemyImages[3] = game.loadImage("/shot/M0" + imageSuffix + ".png");
        enemyImages[4] = game.loadImage("/shot/M1" + imageSuffix + ".png");
        enemyImages[5] = game.loadImage("/shot/M2" + imageSuffix + ".png");
        enemyImages[6] = game.loadImage("/shot/M3" + imageSuffix + ".png");
        enemyImages[7] = game.loadImage("/shot/M4" + imageSuffix + ".png");
        enemyImages[8] = game.loadImage("/shot/M5" + imageSuffix + ".png");
        enemyImages[14] = game.loadImage("/shot/K0.png");
        enemyImages[21] = game.loadImage("/shot/K1" + imageSuffix + ".png");
        enemyImages[24] = game.loadImage("/shot/K2" + imageSuffix + ".png");
        enemyImages[15] = game.loadImage("/shot/Z0" + imageSuffix + ".png");
        enemyImages[16] = game.loadImage("/shot/Z1.png");
        // The cache gets one row for each image slot, so later refreshes write into it without
        // reallocating.
        imageSizes = new byte[enemyImages.length][2];
        computeImageSizes();
        // System.gc and Thread.yield ask the VM to reclaim memory after the large loads.
        System.gc();
        Thread.yield();
    }

    /**
     * Rebuilds the whole size cache from enemyImages. Sizes are narrowed to byte, which keeps
     * values up to 127 exactly.
     */
    void computeImageSizes() {
        for (int i = 0; i < enemyImages.length; ++i) {
            if (enemyImages[i] == null) {
                imageSizes[i][0] = 0;
                imageSizes[i][1] = 0;
            } else {
                imageSizes[i][0] = (byte) enemyImages[i].getWidth();
                imageSizes[i][1] = (byte) enemyImages[i].getHeight();
            }
        }
    }

    /**
     * Loads the enemy, drop, explosion and cloud images for a level. The cloud band is created
     * with y 999, so updateScroll regenerates it on its next call whenever the screen is shorter
     * than that. The size cache is refreshed last so that it covers the new slots.
     */
    void loadLevelImages() {
        enemyImages[0] = game.loadImage("/enemy/s1.png");
        enemyImages[1] = game.loadImage("/enemy/s2.png");
        enemyImages[2] = game.loadImage("/enemy/s3.png");
        enemyImages[9] = game.loadImage("/enemy/s4.png");
        enemyImages[10] = game.loadImage("/enemy/s5.png");
        enemyImages[11] = game.loadImage("/enemy/s6.png");
        enemyImages[12] = game.loadImage("/enemy/s7.png");
        enemyImages[13] = game.loadImage("/enemy/s8.png");
        enemyImages[23] = game.loadImage("/enemy/s9.png");
        enemyImages[17] = game.loadImage("/enemy/s10.png");
        enemyImages[22] = game.loadImage("/enemy/s11.png");
        // Slot 18 starts out sharing slot 22's image; a boss image replaces it when the script
        // reaches a boss.
        enemyImages[18] = enemyImages[22];
        enemyImages[20] = game.loadImage("/enemy/w.png");
        enemyImages[19] = game.loadImage("/enemy/b.png");
        animFrames[0] = game.loadImage("/animation/bl_1.png");
        animFrames[1] = game.loadImage("/animation/bl_2.png");
        animFrames[2] = game.loadImage("/animation/bl_3.png");
        animFrames[3] = game.loadImage("/animation/bl_4.png");
        cloudBand = new Scenery();
        cloudBand.y = 999;
        clouds = new Image[3];
        for (int i = 0; i < clouds.length; ++i) {
            clouds[i] = game.loadImage("/map/yun" + (i + 1) + ".png");
        }
        computeImageSizes();
    }

    /**
     * Releases the level-only images and the cloud band so they can be collected. Shot images and
     * the background stay. Afterwards updateScroll and drawBackground cannot run until
     * loadLevelImages recreates cloudBand and clouds. imageSizes still holds the old sizes.
     */
    void unloadLevelImages() {
        enemyImages[0] = null;
        enemyImages[1] = null;
        enemyImages[2] = null;
        enemyImages[9] = null;
        enemyImages[10] = null;
        enemyImages[11] = null;
        enemyImages[12] = null;
        enemyImages[13] = null;
        enemyImages[23] = null;
        enemyImages[17] = null;
        enemyImages[22] = null;
        enemyImages[18] = null;
        enemyImages[20] = null;
        enemyImages[19] = null;
        animFrames[0] = null;
        animFrames[1] = null;
        animFrames[2] = null;
        animFrames[3] = null;
        cloudBand = null;
        clouds = null;
        System.gc();
        Thread.yield();
    }

    /**
     * Releases the background; drawBackground and drawHud both need it again before their next
     * call.
     */
    void unloadBackground() {
        background = null;
        System.gc();
        Thread.yield();
    }

    /**
     * Resets the pools and level state, then picks the script and background for levels 1 to 6.
     * Levels 2 and 4 share background 2, and levels 3 and 5 share background 3. Any other level
     * number keeps the previous pattern and asks for background index 0. Order matters here: the
     * background must load before mapHeight is read, and loadLevelImages must create cloudBand
     * before its y is reset at the end.
     */
    public void loadLevel(int level) throws Exception {
        this.clearAll();
        int backgroundIndex = 0;
        switch (level) {
            case 1:
                scrollSpeed = 2;
                pattern = MathUtil.levelPattern1;
                backgroundIndex = 1;
                break;
            case 2:
                scrollSpeed = 2;
                backgroundIndex = 2;
                pattern = MathUtil.levelPattern2;
                break;
            case 3:
                scrollSpeed = 2;
                backgroundIndex = 3;
                pattern = MathUtil.levelPattern3;
                break;
            case 4:
                scrollSpeed = 2;
                backgroundIndex = 2;
                pattern = MathUtil.levelPattern4;
                break;
            case 5:
                scrollSpeed = 2;
                backgroundIndex = 3;
                pattern = MathUtil.levelPattern5;
                break;
            case 6:
                scrollSpeed = 2;
                backgroundIndex = 6;
                pattern = MathUtil.levelPattern6;
                break;
            default:
                break;
        }
        // The file name comes from the index; level 4, for example, loads /map/Level2.png.
        background = game.loadImage("/map/Level" + backgroundIndex + ".png");
        mapHeight = background.getHeight();
        loadLevelImages();
        // A timer of 10 delays the first script read by 11 ticks, because updateSpawner acts only
        // once the countdown drops below zero.
        timer = 10;
        patternIndex = 0;
        paused = false;
        pauseTicks = 40;
        patternState = 0;
        finished = false;
        minX = 0;
        minY = 0;
        // Clears any screen shake left over from a charging boss.
        Player2.shakeOffset = 0;
        bossFight = false;
        cloudBand.y = 999;
    }

    /**
     * Advances the background scroll and the cloud band by one tick. Once the band's top has moved
     * below the screen, the band is rebuilt with a segment count from MathUtil.randomInt(4, 8) and
     * placed far above the screen, so it takes a while to arrive. For example, 5 segments and a
     * random extra of 100 put y at -5*47 - 100 - 900 = -1235.
     */
    void updateScroll() {
        scrollOffset += scrollSpeed;
        // Wraps the offset; with a map 480 px tall, offset 479 and speed 2, the new offset is 1.
        scrollOffset %= mapHeight;
        if (cloudBand.y > GameScreen.screenHeight) {
            cloudBand.segmentCount = MathUtil.randomInt(4, 8);
            cloudBand.y = -cloudBand.segmentCount * 47 - MathUtil.randomInt(0, 400) - 900;
            // bottomY is the band's lower edge, computed from the top piece, the bottom piece and
            // segmentCount - 2 middle pieces.
            cloudBand.bottomY = cloudBand.y + (cloudBand.segmentCount - 2) * clouds[1].getHeight() + clouds[0].getHeight() + clouds[2].getHeight();
            // The band moves faster than the map by MathUtil.randomInt(2, 3) px per tick, so it
            // overtakes the background.
            cloudBand.speed = scrollSpeed + MathUtil.randomInt(2, 3);
            // clipTop lies 40 px inside the top of the band and clipBottom 30 px inside its
            // bottom. drawBackground repaints the map only above clipTop and below clipBottom,
            // leaving the span between them to the cloud images.
            cloudBand.clipTop = cloudBand.y + 40;
            cloudBand.clipBottom = cloudBand.bottomY - 30;
        }
        // All four edges move by the same speed, so their spacing stays fixed.
        cloudBand.y += cloudBand.speed;
        cloudBand.clipTop += cloudBand.speed;
        cloudBand.clipBottom += cloudBand.speed;
        cloudBand.bottomY += cloudBand.speed;
    }

    /**
     * Paints the scrolling map and then the cloud band. The map is drawn as three copies stacked
     * mapHeight apart around scrollOffset; with the offset in [0, mapHeight), they cover y from
     * -mapHeight to 2*mapHeight. When an edge of the band is on screen, only the part of the map
     * outside the band is drawn, clipped to that strip, which skips map pixels the clouds will
     * cover.
     */
    void drawBackground(Graphics g) {
        // The band's upper edge is on screen, so only the strip from the top of the screen down to
        // clipTop is painted.
        if (cloudBand.clipTop > 0 && cloudBand.clipTop <= GameScreen.screenHeight) {
            g.setClip(0, 0, GameScreen.screenWidth, cloudBand.clipTop);
            g.drawImage(background, minX, scrollOffset - mapHeight, 0);
            g.drawImage(background, minX, scrollOffset, 0);
            g.drawImage(background, minX, scrollOffset + mapHeight, 0);
            backgroundDrawn = true;
        }
        // The band's lower edge is on screen, so only the strip from clipBottom down to the bottom
        // of the screen is painted.
        if (cloudBand.clipBottom >= 0 && cloudBand.clipBottom < GameScreen.screenHeight) {
            g.setClip(0, cloudBand.clipBottom, GameScreen.screenWidth, GameScreen.screenHeight - cloudBand.clipBottom);
            g.drawImage(background, minX, scrollOffset - mapHeight, 0);
            g.drawImage(background, minX, scrollOffset, 0);
            g.drawImage(background, minX, scrollOffset + mapHeight, 0);
            backgroundDrawn = true;
        }
        // The clip is restored to the full screen before the fallback and the clouds, so later
        // drawing is not confined to a strip.
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // If neither edge is on screen, the whole screen is drawn. backgroundDrawn only carries
        // this between the two steps and is cleared every frame.
        if (!backgroundDrawn) {
            g.drawImage(background, minX, scrollOffset - mapHeight, 0);
            g.drawImage(background, minX, scrollOffset, 0);
            g.drawImage(background, minX, scrollOffset + mapHeight, 0);
        }
        backgroundDrawn = false;
        // drawY walks down the band. Piece 0 is clouds[2], pieces 1 to segmentCount - 1 are
        // clouds[1], and the last piece is clouds[0]; with segmentCount 5 that is one top, four
        // middle and one bottom piece. Pieces at or above -50 are not drawn but still advance
        // drawY, and the loop stops once drawY passes the bottom of the screen.
        cloudBand.drawY = cloudBand.y;
        for (int i = 0; i <= cloudBand.segmentCount && cloudBand.drawY <= GameScreen.screenHeight; ++i) {
            if (i == 0) {
                if (cloudBand.drawY > -50) {
                    g.drawImage(clouds[2], minX, cloudBand.drawY, 0);
                }

                cloudBand.drawY += clouds[2].getHeight();
            } else if (i == cloudBand.segmentCount) {
                if (cloudBand.drawY > -50) {
                    g.drawImage(clouds[0], minX, cloudBand.drawY, 0);
                }

                cloudBand.drawY += clouds[0].getHeight();
            } else {
                if (cloudBand.drawY > -50) {
                    g.drawImage(clouds[1], minX, cloudBand.drawY, 0);
                }

                cloudBand.drawY += clouds[1].getHeight();
            }
        }
    }

    /**
     * Steps the level script once per tick. timer counts down, and while it is below zero the
     * action for patternState runs. State 0 reads the next row: timer becomes its delay plus 8,
     * patternState takes its state, and the row index wraps to 0 after the last row. A spawn
     * leaves timer negative and resets the state to 0, so the next row is read on the following
     * tick. Example: row {20, 3} sets timer to 28, and 29 ticks later timer reaches -1 and
     * spawnSwoop runs.
     */
    void updateSpawner() {
        --timer;
        if (timer < 0) {
            switch (patternState) {
                case 0:
                    patternState = pattern[patternIndex][1];
                    timer = pattern[patternIndex][0] + 8;
                    ++patternIndex;
                    if (patternIndex >= pattern.length) {
                        patternIndex = 0;
                    }
                    break;
                case 1:
                    // The y passed in is the negated image height, which places the enemy just
                    // above the top edge.
                    spawnWave(MathUtil.randomInt(0, 166), -imageSizes[0][1]);
                    patternState = 0;
                    break;
                case 2:
                    spawnColumn(MathUtil.randomInt(0, 50), -imageSizes[1][1]);
                    patternState = 0;
                    break;
                case 3:
                    spawnSwoop(MathUtil.randomInt(0, 166), -imageSizes[2][1]);
                    patternState = 0;
                    break;
                case 4:
                    spawnZigzag(MathUtil.randomInt(0, 166), -imageSizes[9][1]);
                    patternState = 0;
                    break;
                case 5:
                    spawnDiagonal(MathUtil.randomInt(0, 166), -imageSizes[10][1]);
                    patternState = 0;
                    break;
                case 6:
                    spawnCross(MathUtil.randomInt(0, 166), -imageSizes[11][1]);
                    patternState = 0;
                    break;
                case 7:
                    spawnTank(MathUtil.randomInt(0, 166), -imageSizes[12][1]);
                    patternState = 0;
                    break;
                case 8:
                    spawnFlyer(MathUtil.randomInt(0, 166), -imageSizes[13][1]);
                    patternState = 0;
                    break;
                case 9:
                    spawnRow(MathUtil.randomInt(0, 166) - imageSizes[23][0] / 2 + 8, -imageSizes[23][1] / 2);
                    patternState = 0;
                    break;
                case 10:
                    spawnCarrier(MathUtil.randomInt(0, 166), -imageSizes[17][1]);
                    patternState = 0;
                    break;
                case 11:
                    spawnShooter(MathUtil.randomInt(0, 166), -imageSizes[22][1]);
                    patternState = 0;
                    break;
                case 12:
                    // Each boss image goes into slot 18, and that slot's size row is refreshed
                    // here because spawnBoss positions the boss from imageSizes[18]. The three
                    // boss states create kinds 9, 15 and 16.
                    enemyImages[18] = game.loadImage("/enemy/s12.png");
                    imageSizes[18][0] = (byte) enemyImages[18].getWidth();
                    imageSizes[18][1] = (byte) enemyImages[18].getHeight();
                    spawnBoss((byte) 9);
                    patternState = 0;
                    break;
                case 13:
                    enemyImages[18] = game.loadImage("/enemy/s13.png");
                    imageSizes[18][0] = (byte) enemyImages[18].getWidth();
                    imageSizes[18][1] = (byte) enemyImages[18].getHeight();
                    spawnBoss((byte) 15);
                    patternState = 0;
                    break;
                case 14:
                    enemyImages[18] = game.loadImage("/enemy/s14.png");
                    imageSizes[18][0] = (byte) enemyImages[18].getWidth();
                    imageSizes[18][1] = (byte) enemyImages[18].getHeight();
                    spawnBoss((byte) 16);
                    patternState = 0;
                    break;
                case 100:
                    // End of level: wait until only pickups remain, then fly the player out
                    if (!finished) {
                        finished = true;
                        waitTicks = 0;

                        // Only a live enemy whose kind is not 11 or 12 blocks completion, so drops
                        // left on screen do not. While completion is blocked, finished stays false
                        // and is checked again on every tick, because patternState never leaves
                        // 100 and timer stays negative.
                        for (int i = 0; i < enemies.length; ++i) {
                            if (enemies[i].kind != 11 && enemies[i].kind != 12 && !enemies[i].removed) {
                                finished = false;
                                break;
                            }
                        }

                        // A dead player also blocks completion.
                        if (Player2.isDead) {
                            finished = false;
                        }
                        break;
                    }
                    // After everything is clear, 80 more ticks pass before the player leaves.
                    if (waitTicks < 80) {
                        ++waitTicks;
                        break;
                    }
                    // From here on, input is cleared each tick and the player rises 5 px per tick.
                    // Once the player is fully above the top edge, the level images are released
                    // and GameScreen.state becomes 5.
                    GameScreen.clearKeys();
                    GameScreen.levelClear = true;
                    Player2.y -= 5;
                    if (Player2.y + Player2.frameH < 0) {
                        unloadLevelImages();
                        GameScreen.state = 5;
                    }
                    break;
                default:
                    break;
            }
        }

        // Bomb pause countdown: starting from 60, the pause lasts 61 calls and ends when
        // pauseTicks drops below zero.
        if (paused) {
            --pauseTicks;
            if (pauseTicks < 0) {
                paused = false;
            }
        }
    }

    /**
     * One game tick in a fixed order: player, scroll, script, player shots, enemy shots, then
     * enemies. Enemy shots fired in updateEnemies are therefore first moved on the next tick.
     * Collisions are resolved in render, not here.
     */
    void update() {
        player.update();
        updateScroll();
        updateSpawner();
        moveBullets(bullets);
        moveBullets(pellets);
        updateEnemies(enemies);
    }

    /**
     * Phase 1 selects the short four-frame explosion in drawExplosion, after which the slot is
     * freed outright. Every other stat is set by the calling acquire method before this runs.
     */
    public void initCurrent() {//这种初始化类似重置，为了复用对象而不用每次创建对象
        current.phase = 1;
        current.dead = false;
        current.removed = false;
        current.stepIndex = 0;
        current.explosionTicks = 0;
    }

    /**
     * Reads two bytes as a big-endian 16-bit value: bytes 0x01 and 0x02 give 258, and a first byte
     * of 0x80 or more gives a negative short.
     */
    short readShort(InputStream stream) throws Exception {
        readValue = 0;
        readValue = (short) (readValue | stream.read() << 8);
        readValue |= stream.read();
        return readValue;
    }

    /**
     * Spawns a formation of basic kind-0 enemies, picked by MathUtil.randomInt(0, 5), with the
     * final else taking any value from 5 up. If the pool runs out part way, the remaining members
     * are not spawned. The last path point only sets a heading: once an enemy passes it, the enemy
     * keeps its last step until it is culled off screen.
     */
    public void spawnWave(int x, int y) {
        byte waveType = (byte) MathUtil.randomInt(0, 5);
        if (waveType == 0) {
            if (!acquireEnemy(3)) {
                return;
            }
            // Type 0: three enemies dive from above the left side to points near (50..80, 60..80)
            // and then head back up toward where they started.
            current.path[0][0] = -20;
            current.path[0][1] = -50;
            current.path[1][0] = 50;
            current.path[1][1] = 60;
            current.path[2][0] = -20;
            current.path[2][1] = -50;
            startBulletMove(current);
            if (!acquireEnemy(3)) {
                return;
            }
            current.path[0][0] = 10;
            current.path[0][1] = -50;
            current.path[1][0] = 80;
            current.path[1][1] = 60;
            current.path[2][0] = 10;
            current.path[2][1] = -50;
            startBulletMove(current);
            if (!acquireEnemy(3)) {
                return;
            }
            current.path[0][0] = -5;
            current.path[0][1] = -30;
            current.path[1][0] = 65;
            current.path[1][1] = 80;
            current.path[2][0] = -5;
            current.path[2][1] = -30;
            startBulletMove(current);
        } else if (waveType == 1) {
            if (!acquireEnemy(3)) {
                return;
            }
            // Type 1 mirrors type 0 on the right side.
            current.path[0][0] = 185;
            current.path[0][1] = -50;
            current.path[1][0] = 115;
            current.path[1][1] = 60;
            current.path[2][0] = 185;
            current.path[2][1] = -50;
            startBulletMove(current);
            if (!acquireEnemy(3)) {
                return;
            }
            current.path[0][0] = 155;
            current.path[0][1] = -50;
            current.path[1][0] = 85;
            current.path[1][1] = 60;
            current.path[2][0] = 155;
            current.path[2][1] = -50;
            startBulletMove(current);
            if (!acquireEnemy(3)) {
                return;
            }
            current.path[0][0] = 170;
            current.path[0][1] = -30;
            current.path[1][0] = 100;
            current.path[1][1] = 80;
            current.path[2][0] = 170;
            current.path[2][1] = -30;
            startBulletMove(current);
        } else if (waveType == 2) {
            // Type 2: two-point paths from above the left, the right and the middle toward y 0;
            // the enemies keep those headings past y 0 and fly on down the screen.
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = -25;
            current.path[0][1] = -50;
            current.path[1][0] = 25;
            current.path[1][1] = 0;
            startBulletMove(current);
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = 176;
            current.path[0][1] = -50;
            current.path[1][0] = 126;
            current.path[1][1] = 0;
            startBulletMove(current);
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = 75;
            current.path[0][1] = -70;
            current.path[1][0] = 75;
            current.path[1][1] = 0;
            startBulletMove(current);
        } else if (waveType == 3) {
            // Type 3: all three start at x 75 and spread out, one to the left, one to the right
            // and one straight down.
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = 75;
            current.path[0][1] = -50;
            current.path[1][0] = 50;
            current.path[1][1] = 0;
            startBulletMove(current);
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = 75;
            current.path[0][1] = -50;
            current.path[1][0] = 100;
            current.path[1][1] = 0;
            startBulletMove(current);
            if (!acquireEnemy(2)) {
                return;
            }
            current.path[0][0] = 75;
            current.path[0][1] = -70;
            current.path[1][0] = 75;
            current.path[1][1] = 0;
            startBulletMove(current);
        } else if (waveType == 4) {
            // Type 4: a line of four enters from the left at y 30, each 45 px further out (x 0,
            // -45, -90, -135). Each runs 140 px right and then drops toward y 200 while drifting 3
            // px right.
            for (int k = 0; k < 4; ++k) {
                if (!acquireEnemy(3)) {
                    return;
                }
                current.path[0][0] = 0 - k * 45;
                current.path[0][1] = 30;
                current.path[1][0] = current.path[0][0] + 140;
                current.path[1][1] = 30;
                current.path[2][0] = current.path[1][0] + 3;
                current.path[2][1] = 200;
                startBulletMove(current);
            }
        } else {
            // Type 5 mirrors type 4 from the right, starting at x 178, 223, 268 and 313 and
            // running 166 px left.
            for (int i = 0; i < 4; ++i) {
                if (!acquireEnemy(3)) {
                    return;
                }
                current.path[0][0] = 178 + i * 45;
                current.path[0][1] = 30;
                current.path[1][0] = current.path[0][0] - 166;
                current.path[1][1] = 30;
                current.path[2][0] = current.path[1][0] - 2;
                current.path[2][1] = 200;
                startBulletMove(current);
            }
        }
    }

    /**
     * Takes the first free enemy slot and gives it the basic kind-0 stats; pathSize is the number
     * of path points the caller will fill. Returns false and leaves current unchanged when all
     * twelve slots are in use. Fields not set here or in initCurrent keep their values from the
     * slot's previous occupant. delay is the countdown to the first shot and maxDelay the interval
     * after that.
     */
    boolean acquireEnemy(int pathSize) {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = (byte) pathSize;
            current.layout = 0;
            current.stepDelay = 4;
            current.health = 10;
            current.imageIndex = 0;
            current.kind = 0;
            current.delay = MathUtil.randomInt(10, 40);
            current.maxDelay = 40;
            current.strength = 100;
            current.followPath = false;
            current.score = 10;
            initCurrent();
            return true;
        }
    }

    /**
     * Spawns three kind-1 enemies 50 px apart starting at x, each up to 50 px further above the
     * screen. They fall straight toward y 200 and keep going. Kind 1 has no case in
     * fireEnemyPattern, so they never shoot.
     */
    public void spawnColumn(int x, int y) {
        for (int i = 0; i < 3; ++i) {
            if (!acquireColumnEnemy()) {
                return;
            }
            current.path[0][0] = x + i * 50;
            current.path[0][1] = y - MathUtil.randomInt(0, 50);
            current.path[1][0] = current.path[0][0];
            current.path[1][1] = 200;
            startBulletMove(current);
        }
    }

    /**
     * Uses the same slot search as acquireEnemy, with the heavier kind-1 stats: 90 health on a
     * two-point path.
     */
    boolean acquireColumnEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 2;
            current.health = 90;
            current.delay = MathUtil.randomInt(20, 100);
            current.maxDelay = 100;
            current.layout = 0;
            current.stepDelay = 6;
            current.imageIndex = 1;
            current.kind = 1;
            current.strength = 30;
            current.damage = 5;
            current.followPath = false;
            current.score = 15;
            initCurrent();
            return true;
        }
    }

    /**
     * A kind-2 enemy flies a U: from above one side down to y 70, across the screen, and back up
     * to its start height on the other side, then on out. The coin flip picks the side it enters
     * from.
     */
    public void spawnSwoop(int x, int y) {
        if (MathUtil.randomInt(0, 1) < 1) {
            if (!acquireSwoopEnemy()) {
                return;
            }
            current.path[0][0] = -20;
            current.path[0][1] = y;
            current.path[1][0] = 40;
            current.path[1][1] = 70;
            current.path[2][0] = 120;
            current.path[2][1] = 70;
            current.path[3][0] = 180;
            current.path[3][1] = y;
            startBulletMove(current);
        } else {
            if (!acquireSwoopEnemy()) {
                return;
            }
            current.path[0][0] = 180;
            current.path[0][1] = y;
            current.path[1][0] = 120;
            current.path[1][1] = 70;
            current.path[2][0] = 40;
            current.path[2][1] = 70;
            current.path[3][0] = -20;
            current.path[3][1] = y;
            startBulletMove(current);
        }

    }

    /**
     * Four-point path and 30 health; once its first delay of 5 to 20 ticks runs out, it fires an
     * aimed shot every 21 ticks.
     */
    boolean acquireSwoopEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 4;
            current.health = 30;
            current.layout = 0;
            current.maxDelay = 20;
            current.delay = MathUtil.randomInt(5, 20);
            current.stepDelay = 4;
            current.imageIndex = 2;
            current.kind = 2;
            current.followPath = false;
            current.strength = 40;
            current.score = 20;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 3 crosses the screen three times between x 0 and 150, reaching y 40, 90 and 140, then
     * continues along its last diagonal.
     */
    public void spawnZigzag(int x, int y) {
        if (MathUtil.randomInt(0, 1) == 0) {
            if (!acquireZigzagEnemy()) {
                return;
            }
            current.path[0][0] = 0;
            current.path[0][1] = y;
            current.path[1][0] = 150;
            current.path[1][1] = 40;
            current.path[2][0] = 0;
            current.path[2][1] = 90;
            current.path[3][0] = 150;
            current.path[3][1] = 140;
            startBulletMove(current);
        } else {
            if (!acquireZigzagEnemy()) {
                return;
            }
            current.path[0][0] = 150;
            current.path[0][1] = y;
            current.path[1][0] = 0;
            current.path[1][1] = 40;
            current.path[2][0] = 150;
            current.path[2][1] = 90;
            current.path[3][0] = 0;
            current.path[3][1] = 140;
            startBulletMove(current);
        }

    }

    /**
     * Sets stepDelay 3 and 25 health; fireEnemyPattern gives kind 3 a pair of shots angled
     * down-left and down-right.
     */
    boolean acquireZigzagEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 4;
            current.health = 25;
            current.layout = 0;
            current.maxDelay = 40;
            current.delay = MathUtil.randomInt(5, 30);
            current.stepDelay = 3;
            current.imageIndex = 9;
            current.kind = 3;
            current.followPath = false;
            current.strength = 40;
            current.score = 40;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 4 enters from the bottom edge at a random x and climbs toward y 0 at another random x,
     * leaving through the top.
     */
    public void spawnDiagonal(int x, int y) {
        if (!acquireDiagonalEnemy()) {
            return;
        }
        current.path[0][0] = MathUtil.randomInt(0, 152);
        current.path[0][1] = GameScreen.screenHeight;
        current.path[1][0] = MathUtil.randomInt(0, 152);
        current.path[1][1] = 0;
        startBulletMove(current);
    }

    /**
     * Two-point path and 50 health; it fires aimed shots every 61 ticks after a first delay of 2
     * to 60.
     */
    boolean acquireDiagonalEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 2;
            current.health = 50;
            current.layout = 0;
            current.maxDelay = 60;
            current.delay = MathUtil.randomInt(2, 60);
            current.stepDelay = 3;
            current.imageIndex = 10;
            current.kind = 4;
            current.followPath = false;
            current.strength = 40;
            current.score = 50;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 5 flies a V: from above one side down to (70, 180) and back up to the other side at its
     * start height.
     */
    public void spawnCross(int x, int y) {
        if (MathUtil.randomInt(0, 1) == 0) {
            if (!acquireCrossEnemy()) {
                return;
            }
            current.path[0][0] = -20;
            current.path[0][1] = y;
            current.path[1][0] = 70;
            current.path[1][1] = 180;
            current.path[2][0] = 176;
            current.path[2][1] = y;
            startBulletMove(current);
        } else {
            if (!acquireCrossEnemy()) {
                return;
            }
            current.path[0][0] = 176;
            current.path[0][1] = y;
            current.path[1][0] = 70;
            current.path[1][1] = 180;
            current.path[2][0] = -20;
            current.path[2][1] = y;
            startBulletMove(current);
        }

    }

    /**
     * Three-point path and 80 health, with the same aimed shot as kind 0.
     */
    boolean acquireCrossEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 3;
            current.health = 80;
            current.layout = 0;
            current.maxDelay = 60;
            current.delay = MathUtil.randomInt(2, 35);
            current.stepDelay = 4;
            current.imageIndex = 11;
            current.kind = 5;
            current.followPath = false;
            current.strength = 40;
            current.score = 80;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 6 comes straight down to y 10 at a random x. Because of followPath, updateEnemyPath
     * then keeps replacing its target with random points in the top 50 px, so it wanders until
     * destroyed.
     */
    public void spawnTank(int x, int y) {
        if (!acquireTankEnemy()) {
            return;
        }
        current.path[0][0] = MathUtil.randomInt(20, 128);
        current.path[0][1] = y;
        current.path[1][0] = current.path[0][0];
        current.path[1][1] = 10;
        startBulletMove(current);
    }

    /**
     * pathSize is 3 although only two points are filled: with followPath, the step index stays at
     * 1, so only points 0 and 1 are used and the path never reaches its end.
     */
    boolean acquireTankEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 3;
            current.health = 100;
            current.layout = 0;
            current.maxDelay = 40;
            current.delay = MathUtil.randomInt(4, 30);
            current.stepDelay = 4;
            current.imageIndex = 12;
            current.kind = 6;
            current.followPath = true;
            current.strength = 40;
            current.score = 110;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 7 traces three sides of a rectangle: down one side to y 183, across the screen, then up
     * to y 0 and on out through the top. MathUtil.randomBelow(1) picks which side it starts on.
     */
    public void spawnFlyer(int x, int y) {
        if (!acquireFlyerEnemy()) {
            return;
        }
        if (MathUtil.randomBelow(1) == 0) {
            current.path[0][0] = 0;
            current.path[0][1] = y;
            current.path[1][0] = 0;
            current.path[1][1] = 183;
            current.path[2][0] = 152;
            current.path[2][1] = 183;
            current.path[3][0] = 152;
            current.path[3][1] = 0;
        } else {
            current.path[0][0] = 152;
            current.path[0][1] = y;
            current.path[1][0] = 152;
            current.path[1][1] = 183;
            current.path[2][0] = 0;
            current.path[2][1] = 183;
            current.path[3][0] = 0;
            current.path[3][1] = 0;
        }
        startBulletMove(current);
    }

    /**
     * Four-point path, 100 health and an aimed shot every 51 ticks.
     */
    boolean acquireFlyerEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 4;
            current.health = 100;
            current.layout = 0;
            current.maxDelay = 50;
            current.delay = MathUtil.randomInt(5, 30);
            current.stepDelay = 4;
            current.imageIndex = 13;
            current.kind = 7;
            current.followPath = false;
            current.strength = 40;
            current.score = 140;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 14 sweeps back and forth between x 0 and 150 through eight points at one height.
     * updateEnemyPath moves the enemy and all of its points down 1 px each tick, so the sweeps
     * descend. It starts in the half it sweeps away from, the left half when the first target is
     * 150. Kind 14 has no case in fireEnemyPattern.
     */
    public void spawnRow(int x, int y) {
        if (!acquireRowEnemy()) {
            return;
        }
        if (MathUtil.randomInt(0, 1) == 0) {
            current.path[0][0] = MathUtil.randomInt(0, 70);
            current.path[0][1] = y;
            current.path[1][0] = 150;
            current.path[1][1] = y;
            current.path[2][0] = 0;
            current.path[2][1] = y;
            current.path[3][0] = 150;
            current.path[3][1] = y;
            current.path[4][0] = 0;
            current.path[4][1] = y;
            current.path[5][0] = 150;
            current.path[5][1] = y;
            current.path[6][0] = 0;
            current.path[6][1] = y;
            current.path[7][0] = 150;
            current.path[7][1] = y;
        } else {
            current.path[0][0] = MathUtil.randomInt(70, 150);
            current.path[0][1] = y;
            current.path[1][0] = 0;
            current.path[1][1] = y;
            current.path[2][0] = 150;
            current.path[2][1] = y;
            current.path[3][0] = 0;
            current.path[3][1] = y;
            current.path[4][0] = 150;
            current.path[4][1] = y;
            current.path[5][0] = 0;
            current.path[5][1] = y;
            current.path[6][0] = 150;
            current.path[6][1] = y;
            current.path[7][0] = 0;
            current.path[7][1] = y;
        }
        startBulletMove(current);
    }

    /**
     * Eight-point path, 250 health and a sweep speed from MathUtil.randomInt(3, 5).
     */
    boolean acquireRowEnemy() {
        int i = 0;
        while (i < enemies.length) {
            if (enemies[i].removed) {
                current = enemies[i];
                break;
            }
            ++i;
        }

        if (i >= enemies.length) {
            return false;
        } else {
            current.pathSize = 8;
            current.health = 250;
            current.layout = 0;
            current.maxDelay = 60;
            current.delay = 10;
            current.stepDelay = (byte) MathUtil.randomInt(3, 5);
            current.imageIndex = 23;
            current.kind = 14;
            current.followPath = false;
            current.strength = 40;
            current.score = 110;
            initCurrent();
            return true;
        }
    }

    /**
     * Kind 8 descends from x to y 20 and then wanders. When destroyed it becomes drop kind 12 with
     * image 20, using the dropKind and dropImage set here, which releaseDrop reads.
     */
    public void spawnCarrier(int x, int y) {
        if (!acquireCarrierEnemy()) {
            return;
        }
        current.path[0][0] = x;
        current.path[0][1] = y;
        current.path[1][0] = current.path[0][0];
        current.path[1][1] = 20;
        current.dropImage = 20;
        current.dropKind = 12;
        startBulletMove(current);
    }

    /**
     * Unlike the general acquire methods, this always succeeds: when all twelve slots are busy,
     * slot 0 is taken over and its occupant is replaced.
     */
    boolean acquireCarrierEnemy() {
        for (int i = 0; i < enemies.length; ++i) {
            if (enemies[i].removed) {
                current = enemies[i];
                configureCarrier();
                return true;
            }
        }

        current = enemies[0];
        configureCarrier();
        return true;
    }

    /**
     * Resets every per-life field itself rather than through initCurrent. Phase 2 selects the long
     * explosion that ends in a drop. With delay and maxDelay at 80, fireEnemyPattern fires a
     * three-way burst whenever the countdown stands at 29, 23, 17, 11 or 5, which gives five
     * bursts per cycle.
     */
    void configureCarrier() {
        current.stepIndex = 0;
        current.pathSize = 3;
        current.health = 170;
        current.layout = 0;
        current.explosionTicks = 0;
        current.maxDelay = 80;
        current.delay = 80;
        current.stepDelay = 2;
        current.imageIndex = 17;
        current.kind = 8;
        current.followPath = true;
        current.strength = 60;
        current.dead = false;
        current.removed = false;
        current.score = 200;
        current.phase = 2;
    }

    /**
     * Kind 13 enters like the carrier and becomes drop kind 11 with image 19; its wandering
     * targets cover almost the full screen height.
     */
    public void spawnShooter(int x, int y) {
        if (!acquireShooterEnemy()) {
            return;
        }
        current.path[0][0] = x;
        current.path[0][1] = y;
        current.path[1][0] = current.path[0][0];
        current.path[1][1] = 20;
        current.dropImage = 19;
        current.dropKind = 11;
        startBulletMove(current);
    }

    /**
     * Same slot-0 fallback as acquireCarrierEnemy.
     */
    boolean acquireShooterEnemy() {
        for (int i = 0; i < enemies.length; ++i) {
            if (enemies[i].removed) {
                current = enemies[i];
                configureShooter();
                return true;
            }
        }

        current = enemies[0];
        configureShooter();
        return true;
    }

    /**
     * Fires an eight-way ring of shots every 46 ticks after a first delay of 4 to 20, and like the
     * carrier uses phase 2.
     */
    void configureShooter() {
        current.stepIndex = 0;
        current.pathSize = 3;
        current.health = 150;
        current.layout = 0;
        current.explosionTicks = 0;
        current.maxDelay = 45;
        current.delay = MathUtil.randomInt(4, 20);
        current.stepDelay = 2;
        current.imageIndex = 22;
        current.kind = 13;
        current.followPath = true;
        current.strength = 60;
        current.dead = false;
        current.removed = false;
        current.score = 200;
        current.phase = 2;
    }

    /**
     * Centres the boss horizontally, starts it with all but 6 px above the top edge, and brings it
     * down to y = height - 10; a boss 60 px tall, for example, starts at y -54 and stops at y 50.
     * followPath then keeps it wandering.
     */
    public void spawnBoss(byte type) {
        if (!acquireBossEnemy(type)) {
            return;
        }
        current.path[0][0] = (GameScreen.screenWidth - imageSizes[18][0]) / 2;
        current.path[0][1] = -imageSizes[18][1] + 6;
        current.path[1][0] = current.path[0][0];
        current.path[1][1] = imageSizes[18][1] - 10;
        startBulletMove(current);
        bossFight = true;
    }

    /**
     * kind is set before configureBoss because that method picks the stats by kind. The slot-0
     * fallback matches the carrier's.
     */
    boolean acquireBossEnemy(byte type) {
        for (int i = 0; i < enemies.length; ++i) {
            if (enemies[i].removed) {
                current = enemies[i];
                current.kind = type;
                configureBoss();
                return true;
            }
        }

        current = enemies[0];
        current.kind = type;
        configureBoss();
        return true;
    }

    /**
     * Stats by kind: 16 gets 3500 health, 15 gets 3000, and any other kind 2500. bossHealth
     * and bossMaxHealth copy this value. The shared Enemy static state is reset here, so only
     * one such enemy can be active at a time.
     */
    void configureBoss() {
        current.stepIndex = 0;
        current.pathSize = 3;
        current.layout = 0;
        current.explosionTicks = 0;
        current.maxDelay = 18;
        current.delay = 25;
        if (current.kind == 16) {
            current.stepDelay = 4;
            current.score = 4000;
            current.health = 3500;
        } else if (current.kind == 15) {
            current.stepDelay = 2;
            current.score = 3000;
            current.health = 3000;
        } else {
            current.stepDelay = 2;
            current.score = 2000;
            current.health = 2500;
        }

        bossHealth = current.health;
        bossMaxHealth = bossHealth;
        current.imageIndex = 18;
        current.followPath = true;
        current.strength = 400;
        current.dead = false;
        current.removed = false;
        // stepState true with Enemy.exposed false is kind 16's normal, visible state in
        // drawEnemies.
        current.stepState = true;
        Enemy.wingStep = 16;
        Enemy.wingTimer = 6;
        Enemy.wingSpeed = 6;
        Enemy.retreating = false;
        Enemy.exposed = false;
        current.hitCounter = 0;
        current.flashCounter = 0;
        // Phase 3 makes checkCollisions mirror this enemy's health into bossHealth and skip hits
        // while Enemy.exposed or Enemy.retreating is set. It also triggers drawExplosion's clear
        // of the whole screen.
        current.phase = 3;
    }

    /**
     * Draws back to front: background and clouds, enemies with layout 1 and then layout 0, player
     * shots, enemy shots, then the player. drawEnemies also advances explosions, so explosion
     * timing follows render calls. Collisions are resolved after the frame is drawn, so their
     * effects appear in the next frame.
     */
    public void render(Graphics g) {
        drawBackground(g);
        drawEnemies(enemies, 1, g);
        drawEnemies(enemies, 0, g);
        drawBullets(bullets, g);
        drawBullets(pellets, g);
        player.paint(g);
        checkCollisions();
    }

    /**
     * Resolves player shots against enemies first. Then, depending on whether the player can be
     * hurt, it tests enemy shots and enemy bodies against the player's hit box. Drops (kinds 11
     * and 12) never take shot damage. All sizes come from imageSizes, so the cache must match the
     * images.
     */
    void checkCollisions() {
        for (int i = 0; i < bullets.length; ++i) {
            if (!bullets[i].removed) {
                tileWidth = imageSizes[bullets[i].imageIndex][0];
                tileHeight = imageSizes[bullets[i].imageIndex][1];

                for (int j = 0; j < enemies.length; ++j) {
                    if (!enemies[j].removed && !enemies[j].dead && enemies[j].kind != 11 && enemies[j].kind != 12) {
                        if (enemies[j].phase == 3) {
                            if (Enemy.exposed) {
                                continue;
                            }

                            if (Enemy.retreating) {
                                continue;
                            }
                        }

                        // An enemy's hit area is the middle half of its image, a quarter in from
                        // each side. Example: a 40 by 32 enemy at (100, 50) is hit over x 110 to
                        // 130 and y 58 to 74 by any shot image overlapping that range, edges
                        // included.
                        hitWidth = imageSizes[enemies[j].imageIndex][0] / 4;
                        hitHeight = imageSizes[enemies[j].imageIndex][1] / 4;
                        if (enemies[j].x + hitWidth <= bullets[i].x + tileWidth && enemies[j].y + hitHeight <= bullets[i].y + tileHeight && enemies[j].x + hitWidth * 3 >= bullets[i].x && enemies[j].y + hitHeight * 3 >= bullets[i].y) {
                            // The shot is spent, but the inner loop carries on, so a shot
                            // overlapping two enemies in the same frame damages both.
                            bullets[i].removed = true;
                            if (enemies[j].health > 0) {
                                enemies[j].health -= bullets[i].damage;
                                // Score is added only on the hit that takes health from above zero
                                // to zero or below.
                                if (enemies[j].health <= 0) {
                                    enemies[j].dead = true;
                                    player.addScore(enemies[j].score);
                                }
                            }

                            // bossHealth mirrors the phase-3 enemy's health, floored at 0.
                            if (enemies[j].phase == 3) {
                                bossHealth = enemies[j].health;
                                if (bossHealth < 0) {
                                    bossHealth = 0;
                                }
                            }
                        }
                    }
                }
            }
        }

        int i;

        // While the player is neither blinking nor paused, enemy shots and enemy bodies both hurt;
        // otherwise only drop pickup runs, below.
        if (!Player2.isBlink && !paused) {
            player.updateHitBox();

            for (i = 0; i < pellets.length; ++i) {
                if (!pellets[i].removed) {
                    tileWidth = imageSizes[pellets[i].imageIndex][0];
                    tileHeight = imageSizes[pellets[i].imageIndex][1];
                    // Each shot's full image is tested against Player2.hitBox, read as x, y, width
                    // and height after updateHitBox, with edges counting as contact.
                    if (pellets[i].x <= Player2.hitBox[0] + Player2.hitBox[2] && pellets[i].y <= Player2.hitBox[1] + Player2.hitBox[3] && pellets[i].x + tileWidth >= Player2.hitBox[0] && pellets[i].y + tileHeight >= Player2.hitBox[1]) {
                        pellets[i].removed = true;
                        player.hit(pellets[i].damage);
                    }
                }
            }

            for (i = 0; i < enemies.length; ++i) {
                // Bodies with layout 1 are not tested; the rest use their image inset 3 px on each
                // side. Touching an enemy that is not a drop calls hit(1000) while Player2.life is
                // above zero.
                if (!enemies[i].removed && !enemies[i].dead && enemies[i].layout != 1) {
                    tileWidth = imageSizes[enemies[i].imageIndex][0];
                    tileHeight = imageSizes[enemies[i].imageIndex][1];
                    if (enemies[i].x + 3 <= Player2.hitBox[0] + Player2.hitBox[2] && enemies[i].y + 3 <= Player2.hitBox[1] + Player2.hitBox[3] && enemies[i].x + tileWidth - 3 >= Player2.hitBox[0] && enemies[i].y + tileHeight - 3 >= Player2.hitBox[1]) {
                        if (enemies[i].kind != 11 && enemies[i].kind != 12) {
                            if (Player2.life > 0) {
                                player.hit(1000);
                            }
                        } else {
                            // Drops are collected on touch unless Player2.isHurt is set. hit
                            // receives the drop's kind.
                            if (!Player2.isHurt) {
                                player.hit(enemies[i].kind);
                                enemies[i].removed = true;
                            }
                        }
                    }
                }
            }
            return;
        }

        player.updateHitBox();

        for (i = 0; i < enemies.length; ++i) {
            if (!enemies[i].removed && !enemies[i].dead && enemies[i].layout != 1) {
                tileWidth = imageSizes[enemies[i].imageIndex][0];
                tileHeight = imageSizes[enemies[i].imageIndex][1];
                // While invincible or paused, only drops are collected. The test uses a 2 px inset
                // and ignores the hurt state.
                if (enemies[i].x + 2 <= Player2.hitBox[0] + Player2.hitBox[2] && enemies[i].y + 2 <= Player2.hitBox[1] + Player2.hitBox[3] && enemies[i].x + tileWidth - 2 >= Player2.hitBox[0] && enemies[i].y + tileHeight - 2 >= Player2.hitBox[1] && (enemies[i].kind == 11 || enemies[i].kind == 12)) {
                    player.hit(enemies[i].kind);
                    enemies[i].removed = true;
                }
            }
        }

    }

    // Uses a bomb: pauses enemy fire and clears all enemy shots
    void useBomb() {
        if (Player2.bombNum > 0) {
            // A bomb needs a stock, no game over, no pause already running and the player not
            // hurt. The 60-tick pause stops enemy fire and player damage.
            if (!Player2.isDead && !paused) {
                if (!Player2.isHurt) {
                    --Player2.bombNum;
                    paused = true;
                    pauseTicks = 60;

                    // Only enemy shots are cleared; player shots and enemies are left as they are.
                    for (int i = 0; i < pellets.length; ++i) {
                        pellets[i].removed = true;
                    }

                }
            }
        }
    }

    /**
     * Turns a destroyed phase-2 enemy into its drop in the same slot. The drop image is centred on
     * the enemy's image, a 1 px diagonal leg gives startBulletMove a non-zero move, and followPath
     * makes the drop wander. The 300-tick delay is written through current, which is the enemy
     * drawExplosion passes in. Both updateEnemyPath and fireEnemyPattern count it down, so it runs
     * out after about 150 ticks; followPath is then cleared and the drop stops picking new
     * targets.
     */
    void releaseDrop(Enemy enemy) {
        enemy.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[enemy.dropImage][0] / 2;
        enemy.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2 - imageSizes[enemy.dropImage][1] / 2;
        enemy.path[1][0] = enemy.path[0][0] + 1;
        enemy.path[1][1] = enemy.path[0][1] + 1;
        enemy.stepIndex = 0;
        enemy.pathSize = 3;
        enemy.layout = 0;
        enemy.stepDelay = 2;
        enemy.imageIndex = enemy.dropImage;
        enemy.kind = enemy.dropKind;
        enemy.dead = false;
        enemy.removed = false;
        enemy.followPath = true;
        current.delay = 300;
        startBulletMove(enemy);
    }

    /**
     * Overlap test for two rectangles with exclusive edges, so rectangles that only touch do not
     * intersect. Example: (0, 0, 10, 10) and (10, 0, 5, 5) share the edge at x 10 and return
     * false.
     */
    public boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
        if (x1 + width1 <= x2) {
            return false;
        }
        if (x1 >= x2 + width2) {
            return false;
        }
        if (y1 + height1 <= y2) {
            return false;
        }
        if (y1 >= y2 + height2) {
            return false;
        }
        return true;
    }

    // Advances to the next path point and computes the per-tick step toward it
    void startBulletMove(Bullet bullet) {
        ++bullet.stepIndex;
        // Once the step index reaches pathSize nothing is recomputed, so the object keeps its last
        // step and flies on past the final point.
        if (bullet.stepIndex != bullet.pathSize) {
            // stepDelay serves as the speed, the length of the per-tick step.
            bullet.stepCounter = bullet.stepDelay;
            bullet.fracX = 0;
            bullet.fracY = 0;
            dx = bullet.path[bullet.stepIndex][0] - bullet.path[bullet.stepIndex - 1][0];
            dy = bullet.path[bullet.stepIndex][1] - bullet.path[bullet.stepIndex - 1][1];
            // Each leg starts exactly at its start point, which removes any overshoot left from
            // the previous leg.
            bullet.x = bullet.path[bullet.stepIndex - 1][0];
            bullet.y = bullet.path[bullet.stepIndex - 1][1];
            bullet.targetX = bullet.path[bullet.stepIndex][0];
            bullet.targetY = bullet.path[bullet.stepIndex][1];
            if (dy == 0 && dx == 0) {
                bullet.stepX = 0;
                bullet.fracStepX = 0;
                bullet.stepY = 0;
                bullet.fracStepY = 0;
            } else {
                if (dx < 0) {
                    dx *= -1;
                }

                if (dy < 0) {
                    dy *= -1;
                } else if (dy > 0) {
                    ++bullet.stepCounter;
                }

                if (dy == 0) {
                    bullet.stepX = bullet.stepCounter;
                    bullet.fracStepX = 0;
                    bullet.stepY = 0;
                    bullet.fracStepY = 0;
                } else if (dx == 0) {
                    bullet.stepX = 0;
                    bullet.fracStepX = 0;
                    bullet.stepY = bullet.stepCounter;
                    bullet.fracStepY = 0;
                } else {
                    // Diagonal legs split the speed along the direction in fixed point, with
                    // bullet.scale as the unit. Example with scale 10, speed 4 and a leg of dx 30,
                    // dy 40: stepSize is 100, and taking the root of 250000 from MathUtil.intSqrt
                    // as 500 gives moveX 30*100*4/500 = 24 and moveY 32. That means stepX 2 with
                    // remainder 4 and stepY 3 with remainder 2.
                    stepSize = bullet.scale * bullet.scale;
                    distance = MathUtil.intSqrt(dy * dy * stepSize + dx * dx * stepSize);
                    moveX = dx * stepSize * bullet.stepCounter / distance;
                    moveY = dy * stepSize * bullet.stepCounter / distance;
                    bullet.stepX = moveX / bullet.scale;
                    bullet.fracStepX = moveX % bullet.scale;
                    bullet.stepY = moveY / bullet.scale;
                    bullet.fracStepY = moveY % bullet.scale;
                }

                // The magnitudes come from absolute differences; the signs are applied here from
                // the leg's direction, and reverseX and reverseY tell advanceBullet which way the
                // fractional carry goes.
                bullet.reverseX = false;
                bullet.reverseY = false;
                if (bullet.x > bullet.targetX) {
                    bullet.stepX *= -1;
                    bullet.reverseX = true;
                }

                if (bullet.y > bullet.targetY) {
                    bullet.stepY *= -1;
                    bullet.reverseY = true;
                }

            }
        }
    }

    /**
     * Applies one tick of movement: the whole-pixel step plus the accumulated remainders. When a
     * remainder sum exceeds scale, one extra pixel is added in the direction of travel and the sum
     * is reduced modulo scale. In the example above with scale 10, fracX gains 4 per tick and
     * carries on the third tick (12 > 10), leaving 2; a sum of exactly 10 does not carry.
     */
    void advanceBullet(Bullet bullet) {
        bullet.x += bullet.stepX;
        bullet.y += bullet.stepY;
        bullet.fracX += bullet.fracStepX;
        bullet.fracY += bullet.fracStepY;
        if (bullet.fracX > bullet.scale) {
            if (bullet.reverseX) {
                --bullet.x;
            } else {
                ++bullet.x;
            }

            bullet.fracX %= bullet.scale;
        }

        if (bullet.fracY > bullet.scale) {
            if (bullet.reverseY) {
                --bullet.y;
            } else {
                ++bullet.y;
            }

            bullet.fracY %= bullet.scale;
        }

    }

    /**
     * Moves every live shot in a pool one tick along its fixed heading and frees any shot whose
     * image lies wholly outside the minX..maxX, minY..maxY area. A shot gets a single
     * startBulletMove when it is fired, so its second path point only sets its direction. The
     * outer loop returns after one pass.
     */
    void moveBullets(Bullet[] bullets) {
        cursor = 0;

        while (true) {
            while (cursor < bullets.length) {
                currentBullet = bullets[cursor];
                if (!currentBullet.removed) {
                    advanceBullet(currentBullet);
                    // Example with minY 0: a shot 8 px tall at y -8 is kept, because its bottom
                    // edge reaches 0, but at y -9 it is freed.
                    if (currentBullet.x + imageSizes[currentBullet.imageIndex][0] >= minX && currentBullet.x <= maxX && currentBullet.y + imageSizes[currentBullet.imageIndex][1] >= minY && currentBullet.y <= maxY) {
                        ++cursor;
                    } else {
                        currentBullet.removed = true;
                        ++cursor;
                    }
                } else {
                    ++cursor;
                }
            }

            return;
        }
    }

    /**
     * Draws each live shot from the shared enemyImages table by its imageIndex, with the top-left
     * corner as anchor.
     */
    void drawBullets(Bullet[] bullets, Graphics g) {
        cursor = 0;

        while (true) {
            while (cursor < bullets.length) {
                currentBullet = bullets[cursor];
                if (!currentBullet.removed) {
                    g.drawImage(enemyImages[currentBullet.imageIndex], currentBullet.x, currentBullet.y, 0);
                    ++cursor;
                } else {
                    ++cursor;
                }
            }

            return;
        }
    }

    /**
     * Fires the enemy's shots for this tick. delay counts down and makes the method return early
     * while positive; at zero a volley is fired and delay reloads from maxDelay, so a volley goes
     * out every maxDelay + 1 ticks. Kind 8 skips the early return so that it can fire while
     * counting. Dead enemies fire nothing, and while paused the countdown still runs but nothing
     * is fired. Kinds with no case here, such as 1, 14 and 15, never fire, and a full shot pool
     * cuts a volley short.
     */
    void fireEnemyPattern(Enemy enemy) {
        if (!enemy.dead) {
            if (enemy.delay > 0) {
                --enemy.delay;
                if (enemy.kind != 8) {
                    return;
                }
            }

            if (!paused) {
                if (enemy.delay == 0) {
                    enemy.delay = enemy.maxDelay;
                }

                switch (enemy.kind) {
                    case 0:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        // The shot starts horizontally centred on the enemy, using the width of
                        // shot image 16, at the enemy's middle or bottom. Aimed kinds use the
                        // player's centre as the second point, so the shot keeps that heading past
                        // it.
                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    case 2:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    case 3:
                        // Kind 3: two shots at stepDelay 4, angled slightly left and right of
                        // straight down.
                        if (!acquireBullet(4, 20, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 4;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 15;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 20, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 4;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 15;
                        startBulletMove(currentBullet);
                        return;
                    case 4:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    case 5:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    // Kind 6: a four-shot fan downward, with the outer pair wider (12 px across
                    // per 8 down) than the inner pair (4 px across per 10 down).
                    case 6:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 12;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 8;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 4;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 4;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 12;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 8;
                        startBulletMove(currentBullet);
                        return;
                    case 7:
                        if (!acquireBullet(3, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    case 8:
                        // Carrier bursts: with maxDelay 80, these checks let a burst through only
                        // when delay is 30 or less and delay % 6 is 5, that is at 29, 23, 17, 11
                        // and 5. Each burst is three fast shots at stepDelay 7: down-left,
                        // straight down and down-right.
                        if (enemy.delay > 30) {
                            return;
                        }

                        if (enemy.delay % 6 < 5) {
                            return;
                        }

                        if (!acquireBullet(7, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 7;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(7, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0];
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(7, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 7;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        return;
                    case 9:
                        // Kind 9 counts its volleys in Enemy.wingTimer. configureBoss sets it to
                        // 6, so the first spawnWave escort comes with the sixth volley and later
                        // ones every eighth. Each volley is five shots toward points level with
                        // the player's centre at offsets 0, +90, +30, -30 and -90, at a speed from
                        // MathUtil.randomInt(3, 4).
                        --Enemy.wingTimer;
                        if (Enemy.wingTimer <= 0) {
                            Enemy.wingTimer = 8;
                            spawnWave(0, -imageSizes[2][1] + 5);
                        }

                        if (!acquireBullet(MathUtil.randomInt(3, 4), 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX();
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        if (!acquireBullet(MathUtil.randomInt(3, 4), 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX() + 90;
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        if (!acquireBullet(MathUtil.randomInt(3, 4), 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX() + 30;
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        if (!acquireBullet(MathUtil.randomInt(3, 4), 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX() - 30;
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        if (!acquireBullet(MathUtil.randomInt(3, 4), 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = player.centerX() - 90;
                        currentBullet.path[1][1] = player.centerY();
                        startBulletMove(currentBullet);
                        return;
                    case 13:
                        // Kind 13: a ring of eight shots, starting straight down and going round
                        // through right, up and left, each second point 10 px out along one of the
                        // eight directions.
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0];
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1];
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1] - 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0];
                        currentBullet.path[1][1] = currentBullet.path[0][1] - 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1] - 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1];
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 16)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[16][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1] / 2;
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 10;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        return;
                    case 16:
                        // Kind 16 holds fire while exposed or retreating. Otherwise it shortens
                        // its interval to 16 and sends four shots with image 14, spread -9, -3, +3
                        // and +9 px across per 10 down.
                        if (Enemy.exposed) {
                            return;
                        }

                        if (Enemy.retreating) {
                            return;
                        }

                        enemy.maxDelay = 16;
                        if (!acquireBullet(4, 10, 14)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[14][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 9;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 14)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[14][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] - 3;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 14)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[14][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 3;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        if (!acquireBullet(4, 10, 14)) {
                            return;
                        }

                        currentBullet.path[0][0] = enemy.x + imageSizes[enemy.imageIndex][0] / 2 - imageSizes[14][0] / 2;
                        currentBullet.path[0][1] = enemy.y + imageSizes[enemy.imageIndex][1];
                        currentBullet.path[1][0] = currentBullet.path[0][0] + 9;
                        currentBullet.path[1][1] = currentBullet.path[0][1] + 10;
                        startBulletMove(currentBullet);
                        return;
                    default:
                        return;
                }

            }
        }
    }

    /**
     * Draws and advances the explosion of current, which drawEnemies sets, and does nothing while
     * the enemy is alive. Phase 1 plays the four frames for two ticks each and frees the slot
     * after 8 ticks. Other phases alternate frames 0 and 1 every four ticks at a random offset
     * inside the enemy's image, picked again every 8 ticks. Phase 2 becomes its drop after 40
     * ticks, and any other phase is freed after 80.
     */
    void drawExplosion(Graphics g) {
        if (current.dead) {
            if (current.phase == 1) {
                g.drawImage(animFrames[current.explosionTicks / 2], current.x, current.y, 0);
                ++current.explosionTicks;
                if (current.explosionTicks == animFrames.length * 2) {
                    current.removed = true;
                }

            } else {
                if (current.explosionTicks % 8 == 0) {
                    current.offsetX = MathUtil.randomInt(0, imageSizes[current.imageIndex][0] - animFrames[current.explosionTicks % 8 / 4].getWidth());
                    current.offsetY = MathUtil.randomInt(0, imageSizes[current.imageIndex][1] - animFrames[current.explosionTicks % 8 / 4].getHeight());
                }

                g.drawImage(animFrames[current.explosionTicks % 8 / 4], current.x + current.offsetX, current.y + current.offsetY, 0);
                // On the first explosion tick of a phase-3 enemy, every enemy slot is marked dead,
                // free ones included, and every enemy shot is freed.
                if (current.phase == 3 && current.explosionTicks == 0) {
                    for (int i = 0; i < enemies.length; ++i) {
                        enemies[i].dead = true;
                    }

                    for (int i = 0; i < pellets.length; ++i) {
                        pellets[i].removed = true;
                    }
                }

                ++current.explosionTicks;
                if (current.phase == 2) {
                    // After 40 ticks a phase-2 enemy turns into its drop. removed is set first and
                    // releaseDrop clears it again, so the same slot is reused.
                    if (current.explosionTicks >= 40) {
                        current.removed = true;
                        releaseDrop(current);
                    }
                } else if (current.explosionTicks >= 80) {
                    current.removed = true;
                }

            }
        }
    }

    /**
     * Reports whether current has passed the end of its present leg. For each axis it compares the
     * leg's start with the target to find the direction of travel, and returns true once the
     * position is strictly beyond the target: on a leg from x 100 to x 40, x 39 counts and x 40
     * does not. A leg whose start equals its target counts as reached at once. It needs a step
     * index of at least 1, which startBulletMove has already set.
     */
    boolean hasReachedTarget() {
        if (current.path[current.stepIndex - 1][0] > current.targetX) {
            if (current.x < current.path[current.stepIndex][0]) {
                return true;
            }
        } else if (current.path[current.stepIndex - 1][0] < current.targetX && current.x > current.path[current.stepIndex][0]) {
            return true;
        }

        if (current.path[current.stepIndex - 1][1] > current.targetY) {
            if (current.y < current.path[current.stepIndex][1]) {
                return true;
            }
        } else if (current.path[current.stepIndex - 1][1] < current.targetY && current.y > current.path[current.stepIndex][1]) {
            return true;
        }

        return current.path[current.stepIndex - 1][0] == current.targetX && current.path[current.stepIndex - 1][1] == current.targetY;
    }

    /**
     * Starts the next leg once the present one is passed, then runs the per-kind behaviour. With
     * followPath, the step index goes back one so the same two path slots are reused: the start
     * becomes the present position, and the target becomes a random point in the top 50 px for
     * most kinds or almost anywhere on screen for kinds 11, 12 and 13. Without followPath, the
     * present position becomes the start of the next stored leg. In both cases startBulletMove
     * then moves the index forward again.
     */
    void updateEnemyPath() {
        if (hasReachedTarget()) {
            if (current.followPath) {
                --current.stepIndex;
                if (current.kind != 11 && current.kind != 12 && current.kind != 13) {
                    current.path[current.stepIndex + 1][0] = MathUtil.randomInt(0, GameScreen.screenWidth - imageSizes[current.imageIndex][0]);
                    current.path[current.stepIndex + 1][1] = MathUtil.randomInt(0, 50);
                } else {
                    current.path[current.stepIndex + 1][0] = MathUtil.randomInt(0, GameScreen.screenWidth - imageSizes[current.imageIndex][0]);
                    current.path[current.stepIndex + 1][1] = MathUtil.randomInt(0, GameScreen.screenHeight - 20 - imageSizes[current.imageIndex][1]);
                }

                current.path[current.stepIndex][0] = current.x;
                current.path[current.stepIndex][1] = current.y;
                // Kind 9 only moves sideways: its new target keeps the present y and takes x from
                // MathUtil.randomInt(0, 141).
                if (current.kind == 9) {
                    current.path[current.stepIndex + 1][0] = MathUtil.randomInt(0, 141);
                    current.path[current.stepIndex + 1][1] = current.y;
                } else if (current.kind == 15) {
                    if (!Enemy.retreating) {
                        ++current.hitCounter;
                        if (current.hitCounter > 4) {
                            current.hitCounter = 0;
                            Enemy.retreating = true;
                            current.stepDelay = 9;
                        }
                    } else {
                        ++current.flashCounter;
                        if (current.flashCounter > 3) {
                            current.flashCounter = 0;
                            Enemy.retreating = false;
                            minX = 0;
                            minY = 0;
                            Player2.shakeOffset = 0;
                            current.stepDelay = 3;
                        } else {
                            --current.stepDelay;
                        }

                        current.path[current.stepIndex + 1][0] = player.centerX() - 25;
                        current.path[current.stepIndex + 1][1] = player.centerY() - 10;
                    }
                } else if (current.kind == 16) {
                    if (!Enemy.exposed && !Enemy.retreating) {
                        ++current.hitCounter;
                        if (current.hitCounter > 8) {
                            current.hitCounter = 0;
                            Enemy.retreating = true;
                            current.stepState = false;
                            Enemy.exposed = true;
                        }
                    } else if (Enemy.exposed && !Enemy.retreating) {
                        ++current.flashCounter;
                        if (current.flashCounter > 5) {
                            current.flashCounter = 0;
                            Enemy.retreating = true;
                            Enemy.exposed = false;
                            current.stepState = false;
                        }
                    }

                    if (Enemy.retreating) {
                        current.path[current.stepIndex + 1][0] = current.path[current.stepIndex][0];
                        current.path[current.stepIndex + 1][1] = current.path[current.stepIndex][1];
                    }
                }

                // stepCounter is reloaded from stepDelay so that a changed speed applies to the
                // new leg.
                current.stepCounter = current.stepDelay;
            } else {
                current.path[current.stepIndex][0] = current.x;
                current.path[current.stepIndex][1] = current.y;
                current.stepCounter = current.stepDelay;
            }

            startBulletMove(current);
        }

        switch (current.kind) {
            case 11:
            case 12:
                // Drops count their lifetime here; once it runs out they stop picking new targets.
                current.delay--;
                if (current.delay <= 0) {
                    current.followPath = false;
                }
                break;
            case 14:
                // Row enemies descend 1 px per tick, together with every point of their path, so
                // the sweep keeps its shape.
                current.y++;
                for (int j = 0; j < current.pathSize; j++) {
                    current.path[j][1]++;
                }
                break;
            case 15:
                if (current.dead) {
                    break;
                }
                // Outside a charge nothing more happens for kind 15.
                if (!Enemy.retreating) {
                    return;
                }
                // Screen shake while the boss charges
                current.shakeTicks--;
                if (current.shakeTicks <= 0) {
                    current.shakeTicks = 8;
                }
                // On even ticks of the 8-tick cycle, minX moves 2 to 4 px left or right from its
                // previous value. On odd ticks it snaps back to 0. Player2.shakeOffset mirrors the
                // offset as a byte.
                if (current.shakeTicks % 2 == 0) {
                    if (MathUtil.randomInt(0, 1) == 1) {
                        minX += MathUtil.randomInt(2, 4);
                    } else {
                        minX -= MathUtil.randomInt(2, 4);
                    }
                    Player2.shakeOffset = (byte) minX;
                    break;
                }
                minX = 0;
                minY = 0;
                Player2.shakeOffset = 0;
                break;
            case 16:
                if (current.dead) {
                    break;
                }
                // Kind 16's blink countdown runs only while retreating. wingStep goes from 16 down
                // to -1: on even steps it waits wingTimer ticks, and on odd steps it waits and
                // then shortens wingSpeed by 1, to a minimum of 1, so each pair of steps is
                // quicker than the last. drawEnemies shows the boss only on even steps while
                // wingTimer is above zero.
                if (current.stepState) {
                    if (!Enemy.exposed) {
                        break;
                    }
                }
                if (Enemy.retreating) {
                    if (Enemy.wingStep % 2 == 0) {
                        if (Enemy.wingTimer > 0) {
                            Enemy.wingTimer--;
                        } else {
                            Enemy.wingTimer = Enemy.wingSpeed;
                            Enemy.wingStep--;
                        }
                    } else if (Enemy.wingStep % 2 == 1) {
                        if (Enemy.wingTimer > 0) {
                            Enemy.wingTimer--;
                        } else {
                            if (Enemy.wingSpeed > 1) {
                                Enemy.wingSpeed--;
                            }
                            Enemy.wingStep--;
                            Enemy.wingTimer = Enemy.wingSpeed;
                        }
                    }
                    // At the end of a blink the boss becomes normal again. If the blink began the
                    // exposed stretch, escorts arrive through spawnBossBurst, which reassigns
                    // current, so fireEnemyPattern in updateEnemies then runs for the last enemy
                    // spawned.
                    if (Enemy.wingStep == -1) {
                        Enemy.retreating = false;
                        Enemy.wingStep = 16;
                        Enemy.wingTimer = 6;
                        Enemy.wingSpeed = 6;
                        current.stepState = true;
                        if (Enemy.exposed) {
                            spawnBossBurst();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends one of four escort mixes picked by MathUtil.randomInt(0, 4), made of tanks with a
     * diagonal enemy or a flyer; any value other than 0 to 2 takes the last branch. A spawn that
     * finds no free slot is skipped, except that none of these methods use the slot-0 fallback.
     */
    void spawnBossBurst() {
        int burstPattern = MathUtil.randomInt(0, 4);
        if (burstPattern == 0) {
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnDiagonal(MathUtil.randomInt(0, 156), 0);
        } else if (burstPattern == 1) {
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnFlyer(0, -10);
        } else if (burstPattern == 2) {
            spawnTank(0, -10);
            spawnFlyer(0, -10);
            spawnTank(0, -10);
            spawnDiagonal(MathUtil.randomInt(0, 156), 0);
        } else {
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnTank(0, -10);
            spawnDiagonal(MathUtil.randomInt(88, 156), 0);
        }
    }

    /**
     * For each live slot: move it one tick, then either free it, if its path is not followed, is
     * finished and its image is wholly outside the cull area, or let updateEnemyPath start new
     * legs. Then give it a chance to fire. A freed enemy does not fire, and dead enemies keep
     * moving along their paths while they explode.
     */
    void updateEnemies(Enemy[] enemies) {
        for (int j = 0; j < enemies.length; ++j) {
            current = enemies[j];
            if (!current.removed) {
                advanceBullet(current);
                // An enemy that has finished its stored path keeps its last heading until it
                // leaves the cull area.
                if (!current.followPath && current.stepIndex >= current.pathSize) {
                    if (current.x + imageSizes[current.imageIndex][0] < minX || current.x > maxX || current.y + imageSizes[current.imageIndex][1] < minY || current.y > maxY) {
                        current.removed = true;
                        continue;
                    }
                } else {
                    updateEnemyPath();
                }

                fireEnemyPattern(current);
            }
        }

    }

    /**
     * Draws the live enemies of one layout layer, then lets drawExplosion play over any that are
     * dead. Kind 16 is drawn in its normal state; while retreating it is drawn only on even
     * wingStep with wingTimer above zero, which makes it blink; during the exposed, non-retreating
     * stretch it is not drawn.
     */
    void drawEnemies(Enemy[] enemies, int layer, Graphics g) {
        for (int i = 0; i < enemies.length; ++i) {
            current = enemies[i];
            if (!current.removed && current.layout == layer) {
                if (current.kind == 16) {
                    if (current.stepState && !Enemy.exposed) {
                        g.drawImage(enemyImages[current.imageIndex], current.x, current.y, 0);
                    } else if (Enemy.retreating) {
                        if (Enemy.wingStep % 2 == 0) {
                            if (Enemy.wingTimer > 0) {
                                g.drawImage(enemyImages[current.imageIndex], current.x, current.y, 0);
                            }
                        }
                    }
                } else {
                    g.drawImage(enemyImages[current.imageIndex], current.x, current.y, 0);
                }

                drawExplosion(g);
            }
        }

    }

    /**
     * Takes the first free enemy shot and sets its speed, damage and image. pathSize 2 means a
     * single leg, whose two points the caller fills before calling startBulletMove. Returns false
     * when all fifteen shots are in flight.
     */
    boolean acquireBullet(int stepDelay, int damage, int imageIndex) {
        int j = 0;
        while (j < pellets.length) {
            if (pellets[j].removed) {
                currentBullet = pellets[j];
                break;
            } else {
                ++j;
            }
        }

        if (j >= pellets.length) {
            return false;
        } else {
            currentBullet.stepIndex = 0;
            currentBullet.pathSize = 2;
            currentBullet.stepDelay = (byte) stepDelay;
            currentBullet.layout = 1;
            currentBullet.imageIndex = (byte) imageIndex;
            currentBullet.kind = 10;
            currentBullet.damage = (byte) damage;
            currentBullet.removed = false;
            currentBullet.phase = 0;
            return true;
        }
    }

    /**
     * Demo-mode counterpart of the pause countdown: the pause ends when pauseTicks reaches 0, one
     * call earlier than in updateSpawner, which waits for it to go below 0. Only the player's
     * shots are then moved.
     */
    void tickPause() {
        if (pauseTicks > 0) {
            --pauseTicks;
        } else {
            paused = false;
        }

        moveBullets(bullets);
    }

    /**
     * Demo frame: counts down the pause, moves and draws the player's shots, and draws the player
     * through paintDemo, with no enemies or background.
     */
    void renderDemo(Graphics graphics) {
        tickPause();
        drawBullets(bullets, graphics);
        player.paintDemo(graphics);
    }

    /**
     * Starts the same 60-tick pause a bomb uses, without spending a bomb or clearing shots.
     */
    void startPause() {
        paused = true;
        pauseTicks = 60;
    }

    /**
     * Draws the end screen: the scrolling map with black bars 20 px high at the top and 30 px high
     * at the bottom, and red lines that appear as game.stateTimer passes 10, 20, 30 and 40. If the
     * level images have been released, the three boss images are loaded into slots 0 to 2 for this
     * screen. background and mapHeight must still be set.
     */
    void drawHud(Graphics g) {
        if (enemyImages[0] == null) {
            enemyImages[0] = game.loadImage("/enemy/s12.png");
            enemyImages[1] = game.loadImage("/enemy/s13.png");
            enemyImages[2] = game.loadImage("/enemy/s14.png");
        }
        // Scrolls the same way updateScroll does, so the map keeps moving without the cloud band.
        scrollOffset += scrollSpeed;
        scrollOffset %= mapHeight;
        g.drawImage(background, minX, scrollOffset - mapHeight, 0);
        g.drawImage(background, minX, scrollOffset, 0);
        g.drawImage(background, minX, scrollOffset + mapHeight, 0);
        g.setColor(0);
        g.fillRect(0, 0, GameScreen.screenWidth, 20);
        int bottomBarY = GameScreen.screenHeight - 30;
        g.fillRect(0, bottomBarY, GameScreen.screenWidth, 30);
        g.setColor(255, 0, 0);
        if (game.stateTimer > 10) {
            g.drawImage(enemyImages[0], 20, 40, 0);
            g.drawString("MG450清除完毕", 70, 43, 0);
        }

        if (game.stateTimer > 20) {
            g.drawImage(enemyImages[1], 20, 80, 0);
            g.drawString("RJ748清除完毕", 70, 83, 0);
        }

        if (game.stateTimer > 30) {
            g.drawImage(enemyImages[2], 22, 130, 0);
            g.drawString("JV900清除完毕", 70, 133, 0);
        }

        if (game.stateTimer > 40) {
            // Centred horizontally using the default font's width of the string.
            g.drawString("任务结束", (GameScreen.screenWidth - Font.getDefaultFont().stringWidth("任务结束")) / 2, 190, 0);
        }

    }

    /**
     * Geometry of the cloud band: y is its top, bottomY its computed bottom, clipTop and
     * clipBottom the edges of the span where the map is not repainted, speed its per-tick
     * movement, and drawY a scratch cursor for drawBackground.
     */
    class Scenery {
        Image image;
        int speed;
        int segmentCount;
        int y;
        int bottomY;
        int clipTop;
        int clipBottom;
        int drawY;

    }

}
