package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Iterator;

import uk.co.gartaro.headbanger.behaviours.PhysicsBehaviour;

/**
 * Adds physics updates for physics behaviours
 */
public class PhysicsSystem extends GameSystem<PhysicsBehaviour> {
	/**
	 * Single shared instance, created when the class loads.
	 */
	public static PhysicsSystem instance = new PhysicsSystem();
	
	/** A collision handler */
	public interface CollisionHandler {
		/**
		 * Handles collisions
		 * @param c1 - First collider
		 * @param c2 - Second collider
		 * @param delta - Time since last update
		 */
		public void onCollision(PhysicsBehaviour c1, PhysicsBehaviour c2, float delta);
	}
	
	/** Struct for storing collision data */
	private class Collision implements Pool.Poolable {
		public PhysicsBehaviour collider1;
		public PhysicsBehaviour collider2;
		public CollisionHandler handler;

		@Override
		public void reset() {
			// Clearing references stops pooled collisions from keeping freed behaviours reachable.
			collider1 = null;
			collider2 = null;
			handler = null;
		}		
	}
	
	/** Pool of collision objects for collisions */
	private Pool<Collision> collisionPool = new Pool<Collision>(100) {
		@Override
		protected Collision newObject() {
			return new Collision();
		}
	};
	
	/** Array of collisions that occurred */
	private Array<Collision> collisions = new Array<Collision>();
	
	/** Collides two groups together (e.g. player and enemy) and calls a handler for all pairwise collisions */
	private class GroupPair {
		/**
		 * Pairs are matched on both group names in order, so "a,b" and "b,a" are separate pairs.
		 */
		public String group1;
		public String group2;
		public CollisionHandler handler;
		
		public GroupPair(String group1, String group2, CollisionHandler handler) {
			super();
			this.group1 = group1;
			this.group2 = group2;
			this.handler = handler;
		}

		public int hashCode() {
			return group1.hashCode() + group2.hashCode() * 31;
		}

		public boolean equals(Object obj) {
			GroupPair other = (GroupPair)obj;
			// The handler is not compared, so registering the same groups again with another
			// handler is ignored.
			return group1.equals(other.group1) && group2.equals(other.group2);
		}
	}
	
	/** List of pairs to be checked each physics update, e.g. player-enemy */
	private Array<GroupPair> pairs = new Array<GroupPair>();
	
	/** Maps groups to collision items */
	private HashMap<String, Array<PhysicsBehaviour>> groups = new HashMap<String, Array<PhysicsBehaviour>>();
	
	@Override
	/** Update all the physics elements */
	public void updateDelta(float delta) {
		for (int i = 0; i < elements.size(); i++) {
			PhysicsBehaviour p = elements.get(i);
			// Moves by velocity times elapsed time, e.g. dx 100 with delta 0.016 moves x by 1.6.
			p.go.y = p.go.y + p.dy * delta;
			p.go.x = p.go.x + p.dx * delta;
			
			// Check if it went off-screen
			if (p.go.y < 0 || p.go.y > 2000) {
				p.go.Alive = false;  
			}
		}

		// Check for collisions
		for (GroupPair pair : pairs) {
			// Groups are only checked against each other when both exist and a pair was registered
			// for them.
			Array<PhysicsBehaviour> l1 = groups.get(pair.group1);
			Array<PhysicsBehaviour> l2 = groups.get(pair.group2);
			if (l1 == null || l2 == null)
				continue;
			// Every member of one group is tested against every member of the other, so cost grows
			// with the product of the group sizes.
			for (PhysicsBehaviour c1 : l1) {				
				for (PhysicsBehaviour c2 : l2) {
					if (collide(c1, c2, delta)) {
						Collision c = collisionPool.obtain();
						c.collider1 = c1;
						c.collider2 = c2;
						c.handler = pair.handler;
						collisions.add(c);
					}
				}
			}			
		}
		
		// Handle collisions
		Iterator<Collision> i = collisions.iterator();
		while (i.hasNext()) {
			Collision c = i.next();
			c.handler.onCollision(c.collider1, c.collider2, delta);		
			collisionPool.free(c);
			// The list is emptied each update so collisions are never handled twice.
			i.remove();
		}
	}

	private Rectangle r1 = new Rectangle();
	private Rectangle r2 = new Rectangle();
	
	@Override
	public void updateFixed() {
	}

	/** Detects an overlap between the hit boxes of two colliders */
	public boolean collide(PhysicsBehaviour c1, PhysicsBehaviour c2, float delta) {  
		if (!c1.go.Alive || !c2.go.Alive) {
			return false;
		}
		
		// Don't collide a behaviour with itself
		if (c1 == c2) { 
			return false;
		}
		
		// Don't collide with a disabled object
		if (!c1.enabled) {
			return false;
		}
		if (!c2.enabled) {
			return false;
		}
		
		// Check AABB overlap
		r1.set(c1.go.x + c1.hitBox.x, 
				c1.go.y + c1.hitBox.y, 
				c1.hitBox.width, 
				c1.hitBox.height);

		r2.set(c2.go.x + c2.hitBox.x, 
				c2.go.y + c2.hitBox.y, 
				c2.hitBox.width, 
				c2.hitBox.height);
		
		if (r1.overlaps(r2)) {	
			return true;
		}        
		
		return false;
	}

	/** Adds collision group handler */
	public void collide(String group1, String group2, CollisionHandler handler) {
		// Create the groups if they don't exist
		if (!groups.containsKey(group1))
			groups.put(group1, new Array<PhysicsBehaviour>());
		if (!groups.containsKey(group2))
			groups.put(group2, new Array<PhysicsBehaviour>());
		
		// Add pair if they don't already exist
		GroupPair pair = new GroupPair(group1, group2, handler);
		if (!pairs.contains(pair, false)) {
			pairs.add(pair);
		}
	}
	
	/** Enables a specific collider */
	public void enableCollider(String group, String name) {
		Array<PhysicsBehaviour> list = groups.get(group);
		if (list == null)
			return;
		for (int i = 0; i < list.size; i++) {
			PhysicsBehaviour p = list.get(i);
			// Names match ignoring case, and every matching collider in the group is changed; an
			// unknown group does nothing.
			if (p.collisionName.equalsIgnoreCase(name)) {
				p.enabled = true;
			}
		}
	}
	
	/** Disables a specific collider */
	public void disableCollider(String group, String name) {
		Array<PhysicsBehaviour> list = groups.get(group);
		if (list == null)
			return;
		for (int i = 0; i < list.size; i++) {
			PhysicsBehaviour p = list.get(i);
			if (p.collisionName.equalsIgnoreCase(name)) {
				p.enabled = false;
			}
		}		
	}

	@Override
	public void add(PhysicsBehaviour behaviour) {
		super.add(behaviour);
		// See if we have to add to a collision group
		Array<PhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
		if (list == null) {
			list = new Array<PhysicsBehaviour>();
			groups.put(behaviour.collisionGroup, list);
		}
		
		list.add(behaviour);
	}

	@Override
	public void remove(PhysicsBehaviour behaviour) {
		Array<PhysicsBehaviour> list = groups.get(behaviour.collisionGroup);
		if (list != null) {
			// Compared by identity, so only this exact behaviour leaves its group.
			list.removeValue(behaviour, true);
		}		
		super.remove(behaviour);
	}
}
