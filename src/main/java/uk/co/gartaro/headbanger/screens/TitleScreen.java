/*
 * Title menu with a high-score display and a sliding four-item menu. PLAY, OPTIONS, CREDITS and
 * QUIT sit 400 pixels apart and shift left by 400 times menuOffset. Clicking the button whose
 * index equals the current offset opens it; clicking any other moves the offset one step toward
 * that button. show saves a new best score to preferences, the title music starts half a second
 * after show, and hide stops it.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Settings;

public class TitleScreen extends AbstractScreen {
    public TitleScreen(HeadBanger parent) {
        this.parent = parent;
    }

    Vector2 lawPos = new Vector2(70,800);
    Vector2 bringerPos = new Vector2(480,524);
    float titleSpeed = 500;

    boolean lawPlayed = false;
    boolean bringerPlayed = false;

    Vector2 lawTarget = new Vector2(70, 520);
    Vector2 bringerTarget = new Vector2(70, 524);

    /**
     * menuOffset is the index of the button at x 360; targetOffset is where it slides to while
     * animating is true.
     */
    float targetOffset = 0;
    float menuOffset = 0;
    boolean animating = false;

    private float musicDelay;

    public int bestScore = 0;
    public int lastScore = 0;

    @Override
    public void onRender(float delta) {
        HudRenderer.instance.Text("*HE\u00c4D", ResourceLibrary.getFont("squealerChrome"), 400, 390, 2.5f, true);
        HudRenderer.instance.Text("B\u00c4NGER*", ResourceLibrary.getFont("squealerChrome"), 410, 265, 1.5f, true);


        // Once the delay runs out, the music restarts on any frame where it is not playing and
        // music is enabled.
        musicDelay -= delta;
        if(musicDelay <= 0) {
            if ((!ResourceLibrary.getMusic("title").isPlaying() && Settings.Music))
                ResourceLibrary.getMusic("title").play();
        }

        if(animating) {
            // Each frame menuOffset moves the fraction 5*delta of the way to the target. From 0
            // toward 1 at a delta of 1/60, the first frame gives about 0.083. The snap below ends
            // the slide once within 0.01, leaving a whole number.
            float invAlpha = 1.0f - delta * 5.0f;

            menuOffset = (menuOffset * invAlpha) + (targetOffset * delta * 5.0f);

            if(Math.abs(targetOffset - menuOffset) < 0.01f) {
                menuOffset = targetOffset;
                animating = false;
                System.out.printf("new offset %s\n", menuOffset);
            }
        }

        // %06d pads scores to six digits, so 1234 shows as 001234.
        String last = String.format("LAST :\n%06d", lastScore);
        String best = String.format("BEST :\n%06d", bestScore);

        HudRenderer.instance.Text(last, 100, 300, 0.7f, true);
        HudRenderer.instance.Text(best, 700, 300, 0.7f, true);

        // Button is called before the animating test, so the button is drawn on every frame but
        // clicks are ignored mid-slide. Since the offset is whole at rest, the cast gives the
        // exact index, and each click moves one step only.
        if(HudRenderer.instance.Button("PLAY", "squealerChrome",360-(400 * menuOffset),100) && !animating) {

            int i = (int) menuOffset;

            if(i == 0) {
                parent.intro.level = 1;
                parent.ChangeScreen(HeadBanger.ScreenTypes.INTRO);
            }

            if(i > 0) {targetOffset = menuOffset - 1; animating = true;}
        }

        if(HudRenderer.instance.Button("OPTIONS",  "squealerChrome",760-(400 * menuOffset),100) && !animating) {

            int i = (int) menuOffset;

            if(i == 1) {
                parent.ChangeScreen(HeadBanger.ScreenTypes.OPTIONS);
            }

            if(i > 1) {targetOffset = menuOffset - 1; animating = true;}
            if(i < 1) {targetOffset = menuOffset + 1; animating = true;}
        }

        if(HudRenderer.instance.Button("CREDITS",  "squealerChrome",1160-(400 * menuOffset),100) && !animating) {

            int i = (int) menuOffset;

            if(i == 2) {
                parent.ChangeScreen(HeadBanger.ScreenTypes.CREDITS);
            }

            if(i > 2) {targetOffset = menuOffset - 1; animating = true;}
            if(i < 2) {targetOffset = menuOffset + 1; animating = true;}
        }

        if(HudRenderer.instance.Button("QUIT",  "squealerChrome",1560-(400 * menuOffset),100) && !animating) {

            int i = (int) menuOffset;

            if(i == 3) {
                parent.ChangeScreen(HeadBanger.ScreenTypes.QUIT);
            }

            if(i > 3) {targetOffset = menuOffset - 1; animating = true;}
            if(i < 3) {targetOffset = menuOffset + 1; animating = true;}
        }

    }

    @Override
    public void show() {
        // A new best score is written only when it is higher, under the HighScore key of the
        // headbanger preferences.
        if(lastScore > bestScore) {
            bestScore = lastScore;

            Preferences prefs = Gdx.app.getPreferences("headbanger");
            prefs.putInteger("HighScore", bestScore);
            prefs.flush();
        }

        HudRenderer.instance.fade = 0;
        musicDelay  = 0.5f;
    }

    @Override
    public void hide() {

        if (ResourceLibrary.getMusic("title").isPlaying())
            ResourceLibrary.getMusic("title").stop();
    }
}
