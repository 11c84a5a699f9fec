package uk.co.gartaro.headbanger.systems;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for systems that keep their registered objects in one list. Subclasses supply the updates.
 */
public abstract class GameSystem<T> implements IGameSystem<T> {

	protected List<T> elements = new ArrayList<T>();

	@Override
	public void add(T obj) {
		elements.add(obj);
	}

	@Override
	public void remove(T obj) {
		elements.remove(obj);
	}
}
