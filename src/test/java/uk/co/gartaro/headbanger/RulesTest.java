/*
 * Checks single rules against the shared running game: the day table, how game objects are freed
 * and handed out again, which texture-map lines load, and how the keyboard direction builds, turns
 * and fades. The keyboard test calls the controller directly, with keys set on the harness's
 * mocked input.
 */
package uk.co.gartaro.headbanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import uk.co.gartaro.headbanger.HeadBanger.ScreenTypes;
import uk.co.gartaro.headbanger.behaviours.TimeoutBehaviour;

public class RulesTest extends GameHarness {

	/**
	 * Each test starts on the title, whatever screen an earlier test left current in the shared
	 * game.
	 */
	@Before
	public void quietScreen() {
		show(ScreenTypes.TITLE);
	}

	@Test
	public void levelsEndAfterTheFifthDay() {
		assertEquals(2, Levels.instance.getLevel(1).targetBeers);
		assertEquals(10, Levels.instance.getLevel(5).targetBeers);
		assertNull(Levels.instance.getLevel(6));
	}

	@Test
	public void gameObjectsAreFreedUnlessPersistentAndComeBackReset() {
		GameObject dead = GameObject.get().setName("dead").addTag("tag").addBehaviour(TimeoutBehaviour.New());
		dead.Alive = false;
		GameObject kept = GameObject.get().makePersistent(true);
		kept.Alive = false;
		GameObject living = GameObject.get();
		// Built at run time, so it is a new string and the lookups below pass only if behaviour
		// names are compared by content.
		String timeout = new StringBuilder("TIME").append("OUT").toString();
		assertEquals(1, dead.getBehaviours(timeout).size());
		assertTrue(dead.removeBehaviour(timeout).behaviours.isEmpty());

		// Only the object that is neither alive nor persistent leaves the actives.
		GameObject.removeInactives();
		assertFalse(GameObject.actives.contains(dead));
		assertTrue(GameObject.actives.contains(kept));
		assertTrue(GameObject.actives.contains(living));

		// The next object handed out comes back alive, unnamed, untagged and with no behaviours.
		GameObject reused = GameObject.get();
		assertTrue(reused.Alive);
		assertEquals("", reused.getName());
		assertTrue(reused.getTags().isEmpty());
		assertTrue(reused.behaviours.isEmpty());

		// removeAll drops living objects too, but a persistent one stays until it is made
		// non-persistent.
		GameObject.removeAll();
		assertFalse(GameObject.actives.contains(living));
		assertTrue(GameObject.actives.contains(kept));
		kept.makePersistent(false);
		GameObject.removeAll();
		assertFalse(GameObject.actives.contains(kept));
	}

	@Test
	public void textureMapsNeedFiveFieldsAndCrlfLines() throws Exception {
		final File map = File.createTempFile("texture", ".map");
		// Only ruleOne and ruleThree sit on CRLF-ended lines with five fields; ruleTwo has four,
		// and ruleFour and ruleFive are split by a bare LF with no final CRLF.
		Files.write(map.toPath(), ("'ruleOne',0,0,8,8\r\n'ruleTwo',8,0,8\r\n'ruleThree',0,8,16,4\r\n"
				+ "'ruleFour',0,0,4,4\n'ruleFive',0,0,4,4").getBytes(StandardCharsets.UTF_8));
		run(() -> ResourceLibrary.LoadTextures("textures/texture.png", map.getAbsolutePath()));
		TextureRegion three = ResourceLibrary.getTx("ruleThree");
		assertNotNull(ResourceLibrary.getTx("ruleOne"));
		// ruleThree reads x 0, y 8, width 16, height 4, so its region is 16 wide and starts at y
		// 8.
		assertEquals(16, three.getRegionWidth());
		assertEquals(8, three.getRegionY());
		assertNull(ResourceLibrary.getTx("ruleTwo"));
		assertNull(ResourceLibrary.getTx("ruleFour"));
		assertNull(ResourceLibrary.getTx("ruleFive"));
	}

	@Test
	public void keyboardSpeedsUpSnapsOnTurningAndDecays() {
		KeyboardController keys = new KeyboardController();
		key(Keys.RIGHT, true);
		keys.update(0.1f, null, null);
		// One 0.1 s frame with RIGHT held gives 0.5; by the third frame the direction is at 1.
		assertEquals(0.5f, keys.getDirection().x, 1e-5f);
		keys.update(0.1f, null, null);
		keys.update(0.1f, null, null);
		assertEquals(1f, keys.getDirection().x, 1e-5f);

		key(Keys.RIGHT, false);
		key(Keys.A, true);
		keys.update(0.1f, null, null);
		// Turning snaps: the first frame with A held gives -0.5, not a step down from 1.
		assertEquals(-0.5f, keys.getDirection().x, 1e-5f);

		key(Keys.A, false);
		keys.update(0.1f, null, null);
		// With no key held, one 0.1 s frame fades -0.5 to -0.4.
		assertEquals(-0.4f, keys.getDirection().x, 1e-5f);
	}
}
