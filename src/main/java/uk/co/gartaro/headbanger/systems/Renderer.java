/*
 * Holds the scene renderer under the name "default" in a static map; a subclass registers itself
 * with set_instance and callers fetch it with get_instance.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.ArrayMap;

import uk.co.gartaro.headbanger.behaviours.RenderBehaviour;

/**
 * Wraps a camera and renders the scene
 */
public abstract class Renderer extends GameSystem<RenderBehaviour> {
	private static ArrayMap<String, Renderer> namedInstances = new ArrayMap<>();

	public static Renderer get_instance() {
		return namedInstances.get("default");
	}

	protected static void set_instance(final Renderer instance) {
		// A later call replaces the earlier registered renderer.
		namedInstances.put("default", instance);
	}

	public abstract Camera get_camera();

	public abstract void resetCamera();
}
