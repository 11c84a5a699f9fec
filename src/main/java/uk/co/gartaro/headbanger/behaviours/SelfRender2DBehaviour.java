/*
 * Render component that draws itself through its render method, using the sprite batch it is
 * given.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class SelfRender2DBehaviour extends RenderBehaviour
{
	public abstract void render(SpriteBatch batcher) ;

	@Override
	public String getName() {
		return "SELFRENDER";
	}
}
