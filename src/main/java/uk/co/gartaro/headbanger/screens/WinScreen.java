/*
 * Victory screen, reached when the intro finds no data for the next day. It draws the win text and
 * Beerman sprite on every frame. After ten seconds it increments the intro screen's day and
 * returns to the title screen. show copies the day number and resets the timer.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.HudRenderer;

public class WinScreen extends AbstractScreen {
    public int Level = 1;
    public BandNamer.BandName bandName;
    private float time;
    private boolean soundPlayed;
    private Color fontColor = new Color(Color.WHITE);

    private class Word {
        String text;
        float scale;
    }

    private Array<Word> words = new Array<Word>();
    private BitmapFont font;


    public WinScreen(HeadBanger headBanger) {
        this.parent = headBanger;
    }

    @Override
    public void onRender(float delta) {
        time += delta;
        HudRenderer r = HudRenderer.instance;
        r.Text("YOU WIN!", 400, 400, true);
        r.Sprite(ResourceLibrary.getTx("beerman666"), 500, 100, 2, 2, Color.WHITE);
        r.Text("For surviving the ultimate metal\nchallenge Beerman is crowned\n*Master of Metal*",10, 300, 0.5f);
        r.Text("Time for a pint then...", 10, 100, 0.5f);

        // time adds up the seconds since show reset it, so the title screen returns ten seconds
        // after this screen appears.
        if(time > 10) {
            parent.intro.level++;
            parent.ChangeScreen(HeadBanger.ScreenTypes.TITLE);
        }
    }

    public void show() {
        Level = parent.intro.level;
        super.show();
        this.time = 0;

        soundPlayed = false;
    }
}
