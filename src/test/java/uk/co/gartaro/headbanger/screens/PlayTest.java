/*
 * Plays days of the real game through the harness. Each test starts a day from the intro, holds
 * keys or touches, drops hammers through the game's own beat, and checks the player's position,
 * sprite, colliders, lives, beers, score and the screen that follows. play and dropHammer both
 * drive the shared Metronome, keeping it slow so that hammers fall only when a test asks.
 */
package uk.co.gartaro.headbanger.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.List;

import org.junit.Test;

import uk.co.gartaro.headbanger.ButtonController;
import uk.co.gartaro.headbanger.GameController;
import uk.co.gartaro.headbanger.GameHarness;
import uk.co.gartaro.headbanger.GameObject;
import uk.co.gartaro.headbanger.HeadBanger.ScreenTypes;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.behaviours.IBehaviour;
import uk.co.gartaro.headbanger.behaviours.PhysicsBehaviour;
import uk.co.gartaro.headbanger.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.headbanger.systems.ControlSystems;
import uk.co.gartaro.headbanger.systems.Metronome;

public class PlayTest extends GameHarness {

	private static final float STEP = 1f / 60f;

	/** Starts the day as the title's PLAY does, and stops the beat so that no hammer falls unasked. */
	private GameObject play() {
		game.intro.level = 1;
		show(ScreenTypes.INTRO);
		// The intro hands over to play on its sixth 1 s frame, so the day is running when this
		// returns.
		frames(6, 1f);
		assertSame(game.game, screen());
		Metronome.instance.reset(0.001f);
		return GameObject.find("player");
	}

	/** Lets the game's beat spawn one hammer, then places it at x, y. */
	private GameObject dropHammer(float x, float y) {
		// A fast tempo makes a beat fall within the single STEP frame, which spawns a hammer; the
		// slow reset straight after keeps a second one from following.
		Metronome.instance.reset(7200f);
		frames(1, STEP);
		Metronome.instance.reset(0.001f);
		List<GameObject> hammers = GameObject.findAll("hammer");
		return hammers.get(hammers.size() - 1).setPosition(x, y);
	}

	private TextureRegion sprite(GameObject o) {
		return ((Sprite2DRenderBehaviour) o.getBehaviour("SPRITE")).texture;
	}

	private boolean colliderEnabled(GameObject player, String name) {
		for (IBehaviour b : player.behaviours) {
			if (b instanceof PhysicsBehaviour && name.equals(((PhysicsBehaviour) b).collisionName))
				return ((PhysicsBehaviour) b).enabled;
		}
		// Fails with the collider's name when the player has none by that name.
		throw new AssertionError(name);
	}

	@Test
	public void heldRightWalksToTheBarWhereAFullPintIsDrunkAndScored() {
		GameObject player = play();
		GameObject pint = null;
		for (GameObject o : GameObject.actives) {
			if (o.getBehaviour("ANIMATION") != null) pint = o;
		}
		// A safe hit first, so that the beer scores at metal 1.
		dropHammer(player.x + 62, 129);
		// Three STEP frames give the hammer, 62 right of the player at y 129, time to land on the
		// head.
		frames(3, STEP);
		assertEquals(1, game.game.metalLevel);
		assertSame(ResourceLibrary.getTx("emtypint"), sprite(pint));

		key(Keys.D, true);
		// After 2.5 s of D the player is partway to the bar at 650, and the pint has begun to
		// fill.
		frames(25, 0.1f);
		assertTrue(player.x > 400 && player.x < 650);
		assertSame(ResourceLibrary.getAnimation("pint_1/2").getKeyFrame(0), sprite(pint));
		frames(17, 0.1f);
		// 1.7 s more stops the player exactly at 650; drinking scores 110, puts metal back to 0
		// and the sprite back to beerman.
		assertEquals(650, player.x, 0);
		assertEquals(1, game.game.beersDrunk);
		assertEquals((1 * 10 + 100) * 1, game.game.score);
		assertEquals(0, game.game.metalLevel);
		assertSame(ResourceLibrary.getTx("beerman"), sprite(player));
	}

	@Test
	public void hammersOnTheHeadRaiseTheMetalAndTheFifthRaisesAnArm() {
		GameObject player = play();
		for (int level = 1; level <= 5; level++) {
			// Each head hit raises metal by one; the sprite changes at 1, and by 4 the
			// rightarmdown collider is on.
			dropHammer(player.x + 62, 129);
			frames(3, STEP);
			assertEquals(level, game.game.metalLevel);
			if (level == 1) assertSame(ResourceLibrary.getTx("beerman2"), sprite(player));
			if (level == 4) assertTrue(colliderEnabled(player, "rightarmdown"));
		}
		// After the fifth hit the arm is up, and head hits have cost none of the 3 lives.
		assertSame(ResourceLibrary.getTx("beerman4"), sprite(player));
		assertFalse(colliderEnabled(player, "rightarmdown"));
		assertTrue(colliderEnabled(player, "rightarmup"));
		assertEquals(3, game.game.lives);

		// One that misses falls to the floor and is gone.
		GameObject missed = dropHammer(400, 1);
		frames(1, STEP);
		assertFalse(GameObject.actives.contains(missed));
	}

	@Test
	public void aHammerOnTheBodyKillsAndThePlayerReturnsToTheLeft() {
		GameObject player = play();
		key(Keys.RIGHT, true);
		// Five frames with RIGHT held, then twenty without, carry the player past x 100 as its
		// speed decays.
		frames(5, 0.1f);
		key(Keys.RIGHT, false);
		frames(20, 0.1f);
		assertTrue(player.x > 100);

		// 60 right of the player at y 10 is body height, unlike the head hit at 62, 129.
		dropHammer(player.x + 60, 10);
		frames(1, STEP);
		assertEquals(2, game.game.lives);
		assertSame(ResourceLibrary.getTx("beermanfallen"), sprite(player));
		assertTrue(drawn.contains("OW!!!"));
		// The fallen state lasts about 3 s: at 1/60 s plus 2.9 s the player is still out past 100,
		// and by 3.1 s it stands back at x 20.
		frames(29, 0.1f);
		assertTrue(player.x > 100);
		frames(2, 0.1f);
		assertEquals(20, player.x, 1);
		assertSame(ResourceLibrary.getTx("beerman"), sprite(player));
	}

	@Test
	public void drinkingTheDaysTargetClearsTheLevelThenOpensTheNextDay() {
		play();
		game.game.targetBeers = 1;
		key(Keys.D, true);
		frames(45, 0.1f);
		assertEquals(1, game.game.beersDrunk);
		assertSame(game.game, screen());
		frames(30, 0.1f);
		assertSame(game.levelClear, screen());
		// The clear screen shows the day and CLEARED within 3 s, and opens the next day's intro 3
		// s later.
		frames(3, 1f);
		assertTrue(drawn.contains("DAY : 1"));
		assertTrue(drawn.contains("CLEARED"));
		frames(3, 1f);
		assertSame(game.intro, screen());
		assertEquals(2, game.intro.level);
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndSetsTheLastScore() {
		GameObject player = play();
		game.game.lives = 1;
		game.game.score = 1234;
		dropHammer(player.x + 60, 10);
		frames(1, STEP);
		assertEquals(0, game.game.lives);
		// 3.1 s after the hit, game over is current; seven 1 s frames later it has shown GAME and
		// given way to the title.
		frames(31, 0.1f);
		assertSame(game.gameOver, screen());
		frames(7, 1f);
		assertTrue(drawn.contains("GAME"));
		assertSame(game.title, screen());
		assertEquals(1234, game.title.lastScore);
		assertTrue(drawn.contains("LAST :\n001234"));

		// The whole wait in one stalled frame, with the pint filling: the step that changes the
		// screen is the last that runs.
		player = play();
		game.game.lives = 1;
		dropHammer(player.x + 60, 10);
		// The hit gets its own short frame, so the 4 s frame holds only the fallen wait.
		frames(1, STEP);
		frames(1, 4f);
		assertSame(game.gameOver, screen());
	}

	@Test
	public void touchesAtTheEdgesMoveThePlayerWithButtonControllerCurrent() {
		// ButtonController becomes the only controller; the finally block puts the keyboard back
		// for later tests that share the game.
		GameController keys = ControlSystems.current;
		ControlSystems.current = null;
		ControlSystems.controllers.clear();
		game.addController(new ButtonController());
		try {
			GameObject player = play();
			// Pointer 0 near the right edge moves the player right from x 20; near the left edge
			// it moves back.
			press(750, 240);
			frames(5, 0.1f);
			float right = player.x;
			assertTrue(right > 20);
			press(50, 240);
			frames(2, 0.1f);
			assertTrue(player.x < right);
			float left = player.x;
			// A second pointer held at raw window pixels 750, 240 alongside the left touch leaves
			// the player's x unchanged.
			when(input.isTouched(1)).thenReturn(true);
			when(input.getX(1)).thenReturn(750);
			when(input.getY(1)).thenReturn(240);
			frames(2, 0.1f);
			assertEquals(left, player.x, 0);
		} finally {
			ControlSystems.controllers.clear();
			ControlSystems.current = null;
			game.addController(keys);
		}
	}
}
