/*
 * Base for drawable components. It holds a draw layer and a colour-cycling flag, and it adds
 * itself to or removes itself from the shared Renderer. Unlike the base class, unRegister here
 * leaves go set.
 */
package uk.co.gartaro.headbanger.behaviours;

import uk.co.gartaro.headbanger.systems.Renderer;

public abstract class RenderBehaviour extends abstractBehaviour {

	public int renderLayer = 0;
	public boolean cycleColors = false;
	
	public RenderBehaviour setRenderLayer(int layer) {
		renderLayer = layer;
		return this;
	}

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}

}
