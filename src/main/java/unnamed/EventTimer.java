package unnamed;

/**
 * Special class capable of running and timing specialized timers.
 *
 * @see EventQueue
 */
public final class EventTimer implements java.lang.Runnable {

    /** Stores the list of timers */
    private static EventTimer[] timers;

    /** The number of active timers */
    private static int activeCount;

    /** The target object */
    private ChainedSprite target;

    /** The next time to wake up timers */
    private static long nextWakeTime;

    /** Boolean flag to pause all timer activities */
    private static boolean paused;

    /** Flag to shutdown the engine */
    private static boolean stopped;

    /** The timer's unique identifier code */
    private int timerId;

    /** The timer's array based index */
    private int slot;

    /** The timer's delay in milliseconds */
    private long delayMs;

    /** The time at which the timer is next due */
    private long deadline;

    /** Whether the timer is scheduled */
    public boolean scheduled;

    /** Whether the timer has notified the user of an action */
    public boolean notified;

    /** Whether the timer reschedules itself */
    private boolean repeating;

    /** The thread responsible for processing timers */
    private static Thread timerThread;

    private EventTimer(int timerId) {
        // The first timer made creates the shared table of 16 slots and starts one processing
        // thread.
        if (timers == null) {
            timers = new EventTimer[16];
            stopped = false;
            paused = false;
            nextWakeTime = Long.MAX_VALUE;
            new Thread(this).start();
        }

        this.timerId = timerId;
        this.slot = -1;
        this.notified = false;
    }

    /**
     * Sets the target of the timer.
     * @param target  the target to set
     *
     * @see ChainedSprite
     */
    public final void setTarget(ChainedSprite target) {
        this.target = target;
    }

    /**
     * Claims a slot
     */
    private void claimSlot() {
        // A timer holds its slot until it is released; calling this again does nothing.
        if (slot != -1) return;
        
        int i = 0;
        // With all 16 slots taken the timer gets none, so the processing loop never sees it.
        for (i = 0; i < timers.length; i ++) {
            if (timers[i] == null) {
                timers[i] = this;
                slot = i;
                break;
            }
        }
    }

    /**
     * @brief Schedules a timer to trigger in x milliseconds
     * @param[in] delay   - the delay in milliseconds to wait
     * @param[in] pending - not used; the timer always reschedules itself
     */
    public final void schedule(long delay, boolean pending) {
        synchronized(timers) {
            delayMs = delay;
            // The flag is always set, so every scheduled timer repeats every delay milliseconds.
            this.repeating = true;
            deadline = delayMs + System.currentTimeMillis();
            
            /* Increment the number of active timers */
            if (!scheduled) activeCount ++;
            scheduled = true;

            /* Claim a slot */
            claimSlot();
            
            // The thread is woken only when this deadline is earlier than the one it waits for.
            if (deadline < nextWakeTime) {
                nextWakeTime = deadline;
                timers.notify();
            }
        } /* synchronized(timers) */
    }

    /**
     * @brief
     * Gets the object targeted
     *
     * @return
     *   the target object
     */
    public final ChainedSprite getTarget() {
        return target;
    }

    /**
     * @brief Cancels a timer without releasing its slot
     */
   public final void cancel() {
        cancelAndRelease(false);
    }

    /**
     * @brief Pauses all timers
     */
    public final static void pause() {
        paused = true;
    }

    /**
     * @brief Resumes all timers
     */
    public final static void resume() {
        paused = false;
        // The timer thread waits without a timeout while paused, so it is woken here.
        if (timers != null) {
            synchronized(timers) {
                timers.notify();
            }
        }
    }

    /**
     * Cancels or releases a timer
     * @param release  whether or not the timer is to be released or canceled
     */
    public final void cancelAndRelease(boolean release) {
        synchronized(timers) {
            /* Invalid timers or not yet scheduled */
            if (!scheduled || (slot == -1))  {
                /* A cancelled timer still gives up its slot when released */
                if (release && (slot != -1)) {
                    timers[slot] = null;
                    slot = -1;
                }
                return;
            }
        
            scheduled = false;
            notified = false;
            
            /* Release the timer slot */
            if (release) {
                timers[slot] = null;
                slot = -1;
            }
            
            /* check for new deadlines if to be cancelled */
            activeCount --;
            // Only cancelling the timer that sets the next wake time forces the wait time to be
            // found again.
            if (nextWakeTime == deadline) {
                long min = Long.MAX_VALUE;
                int i = 0;
                /* Find the next deadline and re-notify */
                for (i = 0; i < timers.length; i ++) {
                    if (timers[i] == null) continue;
                    if ((!timers[i].scheduled) || min <= timers[i].deadline) continue;
                    min = timers[i].deadline;
                }
                nextWakeTime = min;
                timers.notify();
            } 
        } /* synchronized(timers) */
    }

    /**
     * @brief
     * Processes due timers and queues their events until the timer
     * subsystem is shut down.
     */
    public final void run() {
        int i = 0, count = 0;
        timerThread = Thread.currentThread();
        
        while (!stopped) {
            /* No timer processing allowed while paused */
            if (paused) continue;

        try {
            /* locking in case something else alters the queue */
            synchronized(timers) {
                while (!stopped) {
                    long curTime = 0;
                    // Waits until the earliest deadline, and without a timeout while paused; notify
                    // wakes it early when a new deadline, a resume or a stop comes in.
                    while (!stopped && (paused || (nextWakeTime) > (curTime = System.currentTimeMillis()))) {
                        try {
                            // the deadline is not up, so up the wait time
                            long sleeptime = (nextWakeTime) - curTime;
                            timers.wait(paused ? 0 : sleeptime);
                        } catch (java.lang.InterruptedException e2) {

                        }
                    }
                    
        //          a stop was requested
                    if (stopped) break;
                    
        //
        //          find all the timed out tasks and process them.  on every pass
        //          we take a look at their deadline and find the lowest one for use
        //          as the next wait time.  recurring tasks are automatically
        //          re-enqueued according to their reschedule time.
                    count = 0;
                    long earliest = Long.MAX_VALUE;
                    for (i = 0; i < timers.length; i ++) {
                        EventTimer timer = null;
                        if (timers[i] != null) {
                            timer = timers[i];
                        
        //                  only scheduled timers that are due
                            if ((timer.scheduled) && (timer.deadline <= curTime)) {
        //                      if the timer is recurring, just set the new deadline.
        //                      if it's a one-shot, stop it.
                                if (timer.repeating) {
        //                          reschedule next deadline
                                    timer.deadline = timer.delayMs + curTime;
                                } else {
        //                          remove the deadline and stop the timer
                                    timer.scheduled = false;
                                    activeCount --;
                                }
                            
        //                      only notifies the client if the timer is a one-shot
        //                      or has not notified the client yet
                                if (!timer.repeating || !timer.notified) {
                                    timer.notified = true;
        
                                // fire the event
                                    EventQueue.enqueue(5, timer.timerId, 0);
                                }
                            }
                        
        //                   keep track of the running track count and the next wake
        //                   time if this timer is still scheduled
                            if (timer.scheduled) {
                                if (earliest > timer.deadline) {
                                    earliest = timer.deadline;
                                }
                                count ++;
                            }
                        }
        
        //               exit if all active timers have been handled
                        if (count == activeCount) break;
                    }
                    // The count and next wake time are rebuilt from what the scan found.
                    activeCount = count;
                    nextWakeTime = earliest;
                }
            } /* synchronized(timers) */
        } catch (Exception e) {
        }
        } /* while (!stopped) */
        timerThread = null;
    } /* run() */

    /**
     * @brief
     * Gets the timer with the given identifier, creating and registering a
     * new one if none exists.
     *
     * @param[in]         id - the identifier of the timer
     *
     * @return the timer
     */
    public final static EventTimer getTimer(int id) {
        int i = 0;

        // The first call sets up the table and thread through a throwaway timer; that timer takes
        // no slot.
        if (timers == null) {
            new EventTimer(id);
        }
        
        synchronized(timers) {
            for (i = 0; i < timers.length; i ++) {
                if (timers[i] != null) {
                    if (timers[i].timerId == id) {
                        return timers[i];
                    }
                }
            }
        
            EventTimer timer = new EventTimer(id);
            timer.claimSlot();
            return timer;
        } /* synchronized(timers) */
    }

    /**
     * getTimer, schedule and cancelAndRelease under the names the title screens use.
     */
    public final static EventTimer create(int id) {
        return getTimer(id);
    }

    public final void start(long delay, boolean pending) {
        schedule(delay, pending);
    }

    public final void cancel(boolean release) {
        cancelAndRelease(release);
    }

    /**
     * @brief Shuts down the timer subsystem
     */
    public final static void shutdown() {
        if (timerThread == null) {
            return;
        }

        /* Stop the timer thread and wake it up */
        synchronized(timers) {
            stopped = true;
            // A wake time of -1 ends the wait at once so the thread sees the stop.
            nextWakeTime = -1;
            timers.notify();
        } /* synchronized(timers) */
        
        // Joining from the timer thread itself would never return, so that join is skipped.
        if (timerThread != Thread.currentThread()) {
            try {
                timerThread.join();
            } catch (Exception ex) {

            }
        }
        // Dropping the table lets the next getTimer build a fresh table and thread.
        timers = null;
    }

    /** Stops the timer (cancel) when given true; the map screen calls it when a battle ends. */
    public final void setStopped(boolean stop) {
        if (stop) cancel();
    }
}
