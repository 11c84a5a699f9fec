/*
 * Draws a fixed credits page each frame through the shared HUD renderer's text calls. It switches
 * back to the title screen when Escape or Back is held, or when the on-screen BACK button reports
 * a press. Showing the screen sets the renderer's fade to zero.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.HudRenderer;

public class CreditsScreen extends AbstractScreen {
	
	public CreditsScreen(HeadBanger parent) {
		this.parent = parent;
	}
	
	@Override
	public void onRender(float delta) {
		
		HudRenderer.instance.Text("*CREDITS*", ResourceLibrary.getFont("squealerChrome"), 400, 440, 1.5f, true);
		
		HudRenderer.instance.Text("All code, graphics and music", "thrash", 400, 370, 0.5f, true);
		HudRenderer.instance.Text("CODESMITH", 400, 320, true);
		
		HudRenderer.instance.Text("Musical direction", "thrash", 400, 270, 0.5f, true);
		HudRenderer.instance.Text("RIFFRIDER1977", 400, 220, true);
		
		HudRenderer.instance.Text("Made for One Game a Month, July 2013", 	 "thrash", 20, 180, 0.5f); 
		
		// Because of short-circuit order, the BACK button is not drawn on a frame where either key
		// is already held.
		if (Gdx.input.isKeyPressed(Keys.ESCAPE) ||
			Gdx.input.isKeyPressed(Keys.BACK) ||
			HudRenderer.instance.Button("BACK", ResourceLibrary.getFont("squealerChrome"), 10, 60, 1.0f)) {
			parent.ChangeScreen(HeadBanger.ScreenTypes.TITLE);
		}
	}

	@Override
	public void show() {
		HudRenderer.instance.fade = 0;
	}

	@Override
	public void hide() {
		
	}
}
