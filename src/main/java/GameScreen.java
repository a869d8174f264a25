/*
 * Runs the whole game shell on one full-screen canvas: a thread calls updateState and then repaint
 * about every 60 ms, and both methods branch on the shared static state byte. Key handlers only
 * record presses into keyStates and lastKeyCode. updateState reads them and calls clearKeys once
 * an input has been used. Control moves from splash screens, through scene and player creation, to
 * the main menu, ship selection, level loading and play. Pause, exit, text and high-score screens
 * are reached from the menus. The high score and the sound flag persist in a six-byte record store
 * entry.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameScreen extends FullCanvas
  implements Runnable
{
  private volatile Thread gameThread = null;

  GameLevel scene;
  /**
   * 0 means no bonus mode; 1 or 2 depends on how much of the splash-screen code was typed. Any
   * nonzero value makes drawBackground show a badge image under the menu.
   */
  static byte cheatLevel = 0;
  /**
   * Cleared only when exit is confirmed; run then leaves its loop.
   */
  private static boolean running = true;
  private static int spareInt = 0;
  public static int level = 6;
  public static int screenWidth;
  public static int screenHeight;
  /**
   * Current screen, read by updateState, paint and the key handlers. The constructor starts at 24
   * (splash); 2 is the main menu, 0 is play, 3 the pause menu and 1 the exit prompt.
   */
  static byte state = -1;
  private final GameMIDlet midlet;
  /**
   * One slot per action: 0 up, 1 down, 2 left, 3 right, 4 select during play, 5 select or left
   * soft key, 6 right soft key. Value 1 means pressed; keyPressed clears all slots first, so at
   * most one is set.
   */
  static byte[] keyStates = new byte[8];
  /**
   * -50 means no key; the same sentinel is used for lastKeyCode and keyAction.
   */
  static byte pendingKey = -50;
  /**
   * Main menu index 0..5; entry 1 is the sound toggle.
   */
  static int menuCursor = 0;
  static int spareCounter = 0;
  /**
   * 1 means music on; saved in the same record as the high score.
   */
  static byte soundOn = 1;
  /**
   * Index of the first text row shown by drawPagedText; it moves in steps of six.
   */
  static int textScroll = 0;
  static boolean textAtEnd;
  static boolean inputLocked = false;
  static final int levelCount = 6;
  static int lastKeyCode = -50;
  /**
   * -1 while no game is paused. Screens that go back with the right soft key return to the main
   * menu for -1 and to the pause menu otherwise.
   */
  static int pauseCursor = -1;
  Font font;
  static short fontHeight;
  static final int topMargin = 20;
  static final int panelHeight = 24;
  static final int anchorFlag = 17;
  static String[] texts;
  static long frameStartTime;
  static long frameEndTime;
  /**
   * Target frame time in milliseconds for the loop in run.
   */
  static long frameDelay = 60L;
  Image[] hudImages;
  Player2 player;

  Image[] menuIcons;
  static final int menuSize = 5;
  Image[] pauseMenuIcons;
  Image soundOnIcon;
  Image soundOffIcon;
  Image pauseImage;
  String cheatBuffer = "";

  static String infoText = "游戏名:阿帕奇2008^发行商:星河互动^网站:www.xinghe.example^客服:000-00000000^Email:service@xinghe.example^内容提供: Kite软件^主页:www.kite-games.example";
  static String storyText = "游戏介绍:^邪恶的M国恐怖分子^正在秘密研制3部危^险的设备，企图对邻^国N国实行恐怖军事^行动。N国通过间谍^卫星侦测到了他们的^阴谋，决定采用秘密^军事行动去破坏他们^将要竣工的工程。身^为空中特种部队的精^英，你必须驾驶着蓝^色的雷，冲破重重障^碍，去执行这项危险^的任务。^^按键功能:^选择确认: 左软键,^中键,5^向上移动: 2,上键^向下移动: 8,下键^向左移动: 4,左键^向右移动: 6,右键^暂 停: 左右软键^必杀技: 5键";
  Graphics graphics;
  Image bannerImage;
  Player music;
  Image highlightImage;
  Image copyrightImage;
  InputStream resourceStream = null;
  int stateTimer = 0;
  static byte keyAction;
  static boolean levelClear = true;
  /**
   * 0 or 1: the ship chosen on the selection screen, passed to setHeroType.
   */
  static byte selectedSide = 0;
  /**
   * Kept within 0..99999 so it fits the five digit bytes of the saved record.
   */
  static int highScore = 0;
  static int spare = 0;
  static byte textBlink = 0;
  static byte textRow = 0;
  /**
   * Vertical offset of the scrolling background, kept in 0..image height.
   */
  int scrollY = 0;
  int scrollSpeed = 2;
  Image badgeImage;
  static int arrowBlink = 0;
  static boolean blinkToggle;
  static boolean introDone = false;
  static boolean arrived = false;
  static boolean retreating = false;
  static int playerX;
  static int rivalX;
  static int playerY;
  static int rivalY;
  static int animFrame;
  /**
   * Starts at 120 and is reset to 0 only when startPause is called. So the first call can come
   * after as few as 21 counted frames, and later ones after 141.
   */
  static int timeoutCounter = 120;
  /**
   * -1 while no ship has been chosen; otherwise the side currently flying toward the centre or
   * back.
   */
  static int pendingChoice = -1;
  static byte spareByte = 0;

  public synchronized void startThread()
  {
    this.gameThread = new Thread(this);
    this.gameThread.start();
  }

  public GameScreen(GameMIDlet midlet)
  {
    this.hudImages = new Image[4];
    this.menuIcons = new Image[6];
    // Slot 1 is left empty in both icon arrays; drawMenuItem draws the sound on or off icon for
    // index 1 instead.
    this.pauseMenuIcons = new Image[menuSize];

    this.bannerImage = loadImage("/logo/china_mobile.png");
    this.hudImages[3] = loadImage("/logo/ld.png");

    this.menuIcons[0] = loadImage("/logo/start.png");


    this.menuIcons[2] = loadImage("/logo/high.png");
    this.menuIcons[3] = loadImage("/logo/help.png");
    this.menuIcons[4] = loadImage("/logo/about.png");
    this.menuIcons[5] = loadImage("/logo/exit.png");

    this.pauseMenuIcons[0] = loadImage("/logo/resume.png");


    // The pause menu reuses the high-score and exit icons of the main menu.
    this.pauseMenuIcons[2] = this.menuIcons[2];
    this.pauseMenuIcons[3] = this.menuIcons[5];
    this.pauseMenuIcons[4] = loadImage("/logo/menu1.png");
    this.soundOnIcon = loadImage("/logo/on.png");
    this.soundOffIcon = loadImage("/logo/off.png");
    this.pauseImage = loadImage("/logo/pause.png");

    this.midlet = midlet;
    this.font = Font.getDefaultFont();

    fontHeight = (short)this.font.getHeight();

    // The screen size is fixed at 176x208.
    screenHeight = 208;
    screenWidth = 176;

    // Start on the splash screen; updateState then steps 24, 20, 6 and finally 2.
    state = 24;

    // Reads the saved score and sound flag before the menu decides whether to start music.
    loadHighScore();
  }

  public void run()
  {
    try
    {
      while (running)
      {
        // While paused is set, update and repaint are skipped.
        if (paused)
          continue;
        frameStartTime = System.currentTimeMillis();
        updateState();
        repaint();
        serviceRepaints();

        frameEndTime = System.currentTimeMillis();
        // Reused to hold the frame's elapsed time. Example: if update and paint took 25 ms, wait
        // sleeps the remaining 35 ms; a frame over 60 ms starts the next one at once.
        frameStartTime = frameEndTime - frameStartTime;

        if (frameStartTime < frameDelay)
        {
          synchronized (this)
          {
            // wait needs the object's monitor, hence the synchronized block.
            wait(frameDelay - frameStartTime);
          }
          continue;
        }
      }

    }
    catch (Exception ex)
    {
      // Any exception escaping a frame ends the application.
      this.midlet.destroyApp(true);
    }
  }

  boolean initScene()
  {
    try
    {
      loadStageImages();
      // Returns false if image loading or level construction throws; the caller in updateState
      // ignores the result.
      this.scene = new GameLevel(this);
      return true;
    }
    catch (Exception ex)
    {
    }
    return false;
  }

  boolean initStage()
  {
    try
    {
      // Music failures are absorbed inside loadMusic, so only Player2 creation or the linking
      // below can make this return false.
      loadMusic();

      this.player = new Player2(this);

      // Player and scene keep references to each other. Both must be set before the menu or play
      // uses them.
      this.player.world = this.scene;
      this.scene.player = this.player;

      System.gc();
      Thread.yield();
      return true;
    }
    catch (Exception ex)
    {
    }
    return false;
  }

  void reloadStage()
  {
    this.player.initPos();
  }

  void enterLevel()
  {
    try
    {
      // Loads the level number held in the static level; exceptions are ignored, so a failed load
      // still continues to state 9.
      this.scene.loadLevel(level);
    } catch (Exception ex) {
    }
  }

  void loadMusic() {
    // The file name ends with the value from MathUtil.randomInt(0, 1). On failure music stays
    // null, and later music calls fail inside their own try blocks.
    try { this.music = Manager.createPlayer(openResource("/sound/b_main" + MathUtil.randomInt(0, 1) + ".mid"), "audio/midi");
      this.music.realize();
      this.music.setLoopCount(50); } catch (Exception ex) {
    }
  }

  void loadStageImages() {
    // Reuses the scene's background when there is one; otherwise it picks a level image by
    // MathUtil.randomInt(2, 3).
    if ((this.scene != null) && (this.scene.background != null))
      this.hudImages[0] = this.scene.background;
    else {
      this.hudImages[0] = loadImage("/map/Level" + MathUtil.randomInt(2, 3) + ".png");
    }
    this.highlightImage = loadImage("/logo/blue.png");
    this.copyrightImage = loadImage("/logo/cr.png");
    this.hudImages[1] = loadImage("/logo/leftPoint.png");
    this.hudImages[2] = loadImage("/logo/rightPoint.png");
  }

  public Image loadImage(String path)
  {
    try
    {
      return Image.createImage(path);
    }
    catch (Exception ex)
    {
    }
    // A 2x2 blank image replaces any missing resource, so callers can draw the result without null
    // checks.
    return Image.createImage(2, 2);
  }

  public InputStream openResource(String path)
  {
    try
    {
      // The stream is also kept in resourceStream.
      this.resourceStream = getClass().getResourceAsStream(path);
      return this.resourceStream;
    }
    catch (Exception ex)
    {
    }
    return null;
  }

  void openPauseMenu()
  {
    // Only play can be paused; pauseCursor starts on the first entry, resume.
    if (state == 0)
    {
      pauseCursor = 0;
      state = 3;
    }
    else if (state == 4)
    {
      Thread.yield();
    }
  }

  void updateState()
  {
    switch (state)
    {
    case 0:
      // Neither soft key held: advance the game one frame.
      if ((keyStates[5] < 1) && (keyStates[6] < 1))
      {
        this.scene.update();
      }
      else
      {
        // With a dead player the soft keys leave the game instead of pausing. The right soft key
        // returns to the main menu; the left soft key or select restarts from level 1 through the
        // loading state.
        if (this.player.isDead)
          if (keyStates[5] < 1)
          {
            pauseCursor = -1;
            this.scene.unloadBackground();
            state = 2;
          }
          else
          {
            state = 4;
            level = 1;
            this.player.initPos();
            this.player.reset();
            this.player.setHeroType(selectedSide);
          }
        else {
          openPauseMenu();
        }
        // Soft-key slots are not cleared by keyReleased, so they are cleared here once handled.
        clearKeys();
      }

      break;
    case 1:
      // The right soft key cancels back to where the prompt came from. The left soft key or select
      // ends the application and stops the run loop.
      if (keyStates[6] >= 1)
        state = (byte)(pauseCursor < 0 ? 2 : 3);
      else if (keyStates[5] >= 1)
      {
        this.midlet.destroyApp(true);
        running = false;
      }
      clearKeys();
      break;
    case 2:
      if (keyStates[5] >= 1)
      {
        switch (menuCursor)
        {
        case 0:
          // Goes to ship selection; initStageGraphics resets the intro positions.
          state = 22;
          this.badgeImage = null;

          this.player.reset();
          this.player.setHeroType(selectedSide);
          initStageGraphics();
          inputLocked = false;
          break;
        // Flips the flag, starts or stops music to match and persists it, because saveHighScore
        // writes the flag too.
        case 1:
          if (soundOn == 1)
            soundOn = 0;
          else {
            soundOn = 1;
          }
          if (soundOn == 1) {
            try {
              this.music.start();
            }
            catch (Exception ex) {
            }
          }
          if (soundOn == 0) {
            try {
              this.music.stop();
            }
            catch (Exception ex) {
            }
          }
          saveHighScore();
          break;
        case 2:
          state = 21;
          // Shows the high-score screen, first storing the current score if it beats the record.
          if (this.player.score > highScore)
          {
            highScore = this.player.score;
            if (highScore > 99999)
              highScore = 99999;
            saveHighScore();
          }
          break;
        case 3:
          state = 11;
          break;
        case 4:
          state = 12;
          break;
        case 5:
          state = 1;
          break;
        default:
          break;
        }
        textScroll = 0;
        clearKeys();
      }
      else if ((keyStates[0] == 1) || (keyStates[2] == 1))
      {
        // Up or left moves back with wrap: from 0 it goes to (0 + 5) % 6 = 5.
        menuCursor = ((menuCursor + 6 - 1) % 6);
      }
      else if ((keyStates[1] == 1) || (keyStates[3] == 1))
      {
        menuCursor = ((menuCursor + 1) % 6);
      }
      clearKeys();
      break;
    case 3:
      // The right soft key resumes play directly.
      if (keyStates[6] >= 1)
      {
        pauseCursor = -1;
        clearKeys();
        state = 0;
        break;
      }
      if (keyStates[5] >= 1)
      {
        switch (pauseCursor)
        {
        case 0:
          pauseCursor = -1;
          state = 0;
          break;
        case 1:
          if (soundOn == 1)
            soundOn = 0;
          else {
            soundOn = 1;
          }
          if (soundOn == 1) {
            try {
              this.music.start();
            }
            catch (Exception ex) {
            }
          }
          if (soundOn == 0) {
            try {
              this.music.stop();
            }
            catch (Exception ex) {
            }
          }
          saveHighScore();
          break;
        case 2:
          state = 21;
          if (this.player.score > highScore)
          {
            highScore = this.player.score;
            if (highScore > 99999)
              highScore = 99999;
            saveHighScore();
          }
          break;
        case 3:
          state = 1;
          break;
        // Back to the main menu; pauseCursor -1 marks that no game is paused.
        case 4:
          pauseCursor = -1;

          this.scene.unloadBackground();
          state = 2;
          break;
        default:
          break;
        }
      }
      else if ((keyStates[0] == 1) || (keyStates[2] == 1))
      {
        // Same wrap as the main menu but over five entries: 0 goes to 4.
        pauseCursor = ((pauseCursor + menuSize - 1) % menuSize);
      }
      else if ((keyStates[1] == 1) || (keyStates[3] == 1))
      {
        pauseCursor = ((pauseCursor + 1) % menuSize);
      }
      clearKeys();
      break;
    case 9:
      // The menu background images are dropped so play runs without them; paint reloads them when
      // the main menu returns.
      state = 0;
      this.player.update();
      this.scene.update();
      this.hudImages[0] = null;
      this.highlightImage = null;
      this.copyrightImage = null;
      System.gc();
      Thread.yield();
      break;
    case 4:
      // Menu and selection images are released and collected before the level loads. reloadStage
      // resets the player position, then enterLevel loads the level number in level.
      this.hudImages[0] = null;
      this.highlightImage = null;
      this.copyrightImage = null;
      releaseStageImages();
      System.gc();
      reloadStage();
      enterLevel();
      clearKeys();
      System.gc();
      Thread.yield();

      // State 9 runs one update of the player and the scene before play starts.
      state = 9;
      break;
    case 5:
      // Trace: after clearing level 1, level becomes 2. So the end screen (state 10) shows instead
      // of a load, level resets to 1 and the player is reset.
      if (keyStates[5] >= 1)
      {
        state = 4;
        level += 1;
        if (this.player.score > highScore)
        {
          highScore = this.player.score;
          if (highScore > 99999)
            highScore = 99999;
          saveHighScore();
        }
        if (level >= 2)
        {
          state = 10;

          level = 1;
          inputLocked = false;
          this.player.reset();
          this.stateTimer = 0;
        }
      }
      clearKeys();
      break;
    case 20:
      // About 11 frames of the second banner, then scene creation.
      this.stateTimer += 1;
      if (this.stateTimer > 10)
      {
        this.bannerImage = loadImage("/logo/cp.png");
        state = 6;
        this.stateTimer = 0;
        initScene();
      }
      break;
    case 24:
      this.stateTimer += 1;
      // digits typed on the splash screen unlock bonus modes
      if (lastKeyCode != -50)
      {
        // keyToDigit turns non-digit keys into "N", so any other key breaks the code.
        this.cheatBuffer += keyToDigit(lastKeyCode);
        lastKeyCode = -50;
      }
      // After 41 frames the splash ends; input stays locked until state 6 finishes.
      if (this.stateTimer > 40)
      {
        this.bannerImage = loadImage("/logo/sp.png");
        state = 20;
        this.stateTimer = 0;
        inputLocked = true;
        // The whole typed sequence must equal the eight-digit code for level 2; matching only its
        // first four digits gives level 1.
        if (this.cheatBuffer.equals("20080808"))
          cheatLevel = 2;
        else if (this.cheatBuffer.startsWith("2008"))
          cheatLevel = 1;
        else {
          cheatLevel = 0;
        }
        // The buffer is dropped, so this state must not be entered again.
        this.cheatBuffer = null;
      }
      clearKeys();
      break;
    case 6:
      this.stateTimer += 1;
      if (this.stateTimer > 10)
      {
        this.bannerImage = null;
        System.gc();
        // Creates the player and links it to the scene built in state 20, then opens the main menu
        // and unlocks input.
        initStage();
        state = 2;
        try {
          if (soundOn == 1)
            this.music.start();
        }
        catch (Exception ex)
        {
        }
        inputLocked = false;
      }
      break;
    case 10:
      this.stateTimer += 1;
      // The end screen ignores keys for its first 50 frames.
      if (this.stateTimer > 50)
      {
        if (keyStates[5] >= 1)
        {
          state = 2;

          menuCursor = 0;
          this.stateTimer = 0;
          clearKeys();
        }
        if (lastKeyCode == -7)
        {
          state = (byte)(pauseCursor < 0 ? 2 : 3);
          // Overwrites -7 so the check does not fire again on the next frame.
          lastKeyCode = -1;
          clearKeys(); }
      }
      break;
    case 11:
    case 12:
    case 21:
      // Help, info and high-score pages close on the right soft key; page scrolling is handled in
      // drawPagedText during paint.
      if (lastKeyCode == -7)
      {
        state = (byte)(pauseCursor < 0 ? 2 : 3);
        lastKeyCode = -1;
        clearKeys();
      }
      break;
    case 7:
    case 8:
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 18:
    case 19:
    default:
      break;
    case 22:
      // Keys are ignored until both ships finish rising.
      if (introDone)
      {
        if (keyStates[5] >= 1) {
          // The first select starts the chosen ship toward the centre; a second select after it
          // has arrived begins the fly-off.
          if ((pendingChoice > -1) && (arrived))
            state = 23;
          else
            pendingChoice = selectedSide;
        } else if (keyStates[6] >= 1) {
          // The right soft key sends a moving ship back, or leaves to the main menu if none is
          // chosen.
          if (pendingChoice > -1)
          {
            arrived = false;
            retreating = true;
          }
          else {
            state = 2;
          }
        }
        // The side can change only while no ship is moving; setHeroType is called only on a real
        // change.
        if (pendingChoice < 0)
          if (keyStates[2] == 1)
          {
            if (selectedSide != 0)
              this.player.setHeroType(0);
            selectedSide = 0;
          }
          else if (keyStates[3] == 1)
          {
            if (selectedSide != 1)
              this.player.setHeroType(1);
            selectedSide = 1;
          }
      }
      clearKeys();
      break;
    case 23:
      // The ship climbs 6 px per frame from where updateShipSelection left it. Once it is off the
      // top (y < -30), level 1 loads.
      this.player.y -= 6;
      if (this.player.y < -30)
      {
        state = 4;
        level = 1;
        this.player.initPos();
        this.player.reset();
        this.player.setHeroType(selectedSide);
      }
      break;
    }
  }

  /**
   * Resets every action slot and the pending key; called after each input is used.
   */
  static void clearKeys()
  {
    for (int i = 0; i < keyStates.length; i++)
      keyStates[i] = 0;
    pendingKey = -50;
  }

  String keyToDigit(int keyCode)
  {
    // Codes 48..57 are the digit keys '0'..'9'.
    switch (keyCode)
    {
    case 48:
      return "0";
    case 49:
      return "1";
    case 50:
      return "2";
    case 51:
      return "3";
    case 52:
      return "4";
    case 53:
      return "5";
    case 54:
      return "6";
    case 55:
      return "7";
    case 56:
      return "8";
    case 57:
      return "9";
    }
    return "N";
  }

  protected void keyPressed(int keyCode)
  {
    // While locked (splash and loading), keys are not even recorded in lastKeyCode.
    if (inputLocked)
      return;
    keyAction = -50;
    // Stored raw so the splash screen can read digits and screens can test for the right soft key
    // (-7).
    lastKeyCode = keyCode;
    switch (keyCode)
    {
    default:
      break;
    // The soft keys map to actions 6 and 5. The select key (-5) and key 5 act as action 4 in play
    // and as action 5 elsewhere.
    case -7:
      keyAction = 6;
      break;
    case -6:
      keyAction = 5;
      break;
    case -5:
      pendingKey = -50;
      if (state == 0)
      {
        keyAction = 4;
        break;
      }
      keyAction = 5;
      break;
    // Direction keys and their digit twins 6, 4, 8, 2 map to right, left, down and up.
    case -4:
    case 54:
      keyAction = 3;
      break;
    case -3:
    case 52:
      keyAction = 2;
      break;
    case -2:
    case 56:
      keyAction = 1;
      break;
    case -1:
    case 50:
      keyAction = 0;
      break;
    case 53:
      pendingKey = -50;
      if (state == 0)
      {
        keyAction = 4;
        // Key 5 during play also calls useBomb on the scene.
        this.scene.useBomb();
        break;
      }
      keyAction = 5;
    }
    if (keyAction > -50)
    {
      // Only one action is held at a time.
      clearKeys();
      keyStates[keyAction] = 1;
      pendingKey = keyAction;
    }
  }

  /**
   * Releases clear only the select and direction slots; soft-key and key-5 slots stay set until
   * clearKeys runs.
   */
  protected void keyReleased(int keyCode)
  {
    keyAction = -50;
    switch (keyCode)
    {
    case -5:
      pendingKey = -50;
      if (state == 0)
      {
        keyAction = 4;
        break;
      }
      keyAction = 5;
      break;
    case -4:
    case 54:
      keyAction = 3;
      break;
    case -3:
    case 52:
      keyAction = 2;
      break;
    case -2:
    case 56:
      keyAction = 1;
      break;
    case -1:
    case 50:
      keyAction = 0;
      break;
    default:
      break;
    }
    if (keyAction > -50)
      keyStates[keyAction] = 0;
  }

  public void paint(Graphics screen)
  {
    this.graphics = screen;
    switch (state)
    {
    // State -1 only fills the screen.
    case -1:
      drawBackground(-1);
      break;
    case 0:
      this.scene.render(screen);
      break;
    case 3:
    case 1:
      // The exit prompt shows the scene behind it only when a game is paused; from the main menu
      // the scrolling background is used.
      if ((state != 1) || (pauseCursor >= 0))
        this.scene.render(screen);
      else {
        drawBackground(1);
      }
      if (state == 1)
      {
        drawBackground(0);

        drawText("退出游戏吗？", 0, 78, 16770143, -1, anchorFlag);
        drawText("是       否", 0, 78 + fontHeight + 20, 16770143, -1, anchorFlag);
      }
      else
      {
        this.graphics.drawImage(this.pauseImage, (screenWidth - this.pauseImage.getWidth()) / 2, 80, 0);
        drawMenuItem(98, pauseCursor, 16711422);
      }
      break;
    case 2:
      this.scrollSpeed = 2;
      // Background images are nulled before play, so they are reloaded on return to the menu.
      if (this.hudImages[0] == null)
        loadStageImages();
      drawBackground(2);
      drawMenuItem(118, menuCursor, 16770143);
      break;
    case 4:
      drawBackground(0);
      this.graphics.drawImage(this.hudImages[3], (screenWidth - this.hudImages[3].getWidth()) / 2, 170, 0);
      break;
    case 9:
      drawBackground(0);
      break;
    case 5:
      drawBackground(0);
      inputLocked = false;

      drawText("第 " + level + " 关", 10, 35, 16770143, -1, anchorFlag);
      drawText("得分: " + this.player.score, 10, 50, 16770143, -1, anchorFlag);
      // Shows a different label once level + 1 reaches 7.
      if (level + 1 >= 7)
      {
        drawBlinkText("继续", 105, 0);
      }
      else
        drawBlinkText("开始下一关", 105, 0);
      break;
    case 22:
    case 23:
      // Three copies stacked by image height keep the screen covered at any scrollY.
      // updateShipSelection advances scrollY and draws the ships.
      this.graphics.drawImage(this.hudImages[0], 0, this.scrollY - this.hudImages[0].getHeight(), 0);
      this.graphics.drawImage(this.hudImages[0], 0, this.scrollY, 0);
      this.graphics.drawImage(this.hudImages[0], 0, this.scrollY + this.hudImages[0].getHeight(), 0);
      updateShipSelection();
      break;
    case 10:
      drawBackground(0);
      drawPagedText("感谢您对Kite的^支持,此版为体验^版本，如果您想^继续游戏，请手机^登录移动梦网>下^载超市>射击游戏^栏目下载完整版本.", 16770143);
      break;
    case 12:
      drawBackground(0);
      drawPagedText(infoText, 16770143);
      break;
    case 11:
      drawBackground(0);
      drawPagedText(storyText, 16770143);
      break;
    case 21:
      drawBackground(0);
      drawPagedText("最高分数:^" + highScore, 16770143);
      break;
    case 24:
    case 20:
    case 6:
      drawBackground(-1);
      // The banner is centred; the loading image sits below it.
      this.graphics.drawImage(this.bannerImage, (screenWidth - this.bannerImage.getWidth()) / 2, (screenHeight - this.bannerImage.getHeight()) / 2, 0);

      this.graphics.drawImage(this.hudImages[3], (screenWidth - this.hudImages[3].getWidth()) / 2, 180, 0);
      break;
    }
  }
  /**
   * Called with row 0, which matches textRow's default. textBlink shows the text while it counts
   * 0..7 (8 frames); each hidden frame then adds 2 (8, 10, 12, 14, 16) until it passes 17 and
   * resets, so 5 frames are hidden.
   */
  void drawBlinkText(String text, int y, int row) {
    if (textRow == row)
    {
      if (textBlink++ < 8)
        drawText(text, 0, y, 16770143, -1, anchorFlag);
      else {
        textBlink++;
        if (textBlink > 17) {
          textBlink = 0;
        }
      }
    }
    else
      drawText(text, 0, y, 16770143, -1, anchorFlag);
  }

  // draws the '^'-separated segment with the given index; returns false once it was drawn
  boolean drawSegment(String text, int targetSegment) {
    boolean unfinished = true;
    int segType = 0;
    int startPos = 0;
    int endPos = 0;
    // 94 is '^'. Trace for "a^b^c" with target 1: the first '^' ends segment 0 and startPos moves
    // to 2; the second '^' ends segment 1, which is drawn. Target 2 falls through to the tail
    // after the last '^'. Target 3 draws nothing and returns true.
    while ((endPos = text.indexOf(94, startPos)) != -1)
    {
      if (segType == targetSegment)
      {
        // Drawn near the bottom edge, horizontally centred by drawText.
        drawText(text.substring(startPos, endPos), screenWidth / 2, screenHeight - 7, 16777215, 0, anchorFlag);
        unfinished = false;
        break;
      }
      startPos = endPos + 1;
      if (startPos > text.length()) {
        break;
      }
      segType++;
    }
    if (endPos == -1) {
      endPos = text.length();
      if (segType == targetSegment)
      {
        drawText(text.substring(startPos, endPos), screenWidth / 2, screenHeight - 7, 16777215, 0, anchorFlag);
        unfinished = false;
      }
    }
    return unfinished;
  }

  void drawText(String text, int x, int y, int color, int unused, int anchor)
  {
    if (this.font == null)
      this.font = Font.getDefaultFont();
    int width = this.font.stringWidth(text);
    // Every caller passes 17, so x is always replaced by centring: a 60 px string gets x = (176 -
    // 60) / 2 = 58.
    if (anchor != 20)
      x = (screenWidth - width) / 2;
    this.graphics.setColor(color);
    this.graphics.drawString(text, x, y, 0);
  }

  /**
   * Modes: -1 fills the screen with one colour, 0 clears it to black, 1 draws the scrolling menu
   * background, and 2 clears and then does the same. Other negative modes draw nothing.
   */
  private void drawBackground(int mode)
  {
    if (mode > 0)
    {
      if (mode > 1)
      {
        drawBackground(0);
      }
      if (this.hudImages[0] != null)
      {
        // Clips to the 168 px band below the 20 px top margin.
        this.graphics.setClip(0, 20, screenWidth, 168);
        this.scrollY += this.scrollSpeed;
        // Example with a 100 px image: scrollY 98 + 2 = 100 wraps to 0, and the copies at -100, 0
        // and 100 keep the band covered.
        this.scrollY %= this.hudImages[0].getHeight();
        this.graphics.drawImage(this.hudImages[0], 0, this.scrollY - this.hudImages[0].getHeight(), 0);
        this.graphics.drawImage(this.hudImages[0], 0, this.scrollY, 0);
        this.graphics.drawImage(this.hudImages[0], 0, this.scrollY + this.hudImages[0].getHeight(), 0);
        this.graphics.drawImage(this.highlightImage, (screenWidth - this.highlightImage.getWidth()) / 2, (screenHeight - this.highlightImage.getHeight()) / 2 - 15, 0);

        this.graphics.setClip(0, 0, screenWidth, screenHeight);
        this.graphics.drawImage(this.copyrightImage, (screenWidth - this.copyrightImage.getWidth()) / 2, screenHeight - this.copyrightImage.getHeight() - 3, 0);

        // The badge is loaded once per cheat level. It is cleared when a game starts (menu entry
        // 0), so it reloads on the next menu visit.
        if (cheatLevel != 0)
        {
          if (this.badgeImage == null)
          {
            if (cheatLevel == 1)
              this.badgeImage = loadImage("/logo/plus.png");
            if (cheatLevel == 2)
              this.badgeImage = loadImage("/logo/super.png");
          }
          this.graphics.drawImage(this.badgeImage, (screenWidth - this.badgeImage.getWidth()) / 2, screenHeight - this.copyrightImage.getHeight() - this.badgeImage.getHeight() - 8, 0);
        }
      }
    }
    else if (mode == 0)
    {
      this.graphics.setClip(0, 0, screenWidth, screenHeight);
      this.graphics.setColor(0);
      this.graphics.fillRect(0, 0, screenWidth, screenHeight);
    }
    else
    {
      if (mode != -1) {
        return;
      }

      this.graphics.setColor(16777215);
      this.graphics.fillRect(0, 0, screenWidth, screenHeight);
    }
  }

  /**
   * Draws the icon for the current entry of whichever menu is active: the six-entry main menu in
   * state 2, otherwise the pause menu.
   */
  private void drawMenuItem(int y, int index, int color)
  {
    if (state == 2)
    {
      // Adding the size first keeps a negative index in range.
      int idx = (index + 6) % 6;
      Image icon = this.menuIcons[idx];
      if (idx == 1)
        icon = soundOn != 0 ? this.soundOnIcon : this.soundOffIcon;
      this.graphics.drawImage(icon, (screenWidth - icon.getWidth()) / 2, y, 0);

    }
    else
    {
      int idx = (index + menuSize) % menuSize;
      Image icon = this.pauseMenuIcons[idx];
      if (idx == 1)
        icon = soundOn != 0 ? this.soundOnIcon : this.soundOffIcon;
      this.graphics.drawImage(icon, (screenWidth - icon.getWidth()) / 2, y, 0);
    }

    // The arrows are drawn while arrowBlink is 0..8 (9 frames) and hidden while it is 9..18 (10
    // frames); then it wraps to 0.
    if ((arrowBlink <= -1) || (arrowBlink >= 9))
    {
      arrowBlink += 1;
      if (arrowBlink > 18)
        arrowBlink = 0;
    }
    else
    {
      arrowBlink += 1;
      this.graphics.drawImage(this.hudImages[1], 51, y + 3, 0);
      this.graphics.drawImage(this.hudImages[2], screenWidth - 57, y + 3, 0);
    }
  }

  public void stopMusic()
  {
    try
    {
      // After this music is null; other music calls sit inside try blocks, so they fail quietly.
      if (this.music != null)
      {
        this.music.stop();
        this.music.realize();
        this.music.close();
        this.music = null;
      }
    }
    catch (Exception ex)
    {
    }
  }
  /**
   * Anchor 0 centres the image, 1 centres it horizontally at the top, and 3 centres it at the
   * bottom; any other value draws it at 0,0.
   */
  static void drawAligned(Graphics g, Image img, int anchor) {
    int x = 0;
    int y = 0;

    if (anchor == 0)
    {
      x = (screenWidth - img.getWidth()) / 2;
      y = (screenHeight - img.getHeight()) / 2 + 0;
    }
    if (anchor == 1)
    {
      x = (screenWidth - img.getWidth()) / 2;
    }
    if (anchor == 3)
    {
      x = (screenWidth - img.getWidth()) / 2;
      y = screenHeight - img.getHeight() + 0;
    }

    g.drawImage(img, x, y, 0);
  }
  private void drawPagedText(String text, int color) {
    // Rows before textScroll start above y 40 and are skipped. Example with a 14 px font (16 px
    // rows) and textScroll 6: y starts at 40 - 96 = -56, so rows 7..12 land at 40..120.
    int y = 40 - textScroll * (fontHeight + 2);
    textAtEnd = false;
    int endPos = 0;
    int startPos = 0;
    int lineCount = 0;
    int maxLines = 6;
    // At most six rows are shown; textAtEnd becomes true once the last segment has been read.
    while (y < 40 + (fontHeight + 2) * maxLines)
    {
      if ((endPos = text.indexOf(94, startPos)) == -1)
        endPos = text.length();
      String line = text.substring(startPos, endPos);
      if (y >= 40)
        drawText(line, screenWidth / 2, y, color, -1, anchorFlag);
      y += fontHeight + 2;
      startPos = endPos + 1;
      if (startPos > text.length()) {
        textAtEnd = true;
        break;
      }
      lineCount++;
    }

    // Page keys are handled here during paint. Up or left goes back six rows, clamped at 0; down
    // or right goes forward only if more text remains.
    if ((keyStates[0] == 1) || (keyStates[2] == 1))
    {
      textScroll -= maxLines;
      if (textScroll < 0)
        textScroll = 0;
      clearKeys();
    }
    else if ((keyStates[1] == 1) || (keyStates[3] == 1))
    {
      if (!textAtEnd)
        textScroll += maxLines;
      clearKeys();
    }

    String nav = "";
    // Hints for the previous and next page, joined by a slash when both apply.
    if (textScroll >= maxLines)
      nav = "上页" + nav;
    if (!textAtEnd)
    {
      if (nav.length() > 1)
        nav += "/下页";
      else
        nav += "下页";
    }
    this.graphics.drawString(nav, (screenWidth - Font.getDefaultFont().stringWidth(nav)) / 2, 190, 0);
    this.graphics.drawString("返回", screenWidth - Font.getDefaultFont().stringWidth("返回"), 190, 0);
  }

  public static void loadHighScore()
  {
    // Record 1 holds six bytes: five score digits, then the sound flag.
    byte[] data = new byte[6];
    try
    {
      RecordStore rs = RecordStore.openRecordStore("userdata", false);
      data = rs.getRecord(1);
      rs.closeRecordStore();
      // Example: bytes 0,4,0,7,0 give 4070.
      highScore = (data[0] * 10000 + data[1] * 1000 + data[2] * 100 + data[3] * 10 + data[4]);
      soundOn = data[5];
    }
    catch (Exception ex)
    {
      // A missing store leaves the score at 0 and soundOn at its current value.
      highScore = 0;
    }
  }

  // record layout: five decimal digits of the high score followed by the sound flag
  public static void saveHighScore()
  {
    byte[] data = new byte[6];
    // highScore is capped at 99999 wherever it is raised, so this leading digit stays in 0..9.
    data[0] = (byte)(highScore / 10000);
    data[1] = (byte)(highScore / 1000 % 10);
    data[2] = (byte)(highScore / 100 % 10);
    data[3] = (byte)(highScore / 10 % 10);
    data[4] = (byte)(highScore % 10);
    data[5] = soundOn;
    try
    {
      // First tries without creating the store. If that throws, for example when the store does
      // not exist yet, the catch opens it with creation enabled and writes the same bytes.
      RecordStore rs = RecordStore.openRecordStore("userdata", false);
      // An empty store gets the bytes added as a new record; otherwise record 1 is overwritten.
      if (rs.getNumRecords() == 0)
      {
        rs.addRecord(data, 0, data.length);
      }
      else
      {
        rs.setRecord(1, data, 0, data.length);
      }
      rs.closeRecordStore();
    }
    catch (Exception ex)
    {
      try
      {
        RecordStore rs = RecordStore.openRecordStore("userdata", true);
        if (rs.getNumRecords() == 0)
        {
          rs.addRecord(data, 0, data.length);
        }
        else
        {
          rs.setRecord(1, data, 0, data.length);
        }
        rs.closeRecordStore();
      }
      catch (Exception exex)
      {
      }
    }
  }
  public Image roadImage;
  public Image downArrowImage;
  public Image playerNameImage;
  public Image rivalNameImage;

  /**
   * Loads the selection-screen images and puts both ships below the screen (y 222) at their start
   * columns 26 and 132, clearing any previous choice.
   */
  void initStageGraphics()
  {
    this.roadImage = loadImage("/logo/road.png");
    this.downArrowImage = loadImage("/logo/downPoint.png");
    this.playerNameImage = loadImage("/actor/name_0.png");
    this.rivalNameImage = loadImage("/actor/name_1.png");

    playerX = 26;
    rivalX = 132;
    playerY = 222;
    rivalY = 222;
    pendingChoice = -1;
    introDone = false;
    arrived = false;
    retreating = false;
  }

  /**
   * Called while a level loads to drop these images.
   */
  void releaseStageImages()
  {
    this.downArrowImage = null;
    this.roadImage = null;
    this.playerNameImage = null;
    this.rivalNameImage = null;
  }

  /**
   * Runs from paint in states 22 and 23, so it both animates and draws.
   */
  void updateShipSelection() {
    if (!introDone)
    {
      // Both ships rise 4 px a frame: from 222, the 15th frame passes 165 and clamps, ending the
      // intro.
      playerY -= 4;
      rivalY -= 4;
      if (playerY <= 165)
      {
        playerY = 165;
        rivalY = 165;
        introDone = true;
      }
    }
    if (pendingChoice > -1)
    {
      // Retreat reverses the approach: 5 px back out and 6 px down per frame. From x 80 the 11th
      // frame passes 26 and clamps, clearing the choice.
      if (retreating)
      {
        if ((pendingChoice == 0) && (playerX > 26))
        {
          playerX -= 5;
          playerY += 6;
          if (playerX <= 26)
          {
            pendingChoice = -1;
            retreating = false;
            playerX = 26;
          }
        }
        if ((pendingChoice == 1) && (rivalX < 132))
        {
          rivalX += 5;
          rivalY += 6;
          if (rivalX >= 132)
          {
            pendingChoice = -1;
            retreating = false;
            rivalX = 132;
          }
        }
      }
      else
      {
        // The chosen ship moves 5 px right and 6 px up per frame until x reaches 80 (54 px, 11
        // frames). Its final position is then copied to the player, so the fly-off starts from
        // there.
        if ((pendingChoice == 0) && (playerX < 80))
        {
          playerX += 5;
          playerY -= 6;
          if (playerX >= 80)
          {
            playerX = 80;
            arrived = true;
            this.player.x = playerX;
            this.player.y = playerY;
          }
        }
        if ((pendingChoice == 1) && (rivalX > 80))
        {
          rivalX -= 5;
          rivalY -= 6;
          if (rivalX <= 80)
          {
            rivalX = 80;
            arrived = true;
            this.player.x = rivalX;
            this.player.y = rivalY;
          }
        }
      }

      timeoutCounter += 1;
      // Once the ship has arrived, the scene draws its demo each frame, and startPause is called
      // each time the counter passes 140.
      if (arrived)
      {
        if (timeoutCounter > 140)
        {
          timeoutCounter = 0;
          this.scene.startPause();
        }
        this.scene.renderDemo(this.graphics);
      }
    }
    // The background scroll advances here because paint draws it before this call.
    this.scrollY += this.scrollSpeed;
    this.scrollY %= this.hudImages[0].getHeight();
    animFrame += 1;
    animFrame %= 12;

    this.graphics.drawImage(this.roadImage, 10, 148, 0);
    this.graphics.drawImage(this.roadImage, 116, 148, 0);
    blinkToggle = (!blinkToggle);
    // The chosen ship stops being drawn here once it arrives. jumpImg and jumpImg1 swap every
    // frame, in opposite phase for the two ships.
    if ((!arrived) || (pendingChoice != 0))
    {
      this.graphics.drawImage(this.player.attackImg, playerX, playerY, 0);
      if (blinkToggle)
        this.graphics.drawImage(this.player.jumpImg, playerX - 6, playerY - 6, 0);
      else {
        this.graphics.drawImage(this.player.jumpImg1, playerX - 6, playerY - 6, 0);
      }
    }
    if ((!arrived) || (pendingChoice != 1))
    {
      this.graphics.drawImage(this.player.attackImg1, rivalX, rivalY, 0);
      if (blinkToggle)
        this.graphics.drawImage(this.player.jumpImg1, rivalX - 6, rivalY - 6, 0);
      else {
        this.graphics.drawImage(this.player.jumpImg, rivalX - 6, rivalY - 6, 0);
      }
    }

    // The arrow and name blink on a 12-frame cycle (shown for frames 0..5) and stay lit once a
    // choice is pending.
    if ((introDone) && ((animFrame < 6) || (pendingChoice > -1)))
      if (selectedSide == 0)
      {
        this.graphics.drawImage(this.downArrowImage, 28, 148, 0);
        this.graphics.drawImage(this.playerNameImage, 2, 125, 0);
      }
      else
      {
        this.graphics.drawImage(this.downArrowImage, 134, 148, 0);
        this.graphics.drawImage(this.rivalNameImage, 107, 125, 0);
      }
  }

  protected void hideNotify()
  {
    // The platform calls this when the canvas is hidden; it forwards to the MIDlet.
    this.midlet.pauseApp();
  }

  protected void showNotify()
  {
    // Called when the canvas is shown again; forwards to the MIDlet.
    this.midlet.resume();
  }

  /**
   * Coming back into play opens the pause menu instead of resuming at once; music restarts if
   * enabled.
   */
  void resumeGame() {
    if (state == 0)
      openPauseMenu();
    if (soundOn == 1)
      try {
        this.music.start();
      }
      catch (Exception ex)
      {
      }
    paused = false;
  }

  /**
   * Read by run each frame; set by pauseGame and cleared by resumeGame.
   */
  static boolean paused = false;

  void pauseGame()
  {
    paused = true;
    try
    {
      if (soundOn == 1)
        this.music.stop();
    }
    catch (Exception ex)
    {
    }
  }
}
