/*
 * Drives single Actors by hand inside a fresh round at difficulty 0, and checks bounces, scoring,
 * power-ups and drops to the floor. thrown() activates an Actor and counts it as the round would.
 * land() puts the player on a lane and then calls update until the next landing, so that landing
 * is judged against that lane.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The landing rules of a thrown object.
 */
public class ActorTest {
    private GameScreen round;

    @Before
    public void setUp() throws Exception {
        GameScreen.difficulty = 0;
        // Mode 0 is the one Engine opens for New game and Continue.
        this.round = new GameScreen(Phone.stepped(), 0);
    }

    private Actor thrown(int type) {
        Actor actor = new Actor(this.round);
        actor.activate(new Sprite("obj" + type + ".png").split(25, 25), type);
        // activate does not count the Actor, yet a finished drop or delivery lowers activeCount,
        // so the count is raised here to keep it balanced.
        ++this.round.activeCount;
        return actor;
    }

    /** Flies to the next landing with the player in lane. */
    private void land(Actor actor, int lane) {
        this.round.player.x = lane;
        // timeLeft is the arc's timer, so the last of these updates reaches zero and lands; for
        // type 2 the first arc takes 30 updates.
        for (int t = actor.timeLeft(); t > 0; --t) {
            actor.update();
        }
    }

    @Test
    public void anObjectBouncesOffThePlayerThroughTheLanesIntoTheBox() throws Exception {
        Actor actor = this.thrown(2);
        int[] lanes = {55296, 99328, 143360};
        for (int i = 0; i < 3; ++i) {
            // checkHit gives the timer only for the lane of the next landing.
            assertEquals(actor.timeLeft(), actor.checkHit(lanes[i]));
            this.land(actor, lanes[i]);
            assertEquals(i + 1, actor.state);
            assertEquals(10 * (i + 1), GameScreen.score);
        }
        assertEquals(-1, actor.timeLeft());
        while (actor.state == 3) {
            actor.update();
        }
        assertEquals(-1, actor.state);
        assertEquals(1, Phone.field(this.round, "delivered"));
        assertEquals(0, this.round.activeCount);
    }

    @Test
    public void aPowerUpThatBouncesActsAndFreesItsSlot() throws Exception {
        this.thrown(2);
        Actor powerUp = this.thrown(8);
        this.land(powerUp, 55296);
        assertEquals(-1, powerUp.state);
        assertEquals(8, Phone.field(this.round, "powerUpType"));
        // 10 for the bounce plus the 250 that the power-up is expected to pay.
        assertEquals(10 + 250, GameScreen.score);
        assertEquals(1, this.round.activeCount);
    }

    @Test
    public void aCountdownWithNothingElseInPlayClearsAtOnce() throws Exception {
        this.land(this.thrown(9), 55296);
        assertEquals(0, Phone.field(this.round, "powerUpType"));
    }

    @Test
    public void aMissedPowerUpOrAnyMissInATimedRoundDropsToTheFloor() throws Exception {
        Actor powerUp = this.thrown(7);
        // timedMode is read only at landing, so setting it after the first throw still covers both
        // Actors.
        this.round.timedMode = true;
        Actor object = this.thrown(2);
        // Both first landings are in lane 55296, so the player in lane 143360 misses both.
        this.land(powerUp, 143360);
        this.land(object, 143360);
        assertEquals(4, powerUp.state);
        assertEquals(4, object.state);
        for (int i = 0; i < 30; ++i) {
            powerUp.update();
            object.update();
        }
        assertEquals(-1, powerUp.state);
        assertEquals(-1, object.state);
        assertEquals(0, this.round.activeCount);
        // State 20 and three lives show that neither miss started a death.
        assertEquals(20, GameScreen.screenState);
        assertEquals(3, Phone.field(this.round, "lives"));
    }
}
