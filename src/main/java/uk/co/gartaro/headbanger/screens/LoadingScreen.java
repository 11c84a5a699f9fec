/*
 * Plays the startup splash: a logo on black with a sound, fading out before the title screen
 * appears. Unlike the other screens it drives rendering itself. Its own camera is fixed to a 480
 * by 800 world, and a letterboxed GL viewport is computed in show and again in resize. show
 * creates the batch, texture and sound that render uses, and hide disposes the texture and sound.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import uk.co.gartaro.headbanger.HeadBanger;

public class LoadingScreen implements Screen {
    /**
     * show starts this at -1, so each threshold fires one second later than its number: the sound
     * at 1.5 s, the fade from 4 s and the switch at 6 s after show.
     */
    private float time;
    private HeadBanger parent;

    public LoadingScreen(HeadBanger parent) {
        this.parent = parent;
    }

    private boolean soundPlayed = false;
    private float soundDelay = 0.5f;
    private OrthographicCamera cam;
    private SpriteBatch batch;
    private Texture tx;
    private TextureRegion logo;
    private Sound beerSound;
    private Color color = new Color();
    /**
     * Letterbox rectangle in screen pixels, applied by render on every frame.
     */
    private Rectangle glViewport;


    @Override
    public void render(float delta) {
        time += delta;

        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        Gdx.gl.glViewport((int) glViewport.x, (int) glViewport.y,
                (int) glViewport.width, (int) glViewport.height);

        batch.setProjectionMatrix(cam.combined);

        if(time > 5) {
            System.out.println("Switching to TITLE screen");
            parent.ChangeScreen(HeadBanger.ScreenTypes.TITLE);
        }

        if(time > 3) {
            // Each colour channel and alpha drop by delta/2 per frame and are clamped at 0. The
            // fade from white to black therefore takes two seconds and ends just as the switch
            // condition holds.
            color.r = Math.max(0, color.r - delta/2);
            color.b = Math.max(0, color.b - delta/2);
            color.g = Math.max(0, color.g - delta/2);
            color.a = Math.max(0, color.a - delta/2);
        }

        if(time > soundDelay && !soundPlayed) {
            beerSound.play();
            soundPlayed = true;
        }

        batch.begin();
        batch.setColor(color);
        // The 340 by 480 texture region is stretched across the whole 480 by 800 world.
        batch.draw(logo, 0,0,480, 800);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

        int screenwidth = width;
        int screenheight = height;

        float worldHeight = 800;
        float worldWidth = 480;

        // Scale comes from height alone. On a 1280x720 screen it is 0.9, which gives a 432x720
        // viewport at x offset 424 and y offset 0.
        float scaleFactor = screenheight / worldHeight;
        System.out.printf("Scale factor : %s\n", scaleFactor);

        height = (int) (worldHeight * scaleFactor);
        width = (int) (worldWidth * scaleFactor);

        int xOffset = screenwidth / 2 - (width / 2);
        int yOffset = screenheight / 2 - (height / 2);

        System.out.printf("Screen dimensions : %sx%s\n", screenwidth, screenheight);
        System.out.printf("Scale factor : %s\n", scaleFactor);

        // Only the viewport is rebuilt here; the camera keeps its 480 by 800 world size.
        glViewport = new Rectangle(xOffset, yOffset, width, height);
        System.out.printf("Viewport : %s\n", glViewport);
    }

    @Override
    public void show() {
        time = -1;

        cam = new OrthographicCamera();

        int screenwidth = Gdx.graphics.getWidth();
        int screenheight = Gdx.graphics.getHeight();

        float worldHeight = 800;
        float worldWidth = 480;

        float scaleFactor = screenheight / worldHeight;
        System.out.printf("Scale factor : %s\n", scaleFactor);

        int height = (int) (worldHeight * scaleFactor);
        int width = (int) (worldWidth * scaleFactor);

        cam.viewportHeight = worldHeight;
        cam.viewportWidth = worldWidth;

        int xOffset = screenwidth / 2 - (width / 2);
        int yOffset = screenheight / 2 - (height / 2);

        System.out.printf("Screen dimensions : %sx%s\n", screenwidth, screenheight);
        System.out.printf("Scale factor : %s\n", scaleFactor);

        // Computing this in show as well gives render a viewport even before any resize call.
        glViewport = new Rectangle(xOffset, yOffset, width, height);
        System.out.printf("Viewport : %s\n", glViewport);

        cam.position.set(worldWidth/2, worldHeight/2,0);
        cam.update();

        batch = new SpriteBatch();
        batch.setProjectionMatrix(cam.combined);

        // The texture and sound are created on every show and released in hide.
        tx = new Texture(Gdx.files.internal("textures/beerandgames512.png"));
        logo = new TextureRegion(tx, 0,0, 340,480);

        beerSound  = Gdx.audio.newSound(Gdx.files.internal("audio/beer1.ogg"));

        color.set(Color.WHITE);
    }

    @Override
    public void hide() {
        tx.dispose();
        beerSound.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
