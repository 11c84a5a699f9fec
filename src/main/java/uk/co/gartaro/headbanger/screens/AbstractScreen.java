package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Rectangle;

import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Renderer;

/**
 * Base of the game's screens. render runs the frame: clear, viewport, HUD input, the screen's own
 * onRender, then the world and the HUD queued during it.
 */
public abstract class AbstractScreen implements Screen {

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

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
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
