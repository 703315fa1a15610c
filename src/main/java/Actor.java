/**
 * An object thrown from the fridge. It leaves Nibbles and flies in arcs under gravity (1024 a
 * tick squared): state 0 toward lane x 54, 1 toward 97, 2 toward 140, landing each time when its
 * bottom comes down to horizonY, then 3 from lane 140 into the box. State 4 drops to the floor
 * after a miss, and -1 is a free slot. Types 0-5 are ordinary objects, 7, 8 and 9 power-ups; 6 is
 * the cat's and never an Actor.
 */
public final class Actor extends AnimSprite {
    /**
     * Indexed by type: the cell of objN shown at each of the four steps of Engine.ticks >> 2 & 3.
     */
    public static int[][] variants = {{0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 2, 3}, {0, 1, 0, 1}, {0, 1, 0, 1}, {0, 1, 0, 1}, {0, 1, 0, 1}};
    /**
     * Indexed by type: the ticks one arc takes. Type 2, the only one at difficulty 0, is the
     * slowest; those that spawnTable brings in later fly faster.
     */
    private static final int[] arcTicks = {28, 26, 30, 18, 24, 22, 0, 28, 28, 28};
    /**
     * Where the arc of each state ends: the three lanes, then the box at the right edge.
     */
    private static final int[] targetX = {55296, 99328, 143360, 165888};
    private GameScreen screen;
    private int type;
    private int timer;

    public Actor(GameScreen screen) {
        super(null);
        this.screen = screen;
        this.state = -1;
    }

    public final void activate(Sprite[] frames, int type) {
        this.frames = frames;
        this.anchor = frames[0].width >> 1;
        this.type = type;
        this.frame = variants[type][Engine.ticks >> 2 & 3];
        this.x = this.screen.nibbles.x;
        this.y = this.screen.nibbles.y;
        this.state = 0;
        this.launch(this.screen.horizonY);
    }

    /**
     * Starts the arc of the current state so that it ends at targetX[state] and y after
     * arcTicks[type] ticks.
     */
    private final void launch(int y) {
        int ticks = arcTicks[this.type];
        this.timer = ticks;
        this.vx = (targetX[this.state] - this.x) / ticks;
        // y grows by vy + 1024 t on tick t, 512 t (t + 1) over t ticks.
        this.vy = (y - this.y) / ticks - 512 * (ticks + 1);
    }

    public final void update() {
        this.frame = variants[this.type][Engine.ticks >> 2 & 3];
        this.vy += 1024;
        this.x += this.vx;
        this.y += this.vy;
        if (this.state == 4) {
            if (this.y >= 201728) {
                this.state = -1;
                --this.screen.activeCount;
            }
        } else if (--this.timer == 0) {
            this.x = targetX[this.state];
            if (this.state == 3) {
                this.state = -1;
                this.screen.objectDelivered();
            } else {
                this.land();
            }
        }
    }

    /**
     * On the player a landing bounces on to the next arc, or collects a power-up. A miss kills
     * with an ordinary object outside timed rounds, and drops anything else.
     */
    private final void land() {
        this.y = this.screen.horizonY;
        if (this.screen.player.x == this.x) {
            this.screen.playBounce();
            GameScreen.score += 10;
            if (this.type > 6) {
                this.state = -1;
                this.screen.triggerPowerUp(this.type, this.x, this.y);
            } else {
                ++this.state;
                this.launch(this.state == 3 ? 201728 : this.screen.horizonY);
            }
        } else if (this.type < 6 && !this.screen.timedMode) {
            this.screen.startDying(true);
        } else {
            this.state = 4;
            this.vx = 0;
            this.vy = 0;
        }
    }

    /**
     * The ticks until the next landing in states 0-2, else -1.
     */
    public final int timeLeft() {
        return this.state < 0 || this.state > 2 ? -1 : this.timer;
    }

    /**
     * timeLeft() when the next landing is in lane laneX, else -1.
     */
    public final int checkHit(int laneX) {
        return this.timeLeft() != -1 && targetX[this.state] == laneX ? this.timer : -1;
    }

    public final boolean isType(int type) {
        return this.type == type;
    }
}
