/*
 * Turns an actor toward or away from a second actor, based on how their values compare. Each call
 * to steer advances a tick counter, and every 64th tick, outside mode 2, it looks up the steering
 * table to choose a goal heading and toggles the terrain actor's slow flag. Each call also checks
 * a stop condition that deactivates the steering once, and then, outside mode 2, rotates the
 * terrain actor a step toward the chosen heading. The unit must always be a SteerableActor, and
 * the terrain must be one too outside mode 2, or the casts throw ClassCastException.
 */
package unnamed;

public final class Steering
{
    private MovingObject unit;
    private MovingObject terrain;
    /**
     * Goal heading in 0 to 255 angle units, rounded down to a multiple of 16; it stays 0 until the
     * first recompute at tick 64.
     */
    private int heading;
    public boolean stopped;
    public boolean active;
    private int ticks;
    /**
     * Counts down once per recompute while it toggles the slow flag; a value of 30 gives 30
     * toggles spread over 30 recomputes.
     */
    private int turnCooldown;
    /**
     * Mode 2 skips the periodic recompute and the turning, and stops as soon as the stop condition
     * holds.
     */
    private int mode;
    private int targetHeading;
    private int angleToTarget;
    private int steerHeading;
    private int unitHeading;
    private int targetDir;
    private int sector;

    public Steering(final MovingObject unit, final MovingObject terrain, final int mode)
    {
        this.unit = unit;
        this.terrain = terrain;
        this.heading = 0;
        this.stopped = false;
        this.active = true;
        this.mode = mode;
    }

    public final void steer()
    {
        ++this.ticks;
        final SteerableActor steerableActor = (SteerableActor)this.unit;
        this.unitHeading = steerableActor.getWindHeading();
        this.targetDir = this.terrain.getDirection();
        // Direction from the terrain actor's position to the unit's position, masked to one byte
        // so that 256 units make a full turn.
        this.angleToTarget = Trig.angleBetween(this.terrain.getX(), this.terrain.getY(), steerableActor.getX(), steerableActor.getY());
        this.angleToTarget &= 0xFF;
        // ticks is incremented first, so the first recompute happens on the 64th call.
        if (this.mode != 2 && (this.ticks & 0x3F) == 0x0)
        {
            // Build an index into the steering table by comparing both actors' values
            final int n = 0;
            int n2 = n;
            // Each of the three comparisons adds 0 to 2 to its own digit (9s, 3s, 1s), giving a
            // table index from 0 to 26.
            int startValue = (this.unit.maxValue >> 1) + 1;
            if (startValue > this.terrain.maxValue)
            {
                n2 += 9;
            }
            if ((this.unit.maxValue << 1) > this.terrain.maxValue)
            {
                n2 += 9;
            }
            int n3 = n2;
            if ((this.unit.totalValue >> 1) + 1 < this.terrain.totalValue)
            {
                n3 += 3;
            }
            int n4 = n3;
            if (this.unit.totalValue << 1 < this.terrain.totalValue)
            {
                n4 += 3;
            }
            int n5 = n4;
            // The terrain's startValue is scaled by its duration and divided by 8 before the
            // unit's startValue is compared against it.
            final int n6 = this.terrain.startValue * this.terrain.duration >> 3;
            int n7 = n5;
            if ((this.unit.startValue >> 1) + 1 < n6)
            {
                n7 = n5 + 1;
            }
            int n8 = n7;
            if ((this.unit.startValue << 1) < n6)
            {
                n8 = n7 + 1;
            }
            // The low bit of the table entry decides whether the terrain actor should be slow; a
            // mismatch starts a 30-step cooldown, and the flag flips on each later recompute while
            // the cooldown lasts.
            final int n9 = Engine.layout.steerTable[n8] & 0xFF;
            if (this.mode != 2)
            {
                final SteerableActor steeredActor = (SteerableActor)this.terrain;
                if (this.turnCooldown > 0)
                {
                    --this.turnCooldown;
                    if (steeredActor.slow)
                    {
                        steeredActor.slow = false;
                    }
                    else
                    {
                        steeredActor.slow = true;
                    }
                }
                else if ((n9 & 0x1) > 0 && !steeredActor.slow)
                {
                    this.turnCooldown = 30;
                }
                else if ((n9 & 0x1) <= 0 && steeredActor.slow)
                {
                    this.turnCooldown = 30;
                }
            }
            // Each table step adds a quarter turn (64 units) to the bearing; for example, entry 1
            // with a bearing of 200 gives (64 + 200) & 0xFF = 8.
            this.steerHeading = ((n9 << 6) + this.angleToTarget & 0xFF);
            if (n9 == 1)
            {
                // For entry 1, a half turn is added when the result is more than 64 units from the
                // terrain's direction, and again when it is more than 95 from the unit's heading,
                // so both corrections can cancel.
                if (GeometryUtil.abs(Engine.normalizeAngle(this.steerHeading - this.targetDir)) > 64)
                {
                    this.steerHeading += 128;
                }
                if (GeometryUtil.abs(Engine.normalizeAngle(this.steerHeading - this.unitHeading)) > 95)
                {
                    this.steerHeading += 128;
                }
            }
            else
            {
                // Limits the goal to within 80 units of the unit's heading: a difference of 120
                // becomes clamp(200, 0, 160) - 80 = 80.
                this.steerHeading = this.unitHeading + Engine.clamp(Engine.normalizeAngle(this.steerHeading - this.unitHeading) + 80, 0, 160) - 80;
            }
            // The mask also wraps any overflow past 255; for example, 250 + 80 = 330 gives sector
            // 64.
            this.sector = (this.steerHeading & 0xF0);
            this.heading = this.sector;
            this.targetHeading = this.targetDir;
        }
        int n10;
        // A stop needs the terrain's remainingTicks at 0, a positive totalValue and active still
        // set; because active is then cleared, the stop runs only once.
        if (this.terrain.remainingTicks == 0 && this.terrain.totalValue > 0 && this.active)
        {
            if (this.mode == 2)
            {
                n10 = 1;
            }
            else
            {
                n10 = 1;
                // Outside mode 2, the bearing minus the terrain direction must also normalise to
                // between 59 and 69, within 5 of a quarter turn.
                if (GeometryUtil.abs(Engine.normalizeAngle(this.angleToTarget - this.targetDir) - 64) >= 6)
                {
                    n10 = 0;
                }
            }
        }
        else
        {
            n10 = 0;
        }
        if (n10 != 0)
        {
            this.active = false;
            this.stopped = true;
            this.terrain.resetAnimation();
        }
        if (this.mode == 2)
        {
            return;
        }
        final SteerableActor steerableActor2 = (SteerableActor)this.terrain;
        final int n11 = this.heading;
        final int direction = steerableActor2.getDirection();
        // n12 is the clockwise offset of the current direction from the goal heading; a value of
        // 128 or more takes the turnRight branches.
        final int n12 = direction - n11 & 0xFF;
        if (direction != this.heading)
        {
            if (n12 >= 128)
            {
                // When the goal heading equals targetHeading, neither branch runs and the actor is
                // left unturned.
                if (n11 > this.targetHeading)
                {
                    // When the direction lies between the goal and targetHeading, it is set
                    // straight to the goal instead of stepping; for example, with goal 64,
                    // direction 32 and target 128, 32 is not above 64, so the actor turns right.
                    if (direction > n11 && direction < this.targetHeading)
                    {
                        steerableActor2.setDepth(n11);
                        return;
                    }
                    steerableActor2.turnRight();
                    return;
                }
                else if (n11 < this.targetHeading)
                {
                    if (direction < n11 && direction > this.targetHeading)
                    {
                        steerableActor2.setDepth(n11);
                        return;
                    }
                    steerableActor2.turnRight();
                    return;
                }
            }
            else if (n11 < this.targetHeading)
            {
                // On the turnLeft side, a direction below the goal with targetHeading above it is
                // set directly to the goal heading.
                if (direction < n11)
                {
                    steerableActor2.setDepth(n11);
                    return;
                }
                steerableActor2.turnLeft();
            }
            else if (n11 > this.targetHeading)
            {
                if (direction < n11 && direction > this.targetHeading)
                {
                    steerableActor2.setDepth(n11);
                    return;
                }
                steerableActor2.turnLeft();
            }
        }
    }
}
