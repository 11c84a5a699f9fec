package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Rectangle;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Renderer;

/**
 * Base of the game's screens. render runs the frame: clear, viewport, HUD input, the screen's own
 * onRender, then the world and the HUD queued during it. The other Screen members stay empty.
 */
public abstract class AbstractScreen extends ScreenAdapter {

	protected HeadBanger parent;

	public abstract void onRender(float delta);

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		Rectangle glViewport = parent.glViewport;
		Gdx.gl.glViewport((int) glViewport.x, (int) glViewport.y,
				(int) glViewport.width, (int) glViewport.height);

		// Sampled before onRender, because the HUD widgets called there read this touch state.
		HudRenderer.instance.update();

		onRender(delta);

		Renderer.get_instance().updateDelta(delta);
		HudRenderer.instance.render(delta);
	}
}
