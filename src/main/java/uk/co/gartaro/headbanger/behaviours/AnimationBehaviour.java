/*
 * Drives sprite animation. Named animations are kept in a map with one current, and each delta
 * update advances a time counter and writes that animation's key frame into the texture of the
 * object's SPRITE behaviour.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;

import java.util.HashMap;

public class AnimationBehaviour extends AIBehaviour {
	private HashMap<String, Animation> animations
		= new HashMap<String, Animation>();
	public float time;
	private Animation _currentAnimation;
	private Sprite2DRenderBehaviour render;

	public AnimationBehaviour() {
		// The random start time in [0, 1] seconds offsets the frames of objects created together.
		time = MathUtils.random(0f, 1f);
	}

	public static AnimationBehaviour New() {
		return new AnimationBehaviour();
	}

	@Override
	public void updateDelta(double delta) {
		// The sprite is looked up on the first update and then cached. Until the object has a
		// SPRITE behaviour, updates return early and time does not advance.
		if (render == null) {
			render = (Sprite2DRenderBehaviour)go.getBehaviour("SPRITE");
			if (render == null) {
				return;
			}
		}
		if (_currentAnimation == null) return;

		time += delta;
		render.texture = _currentAnimation.getKeyFrame(time);
	}

	/**
	 * Adding an animation also makes it current, so the last one added plays until setAnimation is
	 * called. A repeated name replaces the earlier entry.
	 */
	public AnimationBehaviour addAnimation(String name, Animation animation) {
		animations.put(name, animation);
		_currentAnimation = animation;
		return this;
	}

	public AnimationBehaviour setAnimation(String name) {
		// An unknown name only prints a message, leaving the current animation and time unchanged.
		if (!animations.containsKey(name)) {
			System.out.printf("No animation selected %s\n", name);
		} else {
			_currentAnimation = animations.get(name);
			// Non-looping (normal) animations restart from the first frame
			if (_currentAnimation.getPlayMode() == Animation.NORMAL)
				time = 0;
		}
		return this;
	}

	@Override
	public String getName() {
		return "ANIMATION";
	}
}
