/*
 * Walks the game's screens through the harness: the splash, the title menu, saving and reloading
 * the best score, the day intro and its band, the win screen, options, credits and a letterboxed
 * window. Tests tap HUD points, hold keys and step 1 s frames, then check the current screen and
 * the text the recording font drew.
 */
package uk.co.gartaro.headbanger.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;

import org.junit.Test;

import uk.co.gartaro.headbanger.GameHarness;
import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.HeadBanger.ScreenTypes;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Settings;

public class ScreensTest extends GameHarness {

	@Test
	public void startShowsTheSplashThenTheTitleAfterFiveSeconds() {
		assertSame(game.loading, screenAfterCreate);
		// The splash is made current again, since earlier tests may have moved the shared game on.
		run(() -> game.setScreen(game.loading));
		// Its clock starts at -1, so six seconds in it is still at 5.
		frames(6, 1f);
		assertSame(game.loading, screen());
		frames(1, 1f);
		assertSame(game.title, screen());
	}

	@Test
	public void titleMenuOpensTheCentredEntryAndSlidesToAnOther() {
		show(ScreenTypes.TITLE);
		game.intro.level = 4;
		// Tapping the centred entry starts day 1, whatever day the intro last held.
		tap(380, 90);
		assertSame(game.intro, screen());
		assertEquals(1, game.intro.level);

		Class<?>[] opened = {OptionsScreen.class, CreditsScreen.class, TitleScreen.class};
		Application app = Gdx.app;
		// Gdx.app becomes a delegating mock whose exit does nothing, so the menu's exit entry can
		// be tapped without quitting the test's application.
		Application watched = mock(Application.class, delegatesTo(app));
		doNothing().when(watched).exit();
		Gdx.app = watched;
		try {
			// The menu keeps its place across show, so each pass slides one entry further:
			// options, credits, then an entry that calls exit and leaves the title current.
			for (Class<?> entry : opened) {
				show(ScreenTypes.TITLE);
				// The next entry stands 400 to the right of the centred one.
				tap(780, 90);
				assertSame(game.title, screen());
				// 30 frames of 0.05 s give the slide 1.5 s to finish before the centre is tapped.
				frames(30, 0.05f);
				tap(380, 90);
				assertSame(entry, screen().getClass());
			}
		} finally {
			Gdx.app = app;
		}
		verify(watched).exit();
	}

	@Test
	public void aBestScoreIsShownStoredAndReadBack() throws Exception {
		game.game.score = 5000;
		show(ScreenTypes.GAMEOVER);
		frames(7, 1f);
		assertSame(game.title, screen());
		assertTrue(drawn.contains("BEST :\n005000"));

		Properties stored = new Properties();
		// Preferences are stored as XML properties under the harness's temporary user.home.
		try (InputStream in = new FileInputStream(home + "/.prefs/headbanger")) {
			stored.loadFromXML(in);
		}
		assertEquals("5000", stored.getProperty("HighScore"));

		final HeadBanger fresh = new HeadBanger();
		// A fresh game reads the stored best on create; the recording spy is wrapped again so
		// later tests still see what is drawn.
		run(() -> {
			fresh.create();
			recordDefaultFont();
		});
		assertEquals(5000, fresh.title.bestScore);
	}

	@Test
	public void dayIntroSetsUpTheDayAndItsBandThenStartsPlay() throws Exception {
		game.intro.level = 2;
		show(ScreenTypes.INTRO);
		assertEquals(4, game.game.targetBeers);

		BandNamer.BandName band = game.intro.bandName;
		String words;
		// The \A delimiter makes the first token the whole file, so each word of the name can be
		// looked for in the raw JSON.
		try (Scanner json = new Scanner(getClass().getResourceAsStream("/data/bands.json"), StandardCharsets.UTF_8.name())) {
			words = json.useDelimiter("\\A").next();
		}
		for (String word : plain(band.name).split(" ")) {
			assertTrue(word, words.contains(word));
		}
		String style = band.style.name().toLowerCase();
		assertSame(ResourceLibrary.getMusic(style), game.game.music);

		frames(3, 1f);
		assertTrue(drawn.contains("DAY : 2"));
		assertTrue(drawn.contains("MISSION : DRINK 4 BEERS!"));
		// The intro holds for five 1 s frames and hands over to play on the sixth.
		frames(2, 1f);
		assertSame(game.intro, screen());
		frames(1, 1f);
		assertSame(game.game, screen());
		// No font is loaded as "glam", so a glam band's title falls back to the default font.
		assertSame(band.style == BandNamer.MusicStyles.GLAM ? ResourceLibrary.defaultFont : ResourceLibrary.getFont(style),
				game.game.titleFont);
	}

	/**
	 * Swaps each character found in from for the one at the same index in to, so a name word with
	 * umlauts or a tilde matches its plain spelling in the word list.
	 */
	static String plain(String name) {
		String from = "\u00c4\u00cb\u00cf\u00d6\u00dc\u00d1\u00e4\u00eb\u00ef\u00f6\u00fc\u00f1";
		String to = "AEIOUNaeioun";
		StringBuilder b = new StringBuilder();
		for (char c : name.toCharArray()) {
			int i = from.indexOf(c);
			b.append(i < 0 ? c : to.charAt(i));
		}
		return b.toString();
	}

	@Test
	public void theDayAfterTheLastOpensTheWinScreenThenTheTitle() {
		// Day 6 has no level, so showing the intro goes straight to the win screen.
		game.intro.level = 6;
		show(ScreenTypes.INTRO);
		assertSame(game.win, screen());
		frames(10, 1f);
		assertTrue(drawn.contains("YOU WIN!"));
		assertSame(game.win, screen());
		// The win screen holds for ten 1 s frames and gives way to the title on the eleventh.
		frames(1, 1f);
		assertSame(game.title, screen());
	}

	@Test
	public void optionsFlipSoundAndMusicAndGoBack() {
		show(ScreenTypes.OPTIONS);
		boolean sound = Settings.Sound;
		boolean music = Settings.Music;
		// In each row the left tap must flip the setting and the right tap bring it back, whatever
		// it started as.
		tap(210, 340);
		assertEquals(!sound, Settings.Sound);
		tap(410, 340);
		assertEquals(sound, Settings.Sound);
		tap(210, 270);
		assertEquals(!music, Settings.Music);
		tap(410, 270);
		assertEquals(music, Settings.Music);

		backWithEscapeAndButton(ScreenTypes.OPTIONS);
	}

	@Test
	public void creditsGoBack() {
		backWithEscapeAndButton(ScreenTypes.CREDITS);
	}

	private void backWithEscapeAndButton(ScreenTypes type) {
		show(type);
		key(Keys.ESCAPE, true);
		frames(1, 0.01f);
		key(Keys.ESCAPE, false);
		assertSame(game.title, screen());

		show(type);
		// HUD point 20, 50 is the back button on both screens.
		tap(20, 50);
		assertSame(game.title, screen());
	}

	@Test
	public void aResizedWindowIsLetterboxedAndTouchesFollowIt() {
		run(() -> game.resize(1280, 720));
		try {
			// 1280 by 720 fits the 800 by 480 shape as 1200 by 720, since 720 x 800 / 480 = 1200,
			// centred with (1280 - 1200) / 2 = 40 on each side.
			assertEquals(new Rectangle(40, 0, 1200, 720).toString(), game.glViewport.toString());
			assertEquals(game.glViewport.toString(), HudRenderer.instance.glViewport.toString());
			show(ScreenTypes.CREDITS);
			// press maps HUD points through the game's viewport, so the back button is still hit
			// inside the letterbox.
			tap(20, 50);
			assertSame(game.title, screen());
		} finally {
			run(() -> game.resize(800, 480));
		}
	}
}
