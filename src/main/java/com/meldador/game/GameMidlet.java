package com.meldador.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;
import unnamed.GameScreen2;

/**
 * Base class for the game. Creates the game canvas and shows it.
 */
public class GameMidlet extends MIDlet {

	private boolean started = false;
	private GameScreen2 canvas;
	
    /**
     * The first call builds the canvas. Later calls are resumes after pauseApp, and they call
     * hideNotify on the canvas when soft keys are visible.
     */
    protected void startApp()  	{
	    // if the application has not yet been started, create our canvas. otherwise
	    // notify it when the soft keys are visible
		if (!started) {
			started = true;
			canvas = new Game(this);
		} else if( GameScreen2.softKeysVisible ) 
	        canvas.hideNotify();
	    if (Display.getDisplay(this).getCurrent() == canvas) {
	        // A resume: the canvas is still the current screen, so it is told that it is shown
	        // again (setCurrent with the same canvas would hide it once more in MicroEmulator).
	        canvas.showNotify();
	        return;
	    }
	    
	    // The canvas is set as current on every call, so it is shown again after a resume.
	    Display.getDisplay(this).setCurrent(canvas);        
	}

    protected void destroyApp(boolean unconditional) {
	}

    /**
     * Pausing is forwarded to the canvas as a hide notification.
     */
    protected void pauseApp() 	{
	    canvas.hideNotify();
	}

}
