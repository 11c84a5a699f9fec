/*
 * Contract for components attached to a game object: bind with setObject, join or leave a system,
 * and report a lookup name.
 */
package uk.co.gartaro.headbanger.behaviours;

import uk.co.gartaro.headbanger.GameObject;

public interface IBehaviour {
    public void setObject(GameObject gameObject);
    public void register();
    public void unRegister();

    String getName();
}
