/*
 * Turns control input into horizontal velocity. Each update counts invincibility down, reads a
 * direction (zero when disabled), and writes direction.x times 200 into the dx of the object's
 * PHYSICS behaviour. dy is left alone.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.headbanger.systems.ControlSystems;

public class PlayerControllerBehaviour extends AIBehaviour {

	@Override
	public String getName() {
		return "PLAYER";
	}
	public float invincibility = 1.0f;

	public boolean enabled = true;
	private Vector2 direction = new Vector2();
	
	@Override
	public void updateDelta(double delta) {
		// Counts down in seconds and clamps at 0. For example, starting from 1, it reads 0.6 after
		// 0.4 seconds.
		invincibility = (float) Math.max(invincibility - delta, 0f);
		
		// Without a current control scheme, movement is skipped but invincibility keeps counting
		// down.
		if (ControlSystems.current == null) return;
		
		if (enabled) {
			direction.set(ControlSystems.current.getDirection());
		} else {
			direction.set(0, 0);
		}
		
		PhysicsBehaviour p = (PhysicsBehaviour) go.getBehaviour("PHYSICS");
		if (p != null) {
			p.dx = direction.x * 200;
		}
	}

	public static PlayerControllerBehaviour New() {
		return new PlayerControllerBehaviour();
	}

	public void kill() {
		
	}

}
