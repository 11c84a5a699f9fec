/*
 * Single-method callback whose invoke runs an action supplied by the caller.
 */
package uk.co.gartaro.headbanger;

public interface IAction {
	public void invoke();
}
