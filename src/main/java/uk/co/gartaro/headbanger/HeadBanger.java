/*
 * Application root. create builds the HUD camera and sprite batch, sets up the renderers and band
 * names, constructs every screen, loads textures, pint animations, fonts, music and a sound into
 * ResourceLibrary, reads any stored high score and then shows the loading screen. resize fits an
 * 800x480 world into the window at a uniform scale and hands the centred viewport rectangle to
 * HudRenderer. ChangeScreen maps ScreenTypes to the screen instances, and addController registers
 * input schemes with ControlSystems.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import uk.co.gartaro.headbanger.screens.CreditsScreen;
import uk.co.gartaro.headbanger.screens.GameOverScreen;
import uk.co.gartaro.headbanger.screens.GameScreen;
import uk.co.gartaro.headbanger.screens.IntroScreen;
import uk.co.gartaro.headbanger.screens.LevelClearScreen;
import uk.co.gartaro.headbanger.screens.LoadingScreen;
import uk.co.gartaro.headbanger.screens.OptionsScreen;
import uk.co.gartaro.headbanger.screens.TitleScreen;
import uk.co.gartaro.headbanger.screens.WinScreen;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.BasicSpriteRenderer;
import uk.co.gartaro.headbanger.systems.ControlSystems;
import uk.co.gartaro.headbanger.systems.HudRenderer;

public class HeadBanger extends Game implements ApplicationListener {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	public LoadingScreen loading;
	public GameScreen game;
	public TitleScreen title;
	public IntroScreen intro;
	public LevelClearScreen levelClear;
	public GameOverScreen gameOver;
	public WinScreen win;

	private OptionsScreen options;
	private CreditsScreen credits;
	private OrthographicCamera hudCamera;
	
	public Rectangle glViewport;

	public static enum ScreenTypes {
		TITLE, GAME, LOADING, OPTIONS, CREDITS, STATS, INTRO, LEVELCLEAR, WIN, QUIT, GAMEOVER
	}

	@Override
	public void create() {

		// The camera starts centred on the origin; shifting it by half its size makes the view
		// span 0 to 800 across and 0 to 480 up, with the origin at the bottom-left corner.
		hudCamera = new OrthographicCamera(800, 480);
		hudCamera.translate(400, 240);
		hudCamera.update();

		this.batch = new SpriteBatch();

		new BasicSpriteRenderer();

		BandNamer.init();

		HudRenderer.initialise().setSpriteBatch(batch).setCamera(hudCamera);

		this.loading = new LoadingScreen(this);
		this.title = new TitleScreen(this);
		this.intro = new IntroScreen(this);
		this.options = new OptionsScreen(this);
		this.credits = new CreditsScreen(this);
		this.game = new GameScreen(this);
		this.gameOver = new GameOverScreen(this);
		this.levelClear = new LevelClearScreen(this);
		this.win = new WinScreen(this);

		// The atlas has to load first, because getTx("pints") below reads one of its regions.
		ResourceLibrary.LoadTextures("textures/texture.png", "textures/texture.map");
		// Splits the pints region into 19x28 cells; the first row supplies frames 0 to 9, with
		// frame 4 registered as the full pint and frame 0 as the empty one.
		TextureRegion[][] pintFrames = ResourceLibrary.getTx("pints").split(19, 28);

		ResourceLibrary.addTexture("pint", pintFrames[0][4]);
		ResourceLibrary.addTexture("emtypint", pintFrames[0][0]);

		ResourceLibrary.makeAnimation("pint_empty", 0.1f, ResourceLibrary.getTx("emtypint"));
		ResourceLibrary.makeAnimation("pint_1/4", 0.1f, pintFrames[0][1]);
		ResourceLibrary.makeAnimation("pint_1/2", 0.1f, pintFrames[0][2]);
		ResourceLibrary.makeAnimation("pint_3/4", 0.1f, pintFrames[0][3]);
		// pint_full loops over frames 4 to 9 every 0.2 seconds; pint_drain steps once from full
		// down to empty at 0.3 seconds a frame.
		ResourceLibrary.makeAnimation("pint_full", true, 0.2f, pintFrames[0][4], pintFrames[0][5], pintFrames[0][6],
				pintFrames[0][7], pintFrames[0][8], pintFrames[0][9]);
		ResourceLibrary.makeAnimation("pint_drain", 0.3f, pintFrames[0][4], pintFrames[0][3], pintFrames[0][2],
				pintFrames[0][1], pintFrames[0][0]);

		ResourceLibrary.loadFont("squealerChrome", "fonts/squealer64.fnt", false);
		ResourceLibrary.loadFont("punk", "fonts/crazykiller64.fnt", false);
		ResourceLibrary.loadFont("thrash", "fonts/dienasty64.fnt", false);
		ResourceLibrary.loadFont("death", "fonts/blackmetal.fnt", false);
		ResourceLibrary.LoadTexture("blank", "textures/blank.png");

		ResourceLibrary.LoadMusic("title", "audio/riff1.ogg", true, 0.4f);
		ResourceLibrary.LoadMusic("thrash", "audio/thrash.ogg", true, 0.4f);
		ResourceLibrary.LoadMusic("glam", "audio/glam.ogg", true, 0.4f);
		ResourceLibrary.LoadMusic("death", "audio/death.ogg", true, 0.4f);
		ResourceLibrary.LoadMusic("punk", "audio/punk.ogg", true, 0.4f);

		ResourceLibrary.LoadSound("hit", "audio/hit.ogg");

		// The font has to be loaded by loadFont above, or setDefaultFont only logs an error.
		ResourceLibrary.setDefaultFont("squealerChrome");

		Preferences prefs = Gdx.app.getPreferences("headbanger");

		// The stored value is read only when it exists; otherwise the title screen keeps its own
		// starting bestScore.
		if (prefs.contains("HighScore")) {
			System.out.printf("loading high score\n");
			this.title.bestScore = prefs.getInteger("HighScore");
		}

		// The first screen is set last, after every resource it may use is loaded.
		this.setScreen(loading);
	}

	@Override
	public void dispose() {
		batch.dispose();
	}

	@Override
	public void resize(int w, int h) {
		final int screenwidth = w;
		final int screenheight = h;

		final float worldHeight = 480;
		final float worldWidth = 800;
		// figure out if we need to scale according to height or width
		final float vScale = screenheight / worldHeight;
		final float hScale = screenwidth / worldWidth;
		// The smaller ratio keeps the whole world visible. For example, 1280x720 gives vScale 1.5
		// and hScale 1.6, so the scale is 1.5, the viewport is 1200x720, xOffset is 40 and yOffset
		// is 0.
		final float scaleFactor = Math.min(vScale, hScale);
		System.out.printf("Scale factor : %s\n", scaleFactor);
		// The w and h parameters are reused to hold the scaled viewport size.
		h = (int) (worldHeight * scaleFactor);
		w = (int) (worldWidth * scaleFactor);
		// center the OpenGL viewport inside the window
		final int xOffset = (screenwidth / 2) - (w / 2);
		final int yOffset = (screenheight / 2) - (h / 2);
		System.out.printf("Screen dimensions : %sx%s\n", screenwidth, screenheight);
		System.out.printf("Scale factor : %s\n", scaleFactor);
		// A new rectangle is made on each resize, so anything holding the old one keeps stale
		// bounds.
		glViewport = new Rectangle(xOffset, yOffset, w, h);
		HudRenderer.instance.setViewport(glViewport);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Types without a branch here, such as LOADING and STATS, leave the current screen unchanged.
	 */
	public void ChangeScreen(ScreenTypes type) {
		if (type == ScreenTypes.TITLE)
			this.setScreen(title);
		if (type == ScreenTypes.GAME)
			this.setScreen(game);
		if (type == ScreenTypes.OPTIONS)
			this.setScreen(options);
		if (type == ScreenTypes.CREDITS)
			this.setScreen(credits);
		if (type == ScreenTypes.INTRO)
			this.setScreen(intro);
		if (type == ScreenTypes.LEVELCLEAR)
			this.setScreen(levelClear);
		if (type == ScreenTypes.GAMEOVER)
			this.setScreen(gameOver);
		if (type == ScreenTypes.WIN)
			this.setScreen(win);
		
		if (type == ScreenTypes.QUIT)
			Gdx.app.exit();
	}

	/**
	 * The first controller added becomes the current one; later ones are only appended to the
	 * list.
	 */
	public void addController(GameController controller) {
		ControlSystems.controllers.add(controller);
		if (ControlSystems.current == null) {
			ControlSystems.current = controller;
		}
	}
}
