/*
 * Base for per-frame behaviours: registering adds the behaviour to the AI system and then runs
 * onRegister, while unregistering removes it and clears go.
 */
package uk.co.gartaro.headbanger.behaviours;

import uk.co.gartaro.headbanger.systems.AISystem;

public abstract class AIBehaviour extends abstractBehaviour {


	@Override
	public void register() {
		AISystem.instance.add(this);
		onRegister();
	}

	@Override
	public void unRegister() {
		AISystem.instance.remove(this);
		go = null;
	}

	/**
	 * These update hooks are empty here, so a subclass overrides only the ones it needs.
	 */
	public void updateFixed(double delta) {}
	public void updateDelta(double delta) {}
	public void onRegister() {}
}
