/*
 * Turns touches near the left and right screen edges into a steering value and a fire signal.
 * update must run each frame before getDirection or getFire, because both read only the left and
 * right flags that update sets from the current touches.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class ButtonController implements GameController {

	@Override
	public void update(float delta, Camera camera, Rectangle viewPort) {
		
		// Flags are cleared at the start of every update, so a finger lifted since the last frame
		// stops counting.
		left = false;
		right= false;
		
		// Polls the first five touch pointers. Each touch is unprojected through the viewport into
		// the camera's world units, so the 100 and 700 edges hold at any window size.
		for (int i=0; i<5;i++)
		{
			if (Gdx.input.isTouched(i)) {
				touchpoint.set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
				camera.unproject(touchpoint, viewPort.x, viewPort.y, viewPort.width, viewPort.height);
							
				if (touchpoint.x > 700) right = true;
				if (touchpoint.x < 100) left = true;
			}
		}		
	}


	/**
	 * One vector is reused and returned on every call; only x is ever written, so y keeps whatever
	 * the caller last left in it.
	 */
	private Vector2 direction = new Vector2();
	@Override
	public Vector2 getDirection() {
		
		float x = 0;
		// When both edges are held, neither branch fires and x stays 0, so the object stops while
		// firing.
		if(left && !right) 
		{ 
			x = -1;
		}
		if(!left && right) {
			x = 1;
		}
		
		if(!left && !right ) {
			x = 0;		
		}
		direction.x = x;
		return direction;
	}

	@Override
	public void drawUIElements() {
		
	}

	Vector3 touchpoint = new Vector3();
	private boolean left=false, right=false;
	@Override
	public boolean getFire() {
		// Fire is reported only while both edges are touched at once, for example by two fingers.
		if (left & right)
			return true;
		
		return false;
	}	
	
	@Override
	public String getDescription() {
		return "TOUCH LEFT\\RIGHT EDGES TO MOVE";
	}

	@Override
	public String getName() {
		return "BUTTONS";
	}

	@Override
	public ControlTypes getControlType() {
		return ControlTypes.JOYSTICK;
	}	
}
