/*
 * Shows an end-of-day banner after a day is cleared, then returns to the intro for the next day.
 * show copies the day number from the intro screen. After two seconds onRender adds CLEARED and
 * plays a single hit sound. After five it increments the intro screen's day before switching back,
 * so that intro loads the following level.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Settings;

public class LevelClearScreen extends AbstractScreen {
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


    public LevelClearScreen(HeadBanger headBanger) {
        this.parent = headBanger;
    }

    @Override
    public void onRender(float delta) {
        time += delta;
        HudRenderer r = HudRenderer.instance;
        r.Text(String.format("DAY : %d", Level), 400, 400, true);

        if(time > 2) {
            r.Text("CLEARED", 400, 200, 2, true);

            if(!soundPlayed && Settings.Sound) {
                ResourceLibrary.getSound("hit").play();
                soundPlayed = true;
            }
        }

        if(time > 5) {
            parent.intro.level++;
            parent.ChangeScreen(HeadBanger.ScreenTypes.INTRO);
        }
    }

    public void show() {
        // This is read before onRender does the increment, so the banner shows the day just
        // finished.
        Level = parent.intro.level;
        super.show();
        this.time = 0;

        soundPlayed = false;
    }
}
