/*
 * Static holder for a list of GameControllers and the currently selected one.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.utils.Array;

import uk.co.gartaro.headbanger.GameController;

public class ControlSystems {
    public static Array<GameController> controllers = new Array<>();
    public static GameController current;
}
