package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayerPool implements PlayerListener {
    private MediaPlayerHandle[] players; // Array of SoundPlayer objects
    private MediaPlayerHandle activePlayer; // Last SoundPlayer used to play a
    // sound
    private int playerCount; // Number of players in the pool
    private static AlertType primaryAlertType = AlertType.INFO;
    private static AlertType secondaryAlertType = AlertType.INFO;
    /** Set when the platform cannot make players at all (no audio device): no more are made. */
    private boolean audioUnavailable;
    
    public SoundPlayerPool() {
        // Pick the alert sounds used instead of media playback
        if (GameScreen2.specialLayout) {
            // Remap the AlertType system values according to
            // the low-level game configuration options
            switch (GameScreen2.hudLeft) {
                case 1:
                    primaryAlertType = AlertType.INFO;
                    break;
                case 2:
                    primaryAlertType = AlertType.WARNING;
                    break;
                case 3:
                    primaryAlertType = AlertType.ERROR;
                    break;
                case 4:
                    primaryAlertType = AlertType.ALARM;
                    break;
                case 5:
                    primaryAlertType = AlertType.CONFIRMATION;
                    break;
            }
            
            switch (GameScreen2.hudTop) {
                case 1:
                    secondaryAlertType = AlertType.INFO;
                    break;
                case 2:
                    secondaryAlertType = AlertType.WARNING;
                    break;
                case 3:
                    secondaryAlertType = AlertType.ERROR;
                    break;
                case 4:
                    secondaryAlertType = AlertType.ALARM;
                    break;
                case 5:
                    secondaryAlertType = AlertType.CONFIRMATION;
                    break;
            }
        }
    }
    
    /**
     * Clamps the note to the range hudRight to hudBottom, raises the duration to at least
     * hudExtraA and caps the volume at hudExtraB; failures are swallowed.
     */
    private static void playTone(int note, int duration, int volume) {
        if (note > GameScreen2.hudBottom) {
            note = GameScreen2.hudBottom;
        }
        
        if (note < GameScreen2.hudRight) {
            note = GameScreen2.hudRight;
        }
        
        if (duration < GameScreen2.hudExtraA) {
            duration = GameScreen2.hudExtraA;
        }
        
        if (volume > GameScreen2.hudExtraB) {
            volume = GameScreen2.hudExtraB;
        }
        
        try {
            Manager.playTone(note, duration, volume);
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns the slot with the smallest lastEventTime among players in the given state, or
     * -1; lastEventTime is reset on every listener event, so this picks the one idle longest.
     */
    private int findOldestInState(int state) {
        // Starting from the current time means a player whose lastEventTime is now or later is never
        // chosen.
        long oldest = System.currentTimeMillis();
        int foundSlot = -1;
        
        for (int i = 0; i < playerCount; i++) {
            if (players[i].getPlayer().getState() == state
                && oldest > players[i].lastEventTime) {
                oldest = players[i].lastEventTime;
                foundSlot = i;
            }
        }
        return foundSlot;
    }
    
    /**
     * targetState is ignored; the search is always for state 300, so only prefetched players are
     * freed and the value returned is their slot or -1.
     */
    private int deallocateIdle(int targetState) {
        try { 
            int result;
            
            // Always frees the oldest prefetched player, whatever state is
            // passed in
            if ((result = findOldestInState(300)) != -1) {
                players[result].getPlayer().deallocate();
            }
            
            return result;
        } catch (Exception e) {
            return -1;
        }
    }
    
    /**
     * Frees the longest-idle player in targetState so a failed realize can retry; any exception
     * during close reports -1 as if nothing was found.
     */
    private int closeIdle(int targetState) {
        try { 
            int result;
            
            if ((result = findOldestInState(targetState)) != -1) {
                if (GameScreen2.flagJ) {
                    players[result].getPlayer().deallocate();
                }
                players[result].getPlayer().close();
            }
            
            return result;
        } catch (Exception e) {
            return -1;
        }
    }
    
    public final int createPlayer(String mmfile, int index, String type)
        {
            int curSize, maxSize; // How big the pool is, its growable size
            
            curSize = playerCount;
            // The array is built only on the first call; later calls reuse it and grow it by
            // doubling, for example 4 slots become 8 when the fifth player is added.
            if (playerCount == 0) {
                // Initially, allocate a small set of base MediaPlayerHandles
                maxSize = 4;
                players = new MediaPlayerHandle[maxSize];
            }
            if (audioUnavailable) {
                return -1;
            }
            
            try {
                Player npl;
                MediaPlayerHandle tmp;
                
                // Create a new tmp SoundPlayer instance
                npl = Manager.createPlayer(getClass().getResourceAsStream(
                    mmfile), type);
                
                if (GameScreen2.flagF) {
                    try {
                        VolumeControl vc = (VolumeControl) ((Controllable)(
                            npl)).getControl(
                                "javax.microedition.media.control." 
                                    + "VolumeControl");            
                        if (vc != null) {
                            vc.setLevel(GameScreen2.hudSpeed);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
                
                // Construct a tmp MediaPlayerHandle, add the pool as
                // PlayerListener for it
                tmp = new MediaPlayerHandle(npl, true, curSize, mmfile, type);
                if (GameScreen2.flagG) {
                    npl.addPlayerListener(this);
                }
                
                // If we are full, grow the pool
                if (curSize == players.length) {
                    MediaPlayerHandle[] tmpplarr = new MediaPlayerHandle[
                        maxSize = (curSize << 1)];
                    
                    System.arraycopy(players, 0, tmpplarr, 0, curSize);
                    
                    players = tmpplarr;
                }
                
                // Add the new SoundPlayer instance to the pool, increment the
                // pool's size
                players[curSize] = tmp;
    
                // Returns the slot before the increment, so the first sound gets index 0; -1 means
                // creation failed and playSound ignores it.
                return playerCount++;
            } catch (RuntimeException e) {
                // Not a MediaException for this file but the audio system failing (no line on a
                // machine without an audio device): told once, and the game goes on silent.
                audioUnavailable = true;
                DebugLogger.errorChannel.log("Sound unavailable: ").log(e.toString()).flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    
    private boolean realizePlayer(MediaPlayerHandle plh)
        {
            boolean keepLoopIfNeeded = true;
            
            while (keepLoopIfNeeded) {
                try {
                    // If the SoundPlayer instance is in the CLOSED state,
                    // create a new player object for it
                    if (plh.getPlayer().getState() == Player.CLOSED) {
                        Player npl;
                        npl = Manager.createPlayer(getClass().getResourceAsStream(
                            plh.resourcePath), plh.contentType);
                            
                        if (GameScreen2.flagF) {
                            try {
                                VolumeControl vc = (VolumeControl) ((Controllable)(
                                    npl)).getControl(
                                        "javax.microedition.media.control." 
                                            + "VolumeControl");            
                                if (vc != null) {
                                    vc.setLevel(GameScreen2.hudSpeed);
                                }
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
            
                        plh.player = npl;
            
                        // Add the pool as PlayerListener for the newly 
                        // created player object
                        if (GameScreen2.flagG) {
                            plh.getPlayer().addPlayerListener(this);
                        }
                    }
            
                    if (GameScreen2.flagI) {
                        plh.getPlayer().realize();
                    }
                    
                    // Return true because the method call was succesful
                    return true;
                } catch (Exception e) {
                    // Free another realized or prefetched player and retry;
                    // give up when none is left
                    if (closeIdle(200) == -1 && closeIdle(300) == -1) {
                        keepLoopIfNeeded = false;
                    }
        
                    // The failing player is also closed, so the next pass sees CLOSED and rebuilds
                    // it from the resource.
                    if (keepLoopIfNeeded) {
                        if (GameScreen2.flagJ) {
                            plh.getPlayer().deallocate();
                        }
                        plh.getPlayer().close();
                    }
                }
            }
            
            // Reached only when no idle player could be closed; the method never returns true from
            // here.
            return false;
        }
    
    public final void playSound(int index, int loopcount)
        {
            if (index == -1) {
                return;
            }
            
            // With specialLayout, sounds are system alert beeps: even indices use the primary type
            // and odd ones the secondary type, with no player touched.
            if (GameScreen2.specialLayout) {
                if (index % 2 == 0) {
                    primaryAlertType.playSound(
                        Display.getDisplay(GameScreen2.midlet));
                } else {
                    secondaryAlertType.playSound(
                        Display.getDisplay(GameScreen2.midlet));
                }
                return;
            }
            
            // hudEnabled replaces media with fixed tones, again chosen by whether the index is
            // even or odd.
            if (GameScreen2.hudEnabled) {
                if (index % 2 == 0) {
                    playTone(40, 200, 80);
                } else {
                    playTone(50, 120, 70);
                }
                return;
            }
            
            try {            
                MediaPlayerHandle plh;
                
                // Check if there is a SoundPlayer that is currently playing
                if ((plh = activePlayer != null
                        && ((activePlayer.playerState == Player.STARTED
                            || activePlayer.playerState == Player.PREFETCHED))
                                ? activePlayer : null) != null) {
                    if (plh != players[index]) {
                        // If the last SoundPlayer used to play sound is not
                        // the same as the SoundPlayer that will be used to play
                        // sound, then close the last SoundPlayer
                        stopAndClose(plh);
                    }
                }
                
                plh = players[index];
                
                try {
                    // If the SoundPlayer is not already playing
                    if (plh.getPlayer().getState() != Player.STARTED) {
                        // If the SoundPlayer is not already in the realized state
                        if (plh.getPlayer().getState() == Player.UNREALIZED
                            || plh.getPlayer().getState() == Player.CLOSED) {
                            realizePlayer(plh);
                        
                            plh.getPlayer().getState();
                        }
                        
                        if (plh.getPlayer().getState() != Player.PREFETCHED) {
                            try {
                                if (GameScreen2.flagH) {
                                    // Prefetch the SoundPlayer
                                    plh.getPlayer().prefetch();
                                }
                            } catch (MediaException x) {
                                // Free a prefetched player and try once more
                                deallocateIdle(Player.PREFETCHED);
                                if (GameScreen2.flagH) {
                                    plh.getPlayer().prefetch();
                                }
                            }
                        }
                        
                        try {
                            plh.getPlayer().setLoopCount(loopcount);
                        } catch (Exception x) {	
                            // Ignore...
                        }
                        
                        // Start the SoundPlayer
                        plh.getPlayer().start();
                        activePlayer = plh;
                    }
                } catch (Exception x) {
                    x.printStackTrace();
                    // Clearing activePlayer means the next call does not try to stop a player that
                    // failed to start.
                    activePlayer = null;
                }
            } catch (Exception x) {
                // Ignore...
            }
        }
    
    private static void stopAndClose(MediaPlayerHandle plh)
        {
            try {
                int state = plh.getPlayer().getState();
                
                // -1 is accepted alongside started and prefetched states.
                if (state == Player.STARTED || state == -1
                    || state == Player.PREFETCHED) {
                    // Stop the SoundPlayer
                    plh.getPlayer().stop();
                }
                // Close it in any state, so unrealized and realized players free their streams too
                if (GameScreen2.flagJ) {
                    plh.getPlayer().deallocate();
                }
                plh.getPlayer().close();
            } catch (Exception e) {
            }
        }
    
    public final void closeAll()
        {
            // Cycle through all SoundPlayer objects in the pool
            for (int i = 0; i < playerCount; i++) {
                // In the alert and tone modes no players were used, so nothing is closed.
                if (!GameScreen2.specialLayout && !GameScreen2.hudEnabled) {
                    stopAndClose(players[i]);
                }
            }
        }
    
    public final void playerUpdate(Player ply, String event, Object data)
        {
            MediaPlayerHandle tmplp = null;
            
            // We have been notified about a change in a player, locate the
            // pool entry holding that player
            for (int i = 0; i < playerCount; i++) {
                if (players[i].getPlayer() == ply) {
                    tmplp = players[i];
                    break;
                }
            }
            
            // A player closed and already replaced in its handle belongs to no entry
            if (tmplp == null) {
                return;
            }
            
            // Set what the player's status is
            if (tmplp.player != null) {
                tmplp.playerState = tmplp.player.getState();
            }
            
            tmplp.lastEventTime = System.currentTimeMillis();
            tmplp.lastEvent = event;
            
            // Check if the event is DURATION_UPDATED (meaning that now the
            // duration of the media is known)
            if ((event != null) && (event.indexOf("duration") != -1)) {
                try {
                    tmplp.duration = tmplp.getPlayer().getDuration();
                } catch (Exception e) {
                }
            }
        }
}
