package uk.co.gartaro.headbanger;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the real HeadBanger in an LwjglApplication, as Main starts it. The tests own its clock and
 * input: steps run on the GL thread and render the current screen with the delta they choose, and
 * Gdx.input is a mock whose keys and touches they set.
 */
public abstract class GameHarness {

	public static final Input input = mock(Input.class);
	/** Every text drawn in the default font since the last clear. */
	public static final List<String> drawn = new ArrayList<String>();
	public static HeadBanger game;
	public static Screen screenAfterCreate;
	public static String home;
	private static LwjglApplication app;

	@BeforeClass
	public static synchronized void start() throws Exception {
		if (app != null) return;
		// Preferences live under user.home, so they go to a folder of the test's own.
		home = Files.createTempDirectory("headbanger-home").toString();
		System.setProperty("user.home", home);

		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "headbanger";
		cfg.useGL20 = false;
		cfg.width = 800;
		cfg.height = 480;
		cfg.forceExit = false;
		game = new HeadBanger();
		final CountDownLatch created = new CountDownLatch(1);
		app = new LwjglApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				game.create();
				screenAfterCreate = game.getScreen();
				created.countDown();
			}

			@Override
			public void resize(int width, int height) {
				game.resize(width, height);
			}
		}, cfg);
		if (!created.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("HeadBanger was not created");
		game.addController(new KeyboardController());
		Gdx.input = input;
		run(() -> recordDefaultFont());
	}

	/** Wraps the default font so that what it draws is recorded; it still draws. */
	public static void recordDefaultFont() {
		BitmapFont font = spy(ResourceLibrary.defaultFont);
		org.mockito.stubbing.Answer<Object> record = invocation -> {
			drawn.add(invocation.getArgument(1).toString());
			return invocation.callRealMethod();
		};
		doAnswer(record).when(font).drawMultiLine(any(SpriteBatch.class), any(CharSequence.class), anyFloat(), anyFloat());
		doAnswer(record).when(font).drawMultiLine(any(SpriteBatch.class), any(CharSequence.class), anyFloat(), anyFloat(),
				anyFloat(), any(BitmapFont.HAlignment.class));
		ResourceLibrary.defaultFont = font;
	}

	/** Runs the step on the GL thread and waits for it, passing on what it throws. */
	public static void run(Runnable step) {
		FutureTask<Void> task = new FutureTask<Void>(step, null);
		app.postRunnable(task);
		try {
			task.get(60, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Renders whatever screen is current, frames times, each with the given delta. */
	public static void frames(final int frames, final float delta) {
		run(() -> {
			for (int i = 0; i < frames; i++) {
				game.getScreen().render(delta);
			}
		});
	}

	public static void show(final HeadBanger.ScreenTypes type) {
		run(() -> game.ChangeScreen(type));
	}

	public static Screen screen() {
		return game.getScreen();
	}

	public static void key(int keycode, boolean down) {
		when(input.isKeyPressed(keycode)).thenReturn(down);
	}

	/** Holds pointer 0 at a HUD point, mapped to window pixels through the game's viewport. */
	public static void press(float hudX, float hudY) {
		Rectangle v = game.glViewport;
		when(input.isTouched()).thenReturn(true);
		when(input.isTouched(0)).thenReturn(true);
		when(input.getX(0)).thenReturn((int) (v.x + hudX * v.width / 800));
		when(input.getY(0)).thenReturn((int) (Gdx.graphics.getHeight() - 1 - (v.y + hudY * v.height / 480)));
	}

	public static void release() {
		when(input.justTouched()).thenReturn(false);
		when(input.isTouched()).thenReturn(false);
		when(input.isTouched(0)).thenReturn(false);
	}

	/** A touch that begins and ends within one frame. */
	public static void tap(float hudX, float hudY) {
		press(hudX, hudY);
		when(input.justTouched()).thenReturn(true);
		frames(1, 0.01f);
		release();
	}

	@Before
	public void clear() {
		org.mockito.Mockito.reset(input);
		drawn.clear();
	}
}
