/*
 * Shared base that stores the owning game object in go, runs the onSetObject hook right after
 * setObject assigns it, and clears go on unregister. Registration is left to subclasses.
 */
package uk.co.gartaro.headbanger.behaviours;

import uk.co.gartaro.headbanger.GameObject;

public abstract class abstractBehaviour implements IBehaviour {

	public GameObject go;

	public void onSetObject() {
	}

	@Override
	public void setObject(GameObject gameObject) {
		go = gameObject;
		onSetObject();
	}

	@Override
	public void unRegister() {
		go = null;
	}

}
