/*
 * Adds each update's delta to elapsed time. Once that passes the timeout (3 seconds by default),
 * it marks the object not alive and runs the optional action.
 */
package uk.co.gartaro.headbanger.behaviours;

import uk.co.gartaro.headbanger.IAction;

public class TimeoutBehaviour extends AIBehaviour {

	@Override
	public String getName() {
		return "TIMEOUT";
	}

	private float timeout = 3f;

	public static TimeoutBehaviour New() {
		return new TimeoutBehaviour();
	}
	
	public TimeoutBehaviour setTimeout(float f) {
		timeout  = f;
		return this;
	}
	
	private IAction action = null;
	public TimeoutBehaviour setAction(IAction action) {
		this.action = action;
		return this;
	}

	private double elapsed = 0;

	@Override
	public void updateDelta(double delta) {
		elapsed += delta;
		// The test is strictly greater than. With the default of 3, this first fires on the update
		// that takes elapsed past 3.0, and it fires again on each later update while updates keep
		// arriving.
		if (elapsed > timeout) {
			go.Alive = false;
			if (action != null) action.invoke();
		}
	}
}
