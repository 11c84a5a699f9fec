/*
 * Pooled physics component that holds a velocity, a hit box and collision labels. It registers
 * with the physics system. On unregister it detaches and returns itself to a shared pool, and New
 * draws from that pool, so instances are reused.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import uk.co.gartaro.headbanger.systems.PhysicsSystem;

public class PhysicsBehaviour extends abstractBehaviour {

	public float dy;
	public float dx;
	public String collisionGroup;
	public Rectangle hitBox = new Rectangle();
	public String collisionName;
	/**
	 * Shared pool with an initial capacity of 100. When the pool is empty, newObject creates a
	 * fresh instance.
	 */
	private static Pool<PhysicsBehaviour> pool = new Pool<PhysicsBehaviour>(100) {
		@Override
		protected PhysicsBehaviour newObject() {
			return new PhysicsBehaviour();
		}
	};

	public static PhysicsBehaviour New() {
		// A pooled object keeps its earlier state. dx, dy, collisionGroup and enabled are reset,
		// while hitBox and collisionName carry over.
		PhysicsBehaviour b = pool.obtain();
		b.dx = 0;
		b.dy = 0;
		b.collisionGroup = "";
		b.enabled = true;
		return b;
	}

	public PhysicsBehaviour setDxDy(float x, float y) {
		dx = x;
		dy = y;
		return this;
	}

	public PhysicsBehaviour setDxDy(Vector2 vector) {
		dx = vector.x;
		dy = vector.y;
		return this;
	}

	public PhysicsBehaviour setCollisionGroup(String newGroup) {
		collisionGroup = newGroup;
		return this;
	}


	public PhysicsBehaviour setCollisionName(String name) {
		collisionName = name;
		return this;
	}


	public PhysicsBehaviour setHitbox(Rectangle r) {
		// Copies the values into the owned hitBox, so later changes to r do not reach this
		// component.
		this.hitBox.set(r);
		return this;
	}

	public PhysicsBehaviour setHitbox(float x, float y, float w, float h) {
		this.hitBox.set(x, y, w, h);
		return this;
	}

	/**
	 * New resets this to true each time an instance is obtained.
	 */
	public boolean enabled = true;

	@Override
	public String getName() {
		return "PHYSICS";
	}

	public String getCollisionName() {
		return collisionName;
	}

	@Override
	public void register() {
		PhysicsSystem.instance.add(this);
	}

	@Override
	public void unRegister() {
		PhysicsSystem.instance.remove(this);
		go = null;
		pool.free(this);
	}

}
