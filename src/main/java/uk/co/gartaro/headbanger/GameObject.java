/*
 * Pooled game entities, each holding a position, a name, tags and a list of behaviours. get takes
 * an object from a shared pool, resets it, marks it alive and adds it to the static actives list.
 * removeInactives returns non-persistent dead objects to the pool, and removeAll returns every
 * non-persistent one. find, findAll, findByTag and getBehaviours fill shared static result lists
 * that are cleared on each of those calls and by both removal methods, so a caller must copy a
 * result before the next such call if it needs to keep it.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.gartaro.headbanger.behaviours.IBehaviour;

public class GameObject {

	public boolean persistent = false;
	public float x, y, z;
	public List<IBehaviour> behaviours = new ArrayList<IBehaviour>();
	private List<String> tags = new ArrayList<String>();
	public boolean Alive;
	private String _name;

	/**
	 * 100 is the pool's initial capacity; newObject is called when the pool has no free object to
	 * hand out.
	 */
	public static Pool<GameObject> objectPool = new Pool<GameObject>(100) {

		@Override
		protected GameObject newObject() {
			return new GameObject();
		}
	};

	public static ArrayList<GameObject> actives = new ArrayList<GameObject>();

	public static GameObject get() {
		GameObject o = objectPool.obtain();
		// reset sets Alive to false, so Alive has to be set after it.
		o.reset();
		o.Alive = true;
		actives.add(o);
		return o;
	}

	public static GameObject find(String name) {
		for (int i = 0; i < actives.size(); i++) {
			// Matching ignores case, and the first match in actives order wins; null is returned
			// when nothing matches.
			if (actives.get(i)._name.equalsIgnoreCase(name)) {
				return actives.get(i);
			}
		}
		return null;
	}

	private static List<GameObject> findResults = new ArrayList<GameObject>();

	public static List<GameObject> findAll(String name) {
		findResults.clear();
		for (int i = 0; i < actives.size(); i++) {
			if (actives.get(i)._name.equalsIgnoreCase(name)) {
				findResults.add(actives.get(i));
			}
		}
		return findResults;
	}

	public static List<GameObject> findAll() {
		findResults.clear();
		for (int i = 0; i < actives.size(); i++) {
			findResults.add(actives.get(i));
		}
		return findResults;
	}

	public static List<GameObject> findByTag(String tag) {
		findResults.clear();
		for (int i = 0; i < actives.size(); i++) {
			if (actives.get(i).tags.contains(tag)) {
				findResults.add(actives.get(i));
			}
		}
		return findResults;
	}

	public static void removeInactives() {
		findResults.clear();
		findBehaviourResults.clear();
		Iterator<GameObject> i = actives.iterator();
		while (i.hasNext()) {
			GameObject c = i.next();
			// A persistent object is kept in actives even when it is no longer alive.
			if (!c.persistent && !c.Alive) {
				// Resetting before free unregisters every behaviour, so a pooled object holds
				// none.
				c.reset();
				objectPool.free(c);
				i.remove();
			}
		}
	}

	public static void removeAll() {
		findResults.clear();
		findBehaviourResults.clear();
		Iterator<GameObject> i = actives.iterator();
		while (i.hasNext()) {
			GameObject c = i.next();
			if (!c.persistent) {
				c.reset();
				objectPool.free(c);
				i.remove();
			}
		}
	}

	/**
	 * Each behaviour is unregistered and then removed through the iterator, which allows removal
	 * during the loop; position caches, tags and flags return to their defaults.
	 */
	private void reset() {
		Iterator<IBehaviour> i = behaviours.iterator();
		while (i.hasNext()) {
			IBehaviour b = i.next();
			b.unRegister();
			i.remove();
		}
		x = 0;
		y = 0;
		z = 0;
		_name = "";
		tags.clear();
		position2d.set(0, 0);
		position.set(0, 0, 0);
		Alive = false;
		persistent = false;
	}

	private GameObject() {
		reset();
	}

	public GameObject addBehaviour(IBehaviour behaviour) {
		behaviours.add(behaviour);
		// The owner is set before register runs, so the behaviour already has its object when it
		// registers.
		behaviour.setObject(this);
		behaviour.register();
		return this;
	}

	public GameObject removeBehaviour(String name) {
		return removeBehaviour(getBehaviour(name));
	}

	public GameObject removeBehaviour(IBehaviour behaviour) {
		if (behaviour == null)
			return this;
		behaviours.remove(behaviour);
		behaviour.unRegister();
		return this;
	}

	public GameObject setName(String name) {
		_name = name;
		return this;
	}

	public String getName() {
		return _name;
	}

	public GameObject addTag(String tag) {
		tags.add(tag);
		return this;
	}

	public List<String> getTags() {
		return tags;
	}

	public boolean hasTag(String tag) {
		return tags.contains(tag);
	}

	public GameObject translate(float dx, float dy) {
		x += dx;
		y += dy;
		return this;
	}

	public GameObject setPosition(Vector2 v) {
		return setPosition(v.x, v.y);
	}

	public GameObject setPosition(float x, float y) {
		return setPosition(x, y, 0);
	}

	private Vector2 position2d = new Vector2();

	/**
	 * Returns one shared vector that is refreshed from x and y on each call; callers that keep it
	 * see later values.
	 */
	public Vector2 getPosition2D() {
		position2d.set(x, y);
		return position2d;
	}

	private Vector3 position = new Vector3();

	public Vector3 getPosition() {
		position.set(x, y, z);
		return position;
	}

	public GameObject setPosition(Vector3 v) {
		return setPosition(v.x, v.y, v.z);
	}

	public GameObject setPosition(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public IBehaviour getBehaviour(String name) {
		for (IBehaviour b : behaviours) {
			// Behaviour names are compared case-sensitively, unlike find, and the first match is
			// returned.
			if (b.getName().equals(name))
				return b;
		}
		return null;
	}

	public GameObject setAlive(boolean value) {
		Alive = value;
		return this;
	}

	private static List<IBehaviour> findBehaviourResults = new ArrayList<IBehaviour>();

	/**
	 * The result list is static and shared across all objects, so a call on one object clears the
	 * list returned for another.
	 */
	public List<IBehaviour> getBehaviours(String name) {
		findBehaviourResults.clear();
		for (IBehaviour b : behaviours) {
			if (b.getName().equals(name)) {
				findBehaviourResults.add(b);
			}
		}
		return findBehaviourResults;
	}

	public GameObject makePersistent(boolean value) {
		persistent = value;
		return this;
	}

	public static int getCount() {
		return actives.size();
	}
}
