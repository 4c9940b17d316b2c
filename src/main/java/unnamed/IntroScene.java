/*
 * Plays a timed splash sequence on one reused EventTimer whose ticks arrive in onValue. introItem
 * is shown centred on black for 2 seconds. mainItem's frames then step forward every 125 ms on the
 * background colour, hold for a second and step back to frame 0 every 125 ms. The last frame is
 * shown for a second before StateManager switches to the scene from GameScreen2.createScene. phase
 * tracks the step from -1 to 3, and each background change resets backgroundDrawn so the next
 * paint refills the background once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScene extends Screen {

    private int backgroundColor = 0x2E3C46;
    private SpriteSheet mainItem;
    private SpriteSheet introItem;
    private SpriteNode list;
    private int offsetX, offsetY;
    private int phase;
    private EventTimer timer;
    private boolean backgroundDrawn;


    public IntroScene(SpriteSheet mainItem, SpriteSheet introItem) {
        super(null);
        this.mainItem = mainItem;
        this.introItem = introItem;
        this.mainItem.setFrameCount(4);
        list = new SpriteNode();
        list.setSprite(this.mainItem);
        list.frame = 0;
        // Centres the frame as (render width - frame width) >> 1; for example 240 and 100 give 70.
        offsetX = GameScreen2.getRenderWidth() - this.mainItem.frameWidth >> 1;
        offsetY = GameScreen2.getRenderHeight() - this.mainItem.frameHeight >> 1;
        phase = -1;
        list.setPosition(offsetX, offsetY);
        backgroundDrawn = false;
    }


    public final void paint(Graphics graphics) {
        if (phase < 0) {
            if (!backgroundDrawn) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameScreen2.getRenderWidth(), GameScreen2.getRenderHeight());
                backgroundDrawn = true;
            }
            introItem.draw(graphics, 0, GameScreen2.getRenderWidth()
                    - introItem.frameWidth >> 1, GameScreen2.getRenderHeight()
                    - introItem.frameHeight >> 1);
        } else {
            if (!backgroundDrawn) {
                graphics.setColor(backgroundColor);
                graphics.fillRect(0, 0, GameScreen2.getRenderWidth(), GameScreen2.getRenderHeight());
                backgroundDrawn = true;
            }
            list.paint(graphics);
        }
        needsUpdate = false;
    }


    public final void onEnter() {
        timer = EventTimer.getTimer(1);
        timer.setTarget(this);
        timer.schedule(2000L, true);
        refresh();
    }


    public final void onValue(int i) {
        switch (phase) {
            case -1:
                phase++;
                timer.cancelAndRelease(false);
                timer.schedule(125L, true);
                backgroundDrawn = false;
                break;
            case 0:
                // The forward run stops at frame count - 2 and never shows the last frame; phase 2
                // jumps to it when it reaches frame 0.
                if (list.frame < list.getFrameCount() - 2) {
                    list.nextFrame();
                    refresh();
                } else {
                    phase++;
                    timer.cancelAndRelease(false);
                    timer.schedule(1000L, true);
                }
                break;
            case 1:
                phase++;
                timer.cancelAndRelease(false);
                timer.schedule(125L, true);
                break;
            case 2:
                if (list.frame > 0) {
                    list.frame = list.frame - 1;
                    refresh();
                } else {
                    phase++;
                    list.frame = list.getFrameCount() - 1;
                    refresh();
                    timer.cancelAndRelease(false);
                    timer.schedule(1000L, true);
                }
                break;
            case 3:
                // The last tick releases the timer with true before the scene switch.
                timer.cancelAndRelease(true);
                StateManager.switchState(GameScreen2.getInstance().createScene());
        }
    }


    public final void onLeave() {
        mainItem = null;
        list = null;
    }
}
