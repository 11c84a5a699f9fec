/*
 * Shows the briefing before each day of play and prepares the shared game state for it. show looks
 * up the data for the current day and switches to the win screen when there is none. Otherwise it
 * pushes the beer target, hammer chance and tempo into the game, picks a random band name, and
 * sets the music, title font and logo font from the name's style. onRender then reveals the day,
 * the band logo and the mission over five seconds before handing over to the game screen.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.Levels;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Metronome;
import uk.co.gartaro.headbanger.systems.Settings;

public class IntroScreen extends AbstractScreen {
    /**
     * Day number that show looks up; the title screen sets it to 1 and the level-clear screen
     * increments it before coming back here.
     */
    public int level = 1;
    public BandNamer.BandName bandName;
    private float time;
    private boolean soundPlayed;
    private Color fontColor = new Color(Color.WHITE);
    private Levels.LevelData levelData;
    /**
     * This class sets it true in show and false while space is held during the intro, and reads it
     * nowhere itself.
     */
    public boolean reload = true;

    /**
     * One line of the band-name logo; show fills the list and drawLogo draws the lines from the
     * top down.
     */
    private class Word {
        String text;
        float scale;
    }

    private Array<Word> words = new Array<Word>();
    private BitmapFont font;


    public IntroScreen(HeadBanger headBanger) {
        this.parent = headBanger;
    }

    @Override
    public void onRender(float delta) {
        // delta is the seconds since the last frame, so time counts seconds since show reset it to
        // zero, and the two- and five-second thresholds below read it.
        time += delta;
        HudRenderer r = HudRenderer.instance;
        r.Text(String.format("DAY : %d", level), 400, 440, true);

        if(time > 2) {
            drawLogo();
            r.Text(String.format("MISSION : DRINK %d BEERS!", levelData.targetBeers), 400, 380, 0.5f, true);

            // soundPlayed makes the hit play once per visit, on the first frame past two seconds;
            // show clears it.
            if(!soundPlayed && Settings.Sound) {
                ResourceLibrary.getSound("hit").play();
                soundPlayed = true;
            }
        }

        if(Gdx.input.isKeyPressed(Input.Keys.SPACE)) {
            reload = false;
        }

        // Five seconds after show the game screen takes over, with targets, tempo and music
        // already set by show.
        if(time > 5) {
            parent.ChangeScreen(HeadBanger.ScreenTypes.GAME);
        }
    }

    /**
     * Each word goes one line lower than the last, starting at y 300, and each step is the
     * previous word's measured height plus 5 pixels.
     */
    private void drawLogo() {
        float height = 0;
        for (int i = 0, wordsSize = words.size; i < wordsSize; i++) {
            Word w = words.get(i);
            BitmapFont.TextBounds bounds = font.getBounds(w.text);
            HudRenderer.instance.Text(w.text, font, 400, 300-height, w.scale, true, fontColor);
            height += bounds.height + 5;
        }
    }

    @Override
    public void show() {
        // reload, time and soundPlayed are reset on every show, so each visit replays the full
        // timed sequence.
        reload = true;
        super.show();
        this.time = 0;

        levelData = Levels.instance.getLevel(level);

        // A null result means no data exists for this day number, and that is taken as the end of
        // the game.
        if(levelData == null) {
            System.out.printf("GAME WON!");
            parent.ChangeScreen(HeadBanger.ScreenTypes.WIN);
            return;
        }

        System.out.printf("level data %s\n", levelData);

        // These values sit on the shared game object, so the game screen finds them when it
        // starts.
        parent.game.targetBeers = levelData.targetBeers;
        parent.game.hammerChance = levelData.hammerChance;
        Metronome.instance.reset(levelData.bpm);
        soundPlayed = false;

        // The style chooses the music and title font just below and the logo font and colour
        // further down; a style with no case here keeps whatever music and title font were set
        // before.
        bandName = BandNamer.getName();

        // set up band name...

        switch (bandName.style) {
            case PUNK:
                parent.game.music = ResourceLibrary.getMusic("punk");
                parent.game.titleFont = ResourceLibrary.getFont("punk");
                break;

            case GLAM:
                parent.game.music = ResourceLibrary.getMusic("glam");
                parent.game.titleFont = ResourceLibrary.getFont("glam");
                break;

            case THRASH:
                parent.game.music = ResourceLibrary.getMusic("thrash");
                parent.game.titleFont = ResourceLibrary.getFont("thrash");
                break;

            case DEATH:
                parent.game.music = ResourceLibrary.getMusic("death");
                parent.game.titleFont = ResourceLibrary.getFont("death");
                break;
        }

        // Score and lives reset only when starting from day one, so later days carry them over.
        if(level == 1) {
            parent.game.score = 0;
            parent.game.lives = 3;
        }


        System.out.printf("Generating logo for %s : Style %s\n", bandName.name, bandName.style);


        // split name into words

        String[] frags = bandName.name.split("\\s");

        // Splitting on \\s breaks at every single whitespace character, so two spaces in a row
        // would give an empty word.
        int wordCount = frags.length;

        words.clear();

        for (int i = 0; i < wordCount; i++) {
            Word w = new Word();

            w.scale = 1;

            // With exactly four words the second and third share a line. For A B C D, i=1 builds
            // "B C" and leaves i at 2, the loop's i++ moves on to 3, and the logo reads A, B C, D.
            // Any other count gives one word per line.
            if(wordCount == 4 && i == 1) {
                w.text = frags[i++] + " " + frags[i];
            } else { w.text = frags[i]; }

            words.add(w);
        }

        // The default is the plain font in white. PUNK switches to its own font in red, THRASH and
        // DEATH switch to their fonts in white, and GLAM keeps the default.
        font = ResourceLibrary.defaultFont;
        fontColor.set(Color.WHITE);

        switch (bandName.style) {
            case PUNK:
                font = ResourceLibrary.getFont("punk");
                fontColor.set(Color.RED);
                break;

            case THRASH:
                font = ResourceLibrary.getFont("thrash");
                break;

            case DEATH:
                font = ResourceLibrary.getFont("death");
                break;
        }
    }
}
