/*
 * Tests the game's systems one at a time: band naming, the Metronome's flags, PhysicsSystem's pair
 * handlers and disabled colliders, drawing of hidden and visible text and sprites, particle quads,
 * AISystem's handling of behaviours changed mid-update, and the HUD's buttons and touch strips.
 * Tests that build objects with GameObject.get clear them in finally with removeAll, so later
 * tests start without leftovers; the band helper swaps BandNamer's private tables for its own and
 * puts them back.
 */
package uk.co.gartaro.headbanger.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import uk.co.gartaro.headbanger.GameHarness;
import uk.co.gartaro.headbanger.GameObject;
import uk.co.gartaro.headbanger.HeadBanger.ScreenTypes;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.behaviours.AIBehaviour;
import uk.co.gartaro.headbanger.behaviours.PhysicsBehaviour;
import uk.co.gartaro.headbanger.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.headbanger.behaviours.TextRenderBehaviour;

public class SystemsTest extends GameHarness {

	@Before
	public void quietScreen() {
		show(ScreenTypes.TITLE);
	}

	/** Names a band from one pattern and, for the key "a", the given words. */
	@SuppressWarnings("unchecked")
	private BandNamer.BandName band(String pattern, String... words) throws Exception {
		// BandNamer keeps its patterns and word lists private, so they are reached by reflection.
		Field patternsField = BandNamer.class.getDeclaredField("patterns");
		Field wordsField = BandNamer.class.getDeclaredField("words");
		patternsField.setAccessible(true);
		wordsField.setAccessible(true);
		Object patterns = patternsField.get(BandNamer.instance);
		Object wordMap = wordsField.get(BandNamer.instance);
		try {
			patternsField.set(BandNamer.instance, new Array<String>(new String[] {pattern}));
			ArrayMap<String, Array<String>> map = new ArrayMap<String, Array<String>>();
			map.put("a", new Array<String>(words));
			wordsField.set(BandNamer.instance, map);
			// The name is built while the one-pattern, one-key tables are in place; finally
			// restores the loaded ones for everything else sharing the namer.
			return BandNamer.getName();
		} finally {
			patternsField.set(BandNamer.instance, patterns);
			wordsField.set(BandNamer.instance, wordMap);
		}
	}

	@Test
	public void bandStylesComeFromTheWordWeightsAndTiesFallThrough() throws Exception {
		// The weight string after the colon is left out of the name, and [b], with no list here,
		// stays in the name as written.
		BandNamer.BandName punk = band("[a] [a] [b]", "Rust:2011");
		assertEquals("Rust Rust [b]", punk.name);
		assertEquals(BandNamer.MusicStyles.PUNK, punk.style);
		// Each weight string is paired with the style the test expects; 0110 and 1001 are the tie
		// cases.
		assertEquals(BandNamer.MusicStyles.GLAM, band("[a]", "Velvet:1200").style);
		assertEquals(BandNamer.MusicStyles.THRASH, band("[a]", "Xyz:0110").style);
		assertEquals(BandNamer.MusicStyles.DEATH, band("[a]", "Grave:1001").style);
		// A word with no weights still yields a style, here DEATH.
		BandNamer.BandName plain = band("The [a]", "Crypt");
		assertEquals("The Crypt", plain.name);
		assertEquals(BandNamer.MusicStyles.DEATH, plain.style);
		// Glam and thrash names may take umlauts, but keep their letters.
		assertTrue(band("[a]", "Ice:0010").name.matches("[I\u00cf]c[e\u00eb]"));
	}

	@Test
	public void metronomeFlagsFireAfterOneDurationAndCatchUpOneAFrame() {
		Metronome m = Metronome.instance;
		// At 120 a 0.1 s frame raises no flag, but by 0.6 s all three fire together.
		m.reset(120);
		m.update(0.1f);
		assertFalse(m.isQuarter() || m.isHalf() || m.isBeat());
		m.update(0.5f);
		assertTrue(m.isQuarter() && m.isHalf() && m.isBeat());
		// Passed marks keep firing over the next frames with one flag fewer each time: quarter and
		// half, then the quarter alone.
		m.update(0.001f);
		assertTrue(m.isQuarter() && m.isHalf());
		assertFalse(m.isBeat());
		m.update(0.001f);
		assertTrue(m.isQuarter());
		assertFalse(m.isHalf());
	}

	private PhysicsBehaviour collider(String group, String name) {
		// Every collider gets the same hitbox, so any two of them overlap once their group pair is
		// registered.
		PhysicsBehaviour p = PhysicsBehaviour.New().setCollisionGroup(group).setCollisionName(name).setHitbox(0, 0, 10, 10);
		GameObject.get().addBehaviour(p);
		return p;
	}

	@Test
	public void collisionsFollowOrderedGroupPairsAndSkipDisabledColliders() {
		final List<String> hits = new ArrayList<String>();
		PhysicsSystem physics = PhysicsSystem.instance;
		// The handler receives the ruleA collider first and the ruleB one second, in the order the
		// pair was registered.
		physics.collide("ruleA", "ruleB", (c1, c2, delta) -> hits.add(c1.collisionName + ">" + c2.collisionName));
		// A pair already registered keeps its first handler.
		physics.collide("ruleA", "ruleB", (c1, c2, delta) -> hits.add("again"));
		PhysicsBehaviour a = collider("ruleA", "a");
		PhysicsBehaviour b = collider("ruleB", "b");
		collider("ruleC", "c");
		try {
			physics.updateDelta(0.01f);
			// One update fires the pair once, with the first handler only; c's group is in no
			// pair, so it never appears.
			assertEquals("[a>b]", hits.toString());

			physics.disableCollider("ruleB", "B");
			physics.updateDelta(0.01f);
			assertEquals(1, hits.size());
			// Back in the pool, the disabled collider comes out enabled for its next owner.
			b.go.removeBehaviour(b);
			assertSame(b, PhysicsBehaviour.New());
			assertTrue(b.enabled);
		} finally {
			// Clears the colliders so they cannot collide in later tests' frames.
			GameObject.removeAll();
		}
	}

	@Test
	public void hiddenTextAndExplodedSpritesAreSkippedAndLeftAlignedLinesShareTheirEdge() {
		BitmapFont font = spy(ResourceLibrary.getFont("punk"));
		TextRenderBehaviour text = TextRenderBehaviour.New("WIDE\nI", 1).setFont(font).rotateColors();
		text.setVisible(false);
		TextureRegion region = spy(ResourceLibrary.getTx("hammer"));
		Sprite2DRenderBehaviour sprite = Sprite2DRenderBehaviour.New(region).setVisible(false);
		// Hidden and exploded, the sprite must not split its region; once visible, it splits it
		// once.
		sprite.isExploded = true;
		GameObject.get().setPosition(100, 200).addBehaviour(text).addBehaviour(sprite);
		try {
			frames(1, 0.01f);
			verify(font, never()).draw(any(SpriteBatch.class), any(CharSequence.class), anyFloat(), anyFloat(), anyInt(), anyInt());
			verify(region, never()).split(anyInt(), anyInt());

			text.setVisible(true);
			sprite.setVisible(true);
			frames(1, 0.01f);
			ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
			// Five draws, one for each letter of WIDE and I; the first and the fifth each start a
			// line and both sit at the object's x of 100.
			verify(font, times(5)).draw(any(SpriteBatch.class), any(CharSequence.class), x.capture(), anyFloat(), anyInt(), anyInt());
			assertEquals(100f, x.getAllValues().get(0), 0);
			assertEquals(100f, x.getAllValues().get(4), 0);
			verify(region).split(anyInt(), anyInt());
		} finally {
			GameObject.removeAll();
		}
	}

	@Test
	public void particleSquaresLieInTheScreenPlaneAroundTheirPosition() {
		final StringBuilder corners = new StringBuilder();
		run(() -> {
			ParticleSystem2D particles = new ParticleSystem2D();
			// The system's constructor adds this holder as the last active; it is made
			// non-persistent before removeAll so that it is cleared.
			GameObject holder = GameObject.actives.get(GameObject.actives.size() - 1);
			ParticleSystem2D.GetParticle(100, 50, 0, 0, 0, 0);
			particles.updateDelta(0.1f);
			// Each vertex takes four floats, the first two x and y; the corners come out 4 either
			// side of 100, 50, an 8-unit square around the particle.
			for (int i = 0; i < particles.verts.length; i += 4) {
				corners.append(particles.verts[i]).append(',').append(particles.verts[i + 1]).append(' ');
			}
			holder.makePersistent(false);
			GameObject.removeAll();
		});
		assertEquals("96.0,46.0 96.0,54.0 104.0,54.0 104.0,46.0 ", corners.toString());
	}

	@Test
	public void behavioursAddedOrRemovedDuringAnUpdateWaitForItsEnd() {
		final int[] updates = new int[2];
		final AIBehaviour added = new Counter(updates, 0);
		final AIBehaviour removed = new Counter(updates, 1);
		final GameObject other = GameObject.get();
		// On its first update only, this behaviour adds one behaviour to other and removes another
		// from it.
		GameObject.get().addBehaviour(new AIBehaviour() {
			boolean done;

			@Override
			public void updateDelta(double delta) {
				if (done) return;
				done = true;
				other.addBehaviour(added);
				other.removeBehaviour(removed);
			}

			public String getName() {
				return "CHANGER";
			}
		});
		// removed is registered after the changer, so it would come later in the same pass.
		other.addBehaviour(removed);
		try {
			AISystem.instance.updateDelta(0.1f);
			// Neither counter runs in the pass where the change happens, yet by its end the
			// system's list holds added and not removed.
			assertEquals(0, updates[0] + updates[1]);
			assertTrue(AISystem.instance.elements.contains(added));
			assertFalse(AISystem.instance.elements.contains(removed));
			// The next pass updates added once and never removed.
			AISystem.instance.updateDelta(0.1f);
			assertEquals(1, updates[0]);
			assertEquals(0, updates[1]);
		} finally {
			GameObject.removeAll();
		}
	}

	/**
	 * Counts its updates in one slot of a shared array.
	 */
	private static class Counter extends AIBehaviour {
		private final int[] updates;
		private final int index;

		Counter(int[] updates, int index) {
			this.updates = updates;
			this.index = index;
		}

		@Override
		public void updateDelta(double delta) {
			updates[index]++;
		}

		public String getName() {
			return "COUNTER";
		}
	}

	@Test
	public void buttonsAnswerANewTouchInTheirPaddedBoxAndStripsMapToPlusMinusOne() {
		final HudRenderer hud = HudRenderer.instance;
		final boolean[] pressed = new boolean[4];
		final Vector2[] strip = new Vector2[2];
		// justTouched stays true, so every touch in this loop is a new one.
		when(input.justTouched()).thenReturn(true);
		// A button at 100, 200 takes a touch 3 off in both x and y, but not one 7 off in x or in
		// y.
		float[][] touches = {{97, 203}, {93, 203}, {97, 207}};
		for (int i = 0; i < touches.length; i++) {
			press(touches[i][0], touches[i][1]);
			final int n = i;
			run(() -> {
				hud.update();
				pressed[n] = hud.Button("QUIT", 100, 200);
			});
		}
		when(input.justTouched()).thenReturn(false);
		// pressed[3] checks a held touch, with justTouched false, against the button at 120, 150.
		press(124, 132);
		run(() -> {
			hud.update();
			pressed[3] = hud.Button("QUIT", 120, 150);
			strip[0] = hud.TouchStrip("hammer", 100, 100).cpy();
			strip[1] = hud.TouchStrip("hammer", 140, 100).cpy();
		});
		assertTrue(pressed[0]);
		assertFalse(pressed[1] || pressed[2] || pressed[3]);
		// A touch at x 124 reads about 0.5 in x and 0 in y on the strip at 100; the strip at 140
		// reads the zero vector.
		assertEquals(0.5f, strip[0].x, 0.1f);
		assertEquals(0f, strip[0].y, 0.1f);
		assertEquals(new Vector2(), strip[1]);
	}
}
