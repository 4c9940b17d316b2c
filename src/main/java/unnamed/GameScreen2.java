/*
 * Runs the game on a MIDP GameCanvas. The first paint reads a comma-separated settings resource
 * into a hashtable and derives orientation, render size, key codes and option flags from it. It
 * then calls Game.initialize. Later paints centre the render area, draw the StateManager stack,
 * black out the borders and overlay touch-hint arrows. Key presses become bit masks in KeyState
 * and type-8 events on EventQueue, and touches in screen-edge zones are turned into the same
 * soft-key and direction codes. showNotify and hideNotify pair onStart with onStop through the
 * started flag.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDP canvas (Game extends it): reads the handset settings from the inf resource, turns
 * keys and touches into key masks, centres the render area on the screen and paints the state
 * stack.
 */
public abstract class GameScreen2 extends GameCanvas {
  public static MIDlet midlet;
  private static GameScreen2 instance;
  /**
   * -1 until sized: initScreenSize sets the width, and the first paint sets both to the clip or
   * fixed size.
   */
  public static int renderWidth = -1;
  public static int renderHeight = -1;
  public static int screenWidth;
  private static int screenHeight;
  /**
   * Pairs onStart with onStop: showNotify only starts when this is false and hideNotify only stops
   * when it is true.
   */
  private boolean started = false;
  private static Graphics graphics;
  private static boolean sized = false;
  /**
   * While true, renderFrame repaints through paint; the cached-Graphics path in renderFrame runs
   * only when it is false.
   */
  private static boolean directRepaint = true;
  public static boolean sizeFixed = false;
  public static boolean keyRepeat = false;
  /**
   * Key of the line currently held in inf, or -1; lets repeated field lookups on one key skip the
   * hashtable.
   */
  private static int cachedKey = -1;
  private static String inf;
  /**
   * Maps each settings key number to its whole raw line; it is set to null once loading ends,
   * after which every lookup returns its missing value.
   */
  private static Hashtable ht;
  private static boolean useWatchdog = false;
  /**
   * Milliseconds allowed between completed paints before onStop is called; loading raises anything
   * below 1000, including the -999 missing value, to 1000.
   */
  private static int watchdogTimeout = -1;
  private static boolean ignoreNotify = false;
  public static boolean softKeysVisible = false;
  /**
   * Taken from key 21, whose fields 1 and 2 replace the clip size as screen and render size.
   */
  private static boolean useFixedRenderSize = false;
  private static int fixedRenderWidth = -1;
  private static int fixedRenderHeight = -1;
  /**
   * When key 41 is present, getKeyMask matches its seven codes instead of -6, -7 and game actions.
   */
  private static boolean customKeyCodes = false;
  private static int leftSoftKeyCode = -1;
  private static int rightSoftKeyCode = -1;
  private static int fireKeyCode = -1;
  private static int upKeyCode = -1;
  private static int downKeyCode = -1;
  private static int leftKeyCode = -1;
  private static int rightKeyCode = -1;
  private static boolean touchKeysDisabled = false;
  public static boolean specialLayout = false;
  public static int hudLeft = -1;
  public static int hudTop = -1;
  public static boolean hudEnabled = false;
  public static int hudRight = -1;
  public static int hudBottom = -1;
  public static int hudExtraA = -1;
  public static int hudExtraB = -1;
  public static boolean useTiles = false;
  public static int hudSpeed = -1;
  public static boolean option76 = false;
  public static boolean option77 = false;
  public static boolean option78 = false;
  public static boolean option79 = false;
  // The sound pool reads the options above under these names: flagF is key 74 (set the volume to
  // hudSpeed), flagG..flagJ are keys 76..79.
  public static boolean flagF = false;
  public static boolean flagG = false;
  public static boolean flagH = false;
  public static boolean flagI = false;
  public static boolean flagJ = false;
  // The render size under the names the screens use; set at the first paint.
  public static int viewWidth = -1;
  public static int viewHeight = -1;
  // touchHintMode as the title screens (softKeyMode) and the town screen (displayMode) set it;
  // the next paint takes a value over into touchHintMode. -1 and 0 mean nothing new.
  public static int softKeyMode = -1;
  public static int displayMode = 0;
  private static boolean landscapeOnly = false;
  private static boolean portraitOnly = false;
  private static boolean squareScreen = false;
  private static boolean touchStarted = false;
  public static Image tileImage1;
  public static Image tileImage2;
  /**
   * Press position kept for pointerReleased; -100 means no press is active.
   */
  private static int lastPointerX = -100;
  private static int lastPointerY = -100;
  private Image touchUpImage;
  private Image touchDownImage;
  private Image touchLeftImage;
  private Image touchRightImage;
  /**
   * The first paint only initialises and draws no game content.
   */
  private boolean firstPaint = true;
  /**
   * Time of the last completed paint, 0 until the first watchdog check.
   */
  private long watchdogStart;
  /**
   * 0 draws no arrows, 1 the up and down arrows, 2 all four.
   */
  public static int touchHintMode = 0;
  public static boolean touchHintHidden = false;

  /**
   * Looks only at field 0, which is the key number itself, so the result is true whenever the
   * resource has a line for the key; index is not used.
   */
  private static boolean hasProperty(int key, int index) {
    if (ht == null)
      return false;
    String string;
    if ((string = getProperty(key, 0)) != null) {
      if (string.equals("")) {
        return false;
      }
      return true;
    }
    return false;
  }

  /**
   * -999 marks a missing table, line or field, or an empty field; non-numeric text throws
   * NumberFormatException, which loadProperties catches.
   */
  private static int getIntProperty(int key, int index) {
    if (ht == null)
      return -999;
    String string;
    if ((string = getProperty(key, index)) != null) {
      if (string.equals("")) {
        return -999;
      }
      return new Integer(string).intValue();
    }
    return -999;
  }

  // Returns the given comma-separated field of the inf line stored under the key.
  private static String getProperty(int key, int index) {
    if (ht == null)
      return null;
    int end;
    // A miss clears the cache so the next call reads the table again.
    if (cachedKey != key) {
      if ((inf = (String) ht.get(new Integer(key))) == null) {
        cachedKey = -1;
        return null;
      }
      cachedKey = key;
    }
    // start ends on the comma before the wanted field, -1 for field 0. Example: for "41, -6, -7"
    // index 2 skips two commas and returns "-7", while index 3 runs out of commas and returns
    // null.
    int start = -1;
    for (int field = 0; field < index; field++) {
      if ((start = inf.indexOf(',', start + 1)) == -1)
        return null;
    }
    if ((end = inf.indexOf(',', start + 1)) == -1) {
      return inf.substring(start + 1).trim();
    }
    return inf.substring(start + 1, end).trim();
  }

  /**
   * Reads the resource byte by byte, casting each byte to a char, and stores every
   * newline-terminated line under the integer before its first comma; a last line without a
   * trailing newline is not stored.
   */
  private static boolean loadProperties() {
    String string = "/boxal.inf";
    try {
      InputStream inputstream;
      if ((inputstream = string.getClass().getResourceAsStream(string)) == null) {
        System.out.println("no stream");
        return false;
      }
      try {
        StringBuffer stringbuffer = new StringBuffer();
        ht = new Hashtable();
        int i;
        while ((i = inputstream.read()) != -1) {
          char c;
          if ((c = (char) i) == '\n') {
            String line;
            int commaIndex;
            // A line with no comma takes its key from all but its last character.
            if ((commaIndex = (line = stringbuffer.toString()).indexOf(',')) == -1)
              commaIndex = line.length() - 1;
            ht.put(new Integer(Integer.parseInt(line.substring(0, commaIndex))),
                    line);
            stringbuffer.delete(0, stringbuffer.length());
          } else
            stringbuffer.append(c);
        }
        inputstream.close();
        hasProperty(1, 0);
        hasProperty(2, 0);
        getIntProperty(2, 1);
        hasProperty(3, 0);
        // Each setting takes presence from hasProperty and values from getIntProperty; a missing
        // value stays -999.
        useWatchdog = hasProperty(11, 0);
        watchdogTimeout = getIntProperty(11, 1);
        ignoreNotify = hasProperty(12, 0);
        softKeysVisible = hasProperty(13, 0);
        useFixedRenderSize = hasProperty(21, 0);
        fixedRenderWidth = getIntProperty(21, 1);
        fixedRenderHeight = getIntProperty(21, 2);
        hasProperty(22, 0);
        hasProperty(23, 0);
        getIntProperty(23, 1);
        customKeyCodes = hasProperty(41, 0);
        leftSoftKeyCode = getIntProperty(41, 1);
        rightSoftKeyCode = getIntProperty(41, 2);
        fireKeyCode = getIntProperty(41, 3);
        upKeyCode = getIntProperty(41, 4);
        downKeyCode = getIntProperty(41, 5);
        leftKeyCode = getIntProperty(41, 6);
        rightKeyCode = getIntProperty(41, 7);
        touchKeysDisabled = hasProperty(42, 0);
        hasProperty(43, 0);
        hasProperty(60, 0);
        hasProperty(61, 0);
        getIntProperty(61, 1);
        hasProperty(63, 0);
        getIntProperty(63, 1);
        specialLayout = hasProperty(65, 0);
        hudLeft = getIntProperty(65, 1);
        hudTop = getIntProperty(65, 2);
        hudEnabled = hasProperty(68, 0);
        hudRight = getIntProperty(68, 1);
        hudBottom = getIntProperty(68, 2);
        hudExtraA = getIntProperty(68, 3);
        hudExtraB = getIntProperty(68, 4);
        hasProperty(73, 0);
        useTiles = hasProperty(74, 0);
        hudSpeed = getIntProperty(74, 1);
        option76 = hasProperty(76, 0);
        option77 = hasProperty(77, 0);
        option78 = hasProperty(78, 0);
        option79 = hasProperty(79, 0);
        flagF = useTiles;
        flagG = option76;
        flagH = option77;
        flagI = option78;
        flagJ = option79;
        hasProperty(80, 0);
        hasProperty(81, 0);
        hasProperty(82, 0);
        hasProperty(83, 0);
        getIntProperty(101, 1);
        hasProperty(102, 0);
        hasProperty(103, 0);
        getIntProperty(103, 1);
        hasProperty(111, 0);
        hasProperty(112, 0);
        hasProperty(113, 0);
        hasProperty(114, 0);
        hasProperty(115, 0);
        getProperty(200, 0);
        hasProperty(200, 0);
        hasProperty(131, 0);
        // Field 1 of key 131 picks the orientation: 1 sets landscapeOnly and 2 portraitOnly, which
        // make wider-than-tall and taller-than-wide screens, respectively, count as wrong; 3 sets
        // squareScreen.
        landscapeOnly = getIntProperty(131, 1) == 1;
        portraitOnly = getIntProperty(131, 1) == 2;
        squareScreen = getIntProperty(131, 1) == 3;
        System.out.println(
                "" + landscapeOnly + " " + portraitOnly + " " + squareScreen + "");
        if (watchdogTimeout < 1000)
          watchdogTimeout = 1000;
        // With neither set, the shape seen now becomes the accepted one: a wide screen sets
        // portraitOnly, which rejects only taller-than-wide, and any other shape sets
        // landscapeOnly. screenWidth and screenHeight still hold the constructor or sizeChanged
        // values here, because paint reassigns them after this call.
        if (!landscapeOnly && !portraitOnly) {
          if (screenWidth > screenHeight) {
            portraitOnly = true;
            landscapeOnly = false;
          } else {
            landscapeOnly = true;
            portraitOnly = false;
          }
        }
        // Dropping the table makes later getProperty calls return null.
        ht = null;
        return true;
      } catch (Exception exception) {
        System.out.println(exception.toString());
        inputstream.close();
        return false;
      }
    } catch (Exception exception) {
      System.out.println(exception.toString());
      return false;
    }
  }

  public GameScreen2(MIDlet midlet) {
    super(false);
    instance = this;
    this.midlet = midlet;
    // A missing tile image leaves its field null; the exception is ignored.
    try {
      GameScreen2.tileImage1
              = Image.createImage("/maptiles1.png");
      GameScreen2.tileImage2
              = Image.createImage("/maptiles2.png");
    } catch (Exception exception) {
    }
    boolean useFullScreen = AppUtil.getBoolProperty(midlet, "USE_SETFULLSCREEN", true);
    boolean noSizeChanged = AppUtil.getBoolProperty(midlet, "DOESNT_CALL_SIZECHANGED",
            true);
    if (useFullScreen) {
      setFullScreenMode(true);
    }
    // When this property is true the size is taken now; otherwise the first sizeChanged call runs
    // initScreenSize.
    if (noSizeChanged) {
      screenWidth = getWidth();
      screenHeight = getHeight();
      initScreenSize();
    }
  }

  public static MIDlet getMidlet() {
    return midlet;
  }

  /**
   * The application properties SCREEN_WIDTH and SCREEN_HEIGHT replace the measured size when they
   * are not -1. Setting sized stops a later sizeChanged from running this again, which would start
   * EventQueue a second time.
   */
  public void initScreenSize() {
    setFullScreenMode(true);
    sized = true;
    int i;
    if ((i = AppUtil.getIntProperty(midlet, "SCREEN_WIDTH")) != -1)
      screenWidth = i;
    int height;
    if ((height = AppUtil.getIntProperty(midlet, "SCREEN_HEIGHT")) != -1)
      screenHeight = height;
    // Only the width is copied; renderHeight stays -1 until the first paint.
    renderWidth = screenWidth;
    EventQueue.start();
  }

  /**
   * Always records the new size, but sets up the screen only once.
   */
  public void sizeChanged(int width, int height) {
    screenWidth = width;
    screenHeight = height;
    if (!sized)
      initScreenSize();
  }

  /**
   * With key 21 present the fixed size wins; otherwise this is the value set at the first paint,
   * -1 before it.
   */
  public static int getRenderWidth() {
    if (useFixedRenderSize)
      return fixedRenderWidth;
    return renderWidth;
  }

  public static int getRenderHeight() {
    if (useFixedRenderSize)
      return fixedRenderHeight;
    return renderHeight;
  }

  /** Size of the play area every game screen draws in (FramedScreen centres a 240x240 area). */
  public static int canvasWidth() {
    return 240;
  }

  public static int canvasHeight() {
    return 240;
  }

  public static GameScreen2 getInstance() {
    return instance;
  }

  public final BitmapFont getOverlay() {
    return null;
  }

  /**
   * Builds the scene that IntroScene switches to when its sequence ends.
   */
  public abstract Screen createScene();

  /**
   * Ignored while the screen has the rejected shape.
   */
  public void keyPressed(int i) {
    if (landscapeOnly && getWidth() > getHeight())
      return;
    if (portraitOnly && getHeight() > getWidth())
      return;
    System.out.println("" + i + "");
    // Keys still marked pressed are cleared first. The new key's mask is then ORed into both the
    // pressed and released masks, and a type-8 event carrying the mask and raw code is queued.
    if (KeyState.pressedKeys != 0)
      KeyState.clearKeys();
    int mask = getKeyMask(i);
    KeyState.pressedKeys |= mask;
    KeyState.releasedKeys |= mask;
    EventQueue.enqueue(8, getKeyMask(i), i);
  }

  public void keyReleased(int i) {
    if (landscapeOnly && getWidth() > getHeight()) {
    } else if (portraitOnly && getHeight() > getWidth()) {
    } else {
      int mask = getKeyMask(i);
      // mask ^ 0xffffffff is ~mask, so only this key's bits are cleared; the released mask keeps
      // what keyPressed set.
      KeyState.pressedKeys &= mask ^ 0xffffffff;
    }
  }

  public void pointerPressed(int x, int y) {
    // The first touch sets touchStarted, which lets paint draw the touch-hint arrows.
    if (!touchStarted) {
      System.out.println("Here");
      touchStarted = true;
    }
    if (landscapeOnly && getWidth() > getHeight()) {
    } else if (portraitOnly && getHeight() > getWidth()) {
    } else if (!touchKeysDisabled) {
      lastPointerX = x;
      lastPointerY = y;
      // Zones are tested in order. Left and right 40-pixel strips between the top and bottom 40
      // rows give -3 and -4, and the top 40 rows give -1. The bottom 40 rows give -2 in the
      // middle, -6 within 50 pixels of the left edge and -7 of the right, and a 120-pixel centre
      // square also gives -6. Example on 240x320: (20,100) gives -3, (120,300) -2, (120,160) -6,
      // and (45,100) sends nothing.
      if (lastPointerX < 40 && lastPointerY > 40
              && lastPointerY < screenHeight - 40) {
        keyPressed(-3);
      } else if (lastPointerX > screenWidth - 40 && lastPointerY > 40
              && lastPointerY < screenHeight - 40) {
        keyPressed(-4);
      } else if (lastPointerY < 40) {
        keyPressed(-1);
      } else if (lastPointerX > 50 && lastPointerX < screenWidth - 50
              && lastPointerY > screenHeight - 40) {
        keyPressed(-2);
      } else if (lastPointerX < 50 && lastPointerY > screenHeight - 40) {
        keyPressed(-6);
      } else if (lastPointerX > screenWidth - 50
              && lastPointerX < screenWidth && lastPointerY > screenHeight - 40) {
        keyPressed(-7);
      } else if (lastPointerX > (screenWidth >> 1) - 60
              && lastPointerX < (screenWidth >> 1) + 60
              && lastPointerY > (screenHeight >> 1) - 60
              && lastPointerY < (screenHeight >> 1) + 60) {
        keyPressed(-6);
      }
    }
  }

  public void pointerDragged(int x, int y) {
  }

  public void pointerReleased(int x, int y) {
    if (landscapeOnly && getWidth() > getHeight()) {
    } else if (portraitOnly && getHeight() > getWidth()) {
    } else if (!touchKeysDisabled) {
      // Repeats the press zones on the stored press point, not the release point, so the key
      // released is the one pressed even after a drag.
      if (lastPointerX < 40 && lastPointerY > 40
              && lastPointerY < screenHeight - 40) {
        keyReleased(-3);
      } else if (lastPointerX > screenWidth - 40 && lastPointerY > 40
              && lastPointerY < screenHeight - 40) {
        keyReleased(-4);
      } else if (lastPointerY < 40) {
        keyReleased(-1);
      } else if (lastPointerX > 50 && lastPointerX < screenWidth - 50
              && lastPointerY > screenHeight - 40) {
        keyReleased(-2);
      } else if (lastPointerX < 50 && lastPointerY > screenHeight - 40) {
        keyReleased(-6);
      } else if (lastPointerX > screenWidth - 50
              && lastPointerX < screenWidth && lastPointerY > screenHeight - 40) {
        keyReleased(-7);
      } else if (lastPointerX > (screenWidth >> 1) - 60
              && lastPointerX < (screenWidth >> 1) + 60
              && lastPointerY > (screenHeight >> 1) - 60
              && lastPointerY < (screenHeight >> 1) + 60) {
        keyReleased(-6);
      }
      lastPointerX = -100;
      lastPointerY = -100;
    }
  }

  /**
   * ignoreNotify (key 12) skips both notify handlers entirely; otherwise onStart and the type-10
   * event happen once per show after a hide.
   */
  public void showNotify() {
    if (ignoreNotify)
      return;
    setFullScreenMode(true);
    if (!started) {
      onStart();
      EventQueue.enqueue(10, 0, 0);
      started = true;
    }
  }

  public abstract void onStart();

  public void hideNotify() {
    if (ignoreNotify)
      return;
    if (started) {
      onStop();
      started = false;
    }
  }

  public abstract void onStop();

  /**
   * Repaint plus serviceRepaints makes paint run before this returns. The other branch fetches the
   * off-screen Graphics once and applies the centring translation only at that first fetch.
   */
  public static void renderFrame() {
    if (directRepaint) {
      instance.repaint();
      instance.serviceRepaints();
    } else {
      if (graphics == null) {
        graphics = instance.getGraphics();
        if (renderWidth != screenWidth || renderHeight != screenHeight)
          graphics.translate(screenWidth - renderWidth >> 1,
                  screenHeight - renderHeight >> 1);
      }
      instance.paintLayers(graphics);
      instance.flushGraphics();
    }
  }

  public void paint(Graphics graphics) {
    // The first paint loads the settings and takes the screen and render size from the fixed size
    // or the clip. It publishes that size as viewWidth and viewHeight, calls Game.initialize and
    // loads the hint arrows, and draws nothing else.
    if (firstPaint) {
      loadProperties();
      if (useFixedRenderSize) {
        renderWidth = screenWidth = fixedRenderWidth;
        renderHeight = screenHeight = fixedRenderHeight;
      } else {
        renderWidth = screenWidth = graphics.getClipWidth();
        renderHeight = screenHeight = graphics.getClipHeight();
      }
      firstPaint = false;
      viewWidth = renderWidth;
      viewHeight = renderHeight;
      Game.initialize();
      try {
        touchUpImage = Image.createImage("/touch_up.png");
        touchDownImage = Image.createImage("/touch_down.png");
        touchLeftImage = Image.createImage("/touch_left.png");
        touchRightImage = Image.createImage("/touch_right.png");
      } catch (Exception exception) {
        System.out.println(exception.toString());
      }
    } else {
      // A screen of the rejected shape gets a black fill and a reorientation message in five
      // languages instead of the game.
      boolean wrongOrientation = false;
      if (landscapeOnly && getWidth() > getHeight())
        wrongOrientation = true;
      if (portraitOnly && getHeight() > getWidth())
        wrongOrientation = true;
      if (wrongOrientation) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
        graphics.setColor(16777215);
        // Font.getFont(0, 0, 8) is the small plain system font; anchor 20 is TOP | LEFT.
        graphics.setFont(Font.getFont(0, 0, 8));
        graphics.drawString("Please Reorientate Handset Screen", 5,
                (this.getHeight() >> 1) - 40, 20);
        graphics.drawString("Réorientez l’écran s’il vous plaît", 5,
                (this.getHeight() >> 1) - 20, 20);
        graphics.drawString("Riposiziona Schermo", 5, this.getHeight() >> 1,
                20);
        graphics.drawString("Bitte richte Display neu aus", 5,
                (this.getHeight() >> 1) + 20, 20);
        graphics.drawString("Reorienta la pantalla del móvil", 5,
                (this.getHeight() >> 1) + 40, 20);
      } else {
        // watchdogStart holds the time of the last completed paint; if more than watchdogTimeout
        // ms pass before the next one, onStop is called before drawing. Example: with 1000 ms and
        // the last paint at t, a paint at t+1500 calls onStop.
        if (useWatchdog) {
          System.out.println("Using bInfUseWatchdog");
          if (watchdogStart == 0L) {
            watchdogStart = System.currentTimeMillis();
          }
          if (System.currentTimeMillis() > watchdogStart + watchdogTimeout) {
            this.onStop();
          }
        }
        // Only the repaint-driven path draws here; the other path draws in renderFrame.
        if (!directRepaint)
          return;
        try {
          // translate is cumulative, so subtracting the current translation returns to the screen
          // origin before the centring offset is added. Example: screen 320x240 with render
          // 240x240 shifts the origin by (40, 0).
          graphics.translate(-graphics.getTranslateX(),
                  -graphics.getTranslateY());
          if (renderWidth != screenWidth || renderHeight != screenHeight)
            graphics.translate(screenWidth - renderWidth >> 1,
                    screenHeight - renderHeight >> 1);
          this.paintLayers(graphics);
          if (useWatchdog) {
            System.out.println("Setting lLastPaintTime");
            watchdogStart = System.currentTimeMillis();
          }
        } catch (Throwable ignored) {
        }
        graphics.translate(-graphics.getTranslateX(),
                -graphics.getTranslateY());
        // softKeyMode is taken before displayMode, so if both are set in one frame displayMode
        // wins; each is reset once taken.
        if (softKeyMode >= 0) {
          touchHintMode = softKeyMode;
          softKeyMode = -1;
        }
        if (displayMode != 0) {
          touchHintMode = displayMode;
          displayMode = 0;
        }
        // After any touch, mode 1 draws up and down arrows at the top and bottom centre (anchors
        // 17 and 33), and mode 2 adds left and right arrows at the side centres (anchors 6 and
        // 10). Before a touch only mode 1 draws, unless touchHintHidden is set.
        if (touchStarted) {
          if (touchLeftImage != null || touchHintMode != 0) {
            if (touchHintMode == 1) {
              graphics.drawImage(touchUpImage, screenWidth >> 1, 0, 17);
              graphics.drawImage(touchDownImage, screenWidth >> 1,
                      screenHeight, 33);
            } else if (touchHintMode == 2) {
              graphics.drawImage(touchUpImage, screenWidth >> 1, 0, 17);
              graphics.drawImage(touchDownImage, screenWidth >> 1,
                      screenHeight, 33);
              graphics.drawImage(touchLeftImage, 0, screenHeight >> 1, 6);
              graphics.drawImage(touchRightImage, screenWidth,
                      screenHeight >> 1, 10);
            }
          }
        } else if (!touchHintHidden && touchHintMode == 1) {
          graphics.drawImage(touchUpImage, screenWidth >> 1, 0, 17);
          graphics.drawImage(touchDownImage, screenWidth >> 1, screenHeight,
                  33);
        }
      }
    }
  }

  private void paintLayers(Graphics graphics) {
    // Draws the state stack, then the display overlay with frameCount and score while paused, and
    // then the black borders.
    StateManager.paint(graphics);
    if (SharedState.paused) {
      if (SharedState.display != null) {
        SharedState.display.draw(graphics, 0, SharedState.frameCount,
                SharedState.score);
      }
    }
    Graphics borderGraphics = graphics;
    // Black out the borders around a render area smaller than the screen.
    if (renderWidth != screenWidth || renderHeight != screenHeight) {
      int translateX = borderGraphics.getTranslateX();
      int translateY = borderGraphics.getTranslateY();
      borderGraphics.translate(-translateX, -translateY);
      borderGraphics.setColor(0);
      // The clip is widened to the whole screen so the bars are not cut off; it is left that way,
      // while the translation is restored at the end.
      borderGraphics.setClip(0, 0, screenWidth, screenHeight);
      // Shifts bind looser than minus, so this is (screenWidth - renderWidth) / 2 rounded down,
      // and an odd difference adds its extra pixel to the right and bottom bars. Example: screen
      // 245 and render 240 give a 2-pixel left bar and a 3-pixel right bar.
      int sideWidth = screenWidth - renderWidth >> 1;
      int topHeight = screenHeight - renderHeight >> 1;
      borderGraphics.fillRect(0, 0, sideWidth, screenHeight);
      sideWidth += screenWidth - renderWidth & 0x1;
      borderGraphics.fillRect(screenWidth - sideWidth, 0, sideWidth, screenHeight);
      borderGraphics.fillRect(0, 0, screenWidth, topHeight);
      topHeight += screenHeight - renderHeight & 0x1;
      borderGraphics.fillRect(0, screenHeight - topHeight, screenWidth, topHeight);
      borderGraphics.translate(translateX, translateY);
    }
  }


  public static void updateFrame() {
    EventQueue.stop();
    EventTimer.shutdown();
  }

  /**
   * Gives each key its own bit. Digits 0 to 9 (codes 48 to 57) take bits 22 down to 13, star bit
   * 12, pound bit 11, left soft bit 23, right soft 24, fire 26, right 27, left 28, down 29 and up
   * 30. Example: key 5 (53) gives 4194304 >> 5 = 131072. Unmatched keys give 0, which changes no
   * mask.
   */
  private int getKeyMask(int i) {
    if (i >= 48 && i <= 57)
      return 4194304 >> i - 48;
    if (i == 42)
      return 4096;
    if (i == 35)
      return 2048;
    // Custom codes are compared in the order listed, so a code configured for two keys takes the
    // first match.
    if (customKeyCodes) {
      if (i == rightSoftKeyCode)
        return 16777216;
      if (i == leftSoftKeyCode)
        return 8388608;
      if (i == downKeyCode)
        return 536870912;
      if (i == upKeyCode)
        return 1073741824;
      if (i == leftKeyCode)
        return 268435456;
      if (i == rightKeyCode)
        return 134217728;
      if (i == fireKeyCode)
        return 67108864;
    } else {
      // Without custom codes, -7 and -6 act as the right and left soft keys, and other codes go
      // through getGameAction: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN, 8 FIRE.
      if (i == -7)
        return 16777216;
      if (i == -6)
        return 8388608;
      switch (getGameAction(i)) {
        case 5:
          return 134217728;
        case 2:
          return 268435456;
        case 1:
          return 1073741824;
        case 6:
          return 536870912;
        case 8:
          return 67108864;
      }
    }
    return 0;
  }
}
