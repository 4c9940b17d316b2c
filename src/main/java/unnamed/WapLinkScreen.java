/*
 * On the first paint, fills the screen black and tiles a nine-part frame of 8-pixel tiles over it;
 * on every paint it then draws the yes and no labels along the bottom and the warning text above.
 * Entering the screen starts a repeating 2000 ms timer aimed at this screen, and onValue restarts
 * it. A key event of type 8 takes the yes path for key codes 8388608 or 67108864 and the no path
 * for 16777216.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Asks before following the menu's web link: a tiled frame, a warning, yes and no. Yes opens the
 * WAP_URL and closes the game; no starts again from the splash.
 */
public final class WapLinkScreen extends Screen
{
  private int counter = 0;
  private EventTimer timer;
  
  public WapLinkScreen()
  {
    super(null);
    Game.engine.init();
  }
  

  /**
   * Keeps the frame from being redrawn on later paints; only the texts are drawn again.
   */
  private boolean backgroundDrawn = false;
  
  public final void paint(Graphics g)
  {
    if (!backgroundDrawn)
    {
      g.setColor(0);
      g.fillRect(0, 0, GameScreen2.getRenderWidth(), GameScreen2.getRenderHeight());
      int w = GameScreen2.getRenderWidth();
      int h = GameScreen2.getRenderHeight();
      short sx = 0;
      short sy = 0;
      Game.engine.frameTiles.drawTile(g, 0, sx, sy);
      // Edge tiles stop before the corner column. If the width is not a multiple of 8, the last
      // edge tile overlaps the right corner, which is drawn after it and covers the overlap.
      for (int k = sx + 8; k < sx + w - 8; k += 8) {
        Game.engine.frameTiles.drawTile(g, 1, k, sy);
      }
      Game.engine.frameTiles.drawTile(g, 2, sx + w - 8, sy);
      for (int r = sy + 8; r < sy + h - 8; r += 8)
      {
        Game.engine.frameTiles.drawTile(g, 3, sx, r);
        for (int k = sx + 8; k < sx + w - 8; k += 8) {
          Game.engine.frameTiles.drawTile(g, 4, k, r);
        }
        Game.engine.frameTiles.drawTile(g, 5, sx + w - 8, r);
      }
      Game.engine.frameTiles.drawTile(g, 6, sx, sy + h - 8);
      for (int k = sx + 8; k < sx + w - 8; k += 8) {
        Game.engine.frameTiles.drawTile(g, 7, k, sy + h - 8);
      }
      Game.engine.frameTiles.drawTile(g, 8, sx + w - 8, sy + h - 8);
      backgroundDrawn = true;
    }
    Rect re = new Rect();
    re.left = 10;
    re.top = (GameScreen2.getRenderHeight() - 20);
    re.width = 100;
    re.height = 20;
    TextPainter.drawTextStyled(g, Game.resources.choiceYes, re, Game.engine.fonts[2], 0, 0, 0);
    re.left = (GameScreen2.getRenderWidth() - 120 - 10);
    re.top = (GameScreen2.getRenderHeight() - 20);
    re.width = 120;
    re.height = 20;
    TextPainter.drawTextStyled(g, Game.resources.choiceNo, re, Game.engine.fonts[2], 524288, 0, 0);
    re.left = 10;
    re.top = 40;
    re.width = (GameScreen2.getRenderWidth() - 20);
    re.height = (GameScreen2.getRenderHeight() - 40);
    TextPainter.drawTextStyled(g, Game.resources.exitWarningText, re, Game.engine.fonts[4], 0x4, 0, 0);
    
    // Cleared as Screen.paint does, so the next refresh call can queue a new repaint event.
    needsUpdate = false;
  }
  
  public final void onEnter()
  {
    timer = EventTimer.getTimer(1);
    timer.setTarget(this);
    timer.schedule(2000L, true);
    refresh();
  }
  
  public final void onLeave() {}
  
  public final void onValue(int value)
  {
    timer.cancelAndRelease(false);
    timer.schedule(2000L, true);
  }
  
  public final void handleEvent(int type, int key, int val)
  {
    super.handleEvent(type, key, val);
    switch (type)
    {
    case 8: 
      if ((key == 8388608) || (key == 67108864)) {
        try
        {
          // A failed platform request is ignored, and the game exits anyway.
          GameScreen2.midlet.platformRequest(Game.getUrl());
        }
        catch (Exception e) {}
        Game.engine.exitApp();
      } else if (key == 16777216) {
        GameScreen2.touchHintMode = 1;
        GameLauncher.start();
      }
      break;
    }
  }
}
