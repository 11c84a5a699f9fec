/*
 * Keyboard input as a horizontal stick value. update ramps x by 5 units per second toward the held
 * direction, with A and LEFT taking priority over D and RIGHT, and decays it by a factor of 0.8
 * each frame when neither is held.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public  class KeyboardController implements GameController {

	@Override
	public void update(float delta, Camera camera, Rectangle viewport) {

		if(Gdx.input.isKeyPressed(Keys.A) || Gdx.input.isKeyPressed(Keys.LEFT))
		{ 
			// Reversing from a positive value snaps x to zero first, so the turn starts at once.
			if (stick.x > 0) stick.x = 0;
			stick.x -= 5 * delta;
		}
		else if(Gdx.input.isKeyPressed(Keys.D) || Gdx.input.isKeyPressed(Keys.RIGHT)) {
			if (stick.x < 0) stick.x = 0;
			stick.x += 5 * delta;			
		}
		else {			
			stick.x *=  0.8f;
		}
		
		// Since y is never set, this clamps x to the range -1 to 1; for example, 1.04 becomes 1.
		if (stick.len() > 1) stick.nor();
		
	}
	private Vector2 stick = new Vector2();

	@Override
	public Vector2 getDirection() {
		return stick;
	}

	@Override
	public void drawUIElements() {
		
	}

	@Override
	public boolean getFire() {
		return false;
	}

	@Override
	public String getDescription() {
		return "LEFT : A / LEFT ARROW\n RIGHT: D / RIGHT ARROW";
	}

	@Override
	public String getName() {
		return "KEYS";
	}

	@Override
	public ControlTypes getControlType() {
		return ControlTypes.JOYSTICK;
	}
	
}
