/*
 * Contract for systems holding T objects, updated per frame and per fixed step.
 */
package uk.co.gartaro.headbanger.systems;

public interface IGameSystem<T> {
	
	abstract void add(T obj);
	abstract void remove(T obj);
	abstract void updateDelta(float delta);
	abstract void updateFixed();
}
