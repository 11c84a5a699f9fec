/*
 * Shows a fixed GAME * OVER message until five seconds of frame time have built up, then adds one
 * to the intro screen's level and returns to the title. On show it copies the intro level, passes
 * the game screen's score to the title screen as its last score, and restarts the timer.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.graphics.Color;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.systems.BandNamer;
import uk.co.gartaro.headbanger.systems.HudRenderer;

public class GameOverScreen extends AbstractScreen {

	public int Level = 1;
	public BandNamer.BandName bandName;
	
	private float time;
	private boolean soundPlayed;
	private Color fontColor = new Color(Color.WHITE);
	
	public GameOverScreen(HeadBanger headBanger) {
		this.parent = headBanger;
	}
	
	@Override
	public void onRender(float delta) {
		
		time += delta;
		
		HudRenderer hud = HudRenderer.instance;
		
		hud.Text("GAME", 400, 400, 2.0f, true);
		hud.Text("*", 400, 300, 2.0f, true);
		hud.Text("OVER", 400, 180, 2.0f, true);
		
		if (time > 5) {
			parent.intro.level++;
			parent.ChangeScreen(HeadBanger.ScreenTypes.TITLE);
		}
	}

	@Override
	public void show() {
		Level = parent.intro.level;
		parent.title.lastScore = parent.game.score;
		super.show();

		time = 0;
		soundPlayed = false;
	}
}
