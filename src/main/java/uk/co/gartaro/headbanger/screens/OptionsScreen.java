/*
 * Options menu that toggles the global sound and music flags and returns to the title screen. Each
 * setting has a label button and an ON/OFF button, and a click on either one flips the flag.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Settings;

public class OptionsScreen extends AbstractScreen {
    public OptionsScreen(HeadBanger parent) {
        this.parent = parent;
    }

    @Override
    public void onRender(float delta) {
        HudRenderer.instance.Text("*OPTIONS*", ResourceLibrary.getFont("squealerChrome"), 400, 440, 1.5f, true);

        // Because of ||, the value button is not called on a frame where the label button reports
        // a click.
        if(HudRenderer.instance.Button("SOUND", ResourceLibrary.getFont("squealerChrome"), 200,350, 1f) ||
           HudRenderer.instance.Button(Settings.Sound ? "ON" : "OFF", 400,350)) {
            Settings.Sound = !Settings.Sound;
            // Turning sound on plays the hit as audible feedback; turning it off makes no sound.
            if(Settings.Sound)
                ResourceLibrary.getSound("hit").play();
        }

        if(HudRenderer.instance.Button("MUSIC", ResourceLibrary.getFont("squealerChrome"), 200,280, 1f) ||
           HudRenderer.instance.Button(Settings.Music ? "ON" : "OFF", 400,280)) {
            Settings.Music = !Settings.Music;
        }

        // Escape, the back key or the BACK button all lead to the title screen.
        if(Gdx.input.isKeyPressed(Input.Keys.ESCAPE) ||
           Gdx.input.isKeyPressed(Input.Keys.BACK) ||
           HudRenderer.instance.Button("BACK",  ResourceLibrary.getFont("squealerChrome"), 10,60, 1f)) {
            parent.ChangeScreen(HeadBanger.ScreenTypes.TITLE);
        }

    }
}
