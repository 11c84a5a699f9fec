/*
 * Contract for each input scheme: update reads the input each frame using the camera and viewport,
 * and getDirection and getFire then report the result.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public interface GameController {

	void update(float delta, Camera camera, Rectangle viewport);

	Vector2 getDirection();
	boolean getFire();

	void drawUIElements();
	
	String getDescription();
	String getName();
	
	ControlTypes getControlType();
	
	public static enum ControlTypes {JOYSTICK, TARGET};
}
