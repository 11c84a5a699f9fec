/*
 * Keeps every live Particle2D and feeds them all into one shared mesh, which is handed to a
 * MeshBehaviour on a persistent GameObject. GetParticle takes a particle from the static pool,
 * builds its square geometry and adds it through the static instance. That instance is the most
 * recently constructed system, so one must exist first. Each updateDelta ages and moves the
 * particles, rebuilds the mesh arrays from the live ones and returns expired ones to the pool.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Iterator;

import uk.co.gartaro.headbanger.GameObject;
import uk.co.gartaro.headbanger.behaviours.MeshBehaviour;

public class ParticleSystem2D extends GameSystem<Particle2D> {

	public enum ParticleType {

	}

	public static ParticleSystem2D instance = null;

	private MeshBehaviour meshBehaviour;

	private Mesh mesh;

	private static int totalParticles = 0;
	float[] verts = new float[0];
	short[] idxs = new short[0];
	short[] lineIdxs = new short[0];

	public ParticleSystem2D() {
		instance = this;
		// This is capacity: 400000 × 4 vertices and × 6 indices. Each vertex is three position
		// floats plus one packed colour float.
		final int vertCount = 400000;
		mesh = new Mesh(false, vertCount * 4, vertCount * 6,
				new VertexAttribute[] {
						new VertexAttribute(Usage.Position, 3, "a_position"),
						new VertexAttribute(Usage.ColorPacked, 4, "a_color") });
		meshBehaviour = MeshBehaviour.New(mesh);
		GameObject.get().addBehaviour(meshBehaviour).makePersistent(true);

		mesh.setVertices(verts);
		mesh.setIndices(idxs);
	}

	/**
	 * totalParticles counts only the objects the pool had to create, not reuses.
	 */
	public static Pool<Particle2D> objectPool = new Pool<Particle2D>(1000) {
		protected Particle2D newObject() {
			totalParticles++;
			return new Particle2D();
		}
	};

	public static Particle2D GetParticle() {
		return GetParticle(0, 0, 0, 0, 0, 0);
	}

	public static Particle2D GetParticle(float x, float y, float z, float dx,
			float dy, float dz) {
		return GetParticle(x, y, z, dx, dy, dz, 0, 0, 0);
	}

	public static Particle2D GetParticle(float x, float y, float z, float dx,
			float dy, float dz, Color c) {
		return GetParticle(x, y, z, dx, dy, dz, 0, 0, 0, c);
	}

	public static Particle2D GetParticle(float x, float y, float z, float dx,
			float dy, float dz, float tx, float ty, float tz) {
		return GetParticle(x, y, z, dx, dy, dz, tx, ty, tz, Color.WHITE);
	}

	public static Particle2D GetParticle(float x, float y, float z, float dx,
			float dy, float dz, float tx, float ty, float tz, Color c) {
		return GetParticle(x, y, z, dx, dy, dz, tx, ty, tz, 0, 0, 0, 1, c);
	}

	/**
	 * Lifespan is always 2 seconds here; call setLifespan on the result to change it. scale and c
	 * are set before the geometry is built because it bakes both in.
	 */
	public static Particle2D GetParticle(float x, float y, float z, float dx,
			float dy, float dz, float tx, float ty, float tz, float dtx,
			float dty, float dtz, float scale, Color c) {
		Particle2D p = objectPool.obtain();
		p.scale = scale;
		p.x = x;
		p.y = y;
		p.dx = dx;
		p.dy = dy;
		

		p.tx = tx;
		p.ty = ty;
		p.tz = tz;
		
		p.dtx = dtx;
		p.dty = dty;
		p.dtz = dtz;
		
		p.lifespan = 2;
		p.c.set(c);

		setParticleVertsSquare(p);

		instance.add(p);

		return p;
	}

	/**
	 * Builds an 8 by 8 square, scaled and centred on the particle, as triangles 0-1-2 and 0-2-3
	 * over the corners lower-left, upper-left, upper-right and lower-right; e.g. scale 2 puts the
	 * corners at ±8.
	 */
	private static void setParticleVertsSquare(Particle2D o) {
		o.verts = new float[16];
		o.idxs = new short[6];
		o.lineIdxs = new short[0];

		int i = 0;
		


		o.verts[i++] = -4*o.scale;
		o.verts[i++] = -4*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = o.c.toFloatBits();

		
		o.verts[i++] = -4*o.scale;
		o.verts[i++] = 4*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = o.c.toFloatBits();

		o.verts[i++] = 4*o.scale;
		o.verts[i++] = 4*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = o.c.toFloatBits();

		
		o.verts[i++] = 4*o.scale;
		o.verts[i++] = -4*o.scale;
		o.verts[i++] = -0f;
		o.verts[i++] = o.c.toFloatBits();


		i = 0;
		o.idxs[i++] = 0;
		o.idxs[i++] = 1;
		o.idxs[i++] = 2;

		o.idxs[i++] = 0;
		o.idxs[i++] = 2;
		o.idxs[i++] = 3;

		

	}

	/**
	 * Five outer points 72 degrees apart at radius 4 (sin for x, cos for y, so point 0 is straight
	 * up), plus a point at radius 2 straight down. Vertex colours are fixed rather than taken from
	 * p.c.
	 */
	private static void setParticleVertsPent(Particle2D o) {
		o.verts = new float[24];
		o.idxs = new short[9];
		o.lineIdxs = new short[0];

		int i = 0;
		
		
		
		o.verts[i++] = 4 * MathUtils.sinDeg(0)*o.scale;
		o.verts[i++] = 4 * MathUtils.cosDeg(0)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(1, 0, 0, 0.8f);
		
		o.verts[i++] = 4 * MathUtils.sinDeg(72)*o.scale;
		o.verts[i++] = 4 * MathUtils.cosDeg(72)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(0, 1, 0, 0.8f);

		o.verts[i++] = 4 * MathUtils.sinDeg(144)*o.scale;
		o.verts[i++] = 4 * MathUtils.cosDeg(144)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(0, 0, 1, 0.8f);

		o.verts[i++] = 4 * MathUtils.sinDeg(216)*o.scale;
		o.verts[i++] = 4 * MathUtils.cosDeg(216)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(1, 1, 1, 0.8f);

		o.verts[i++] = 4 * MathUtils.sinDeg(288)*o.scale;
		o.verts[i++] = 4 * MathUtils.cosDeg(288)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(1, 1, 1, 0.8f);

		o.verts[i++] = 2 * MathUtils.sinDeg(180)*o.scale;
		o.verts[i++] = 2 * MathUtils.cosDeg(180)*o.scale;
		o.verts[i++] = 0;
		o.verts[i++] = Color.toFloatBits(0, 0, 1, 0.8f);

		i = 0;
		o.idxs[i++] = 0;
		o.idxs[i++] = 2;
		o.idxs[i++] = 5;

		o.idxs[i++] = 0;
		o.idxs[i++] = 5;
		o.idxs[i++] = 3;

		o.idxs[i++] = 4;
		o.idxs[i++] = 1;
		o.idxs[i++] = 5;

	}

	private Vector3 scratchV = new Vector3();
	private Array<Particle2D> primer = new Array<Particle2D>();

	@Override
	public void updateDelta(float delta) {

		int vertCount = 0;
		int idxCount = 0;

		// The mesh keeps its last arrays, which are already empty: the frame the final particles
		// expire still packs zero counts.
		if (elements.size() == 0) {
			return;
		}

		// Only particles still alive are counted and moved; one that reaches zero here is dropped
		// in the second pass.
		for (int i = 0; i < elements.size(); i++) {
			Particle2D p = elements.get(i);
			p.lifespan -= delta;


			if (p.lifespan > 0) {
				vertCount += p.verts.length;
				idxCount += p.idxs.length;

				
				
				p.x += p.dx * delta;
				p.y += p.dy * delta;
				
				
			}
		}

		// Sized exactly for the live particles; vertCount counts floats, not vertices.
		verts = new float[vertCount];
		idxs = new short[idxCount];

		int startVert = 0;
		int l = 0;
		int step = 0;

		// pack live particles into the shared mesh, recycling the dead ones
		for (Iterator<Particle2D> i = elements.iterator(); i.hasNext();) {
			Particle2D p = i.next();

			if (p.lifespan > 0) {

				step = 0;
				int k = 0;
				for (int j = 0; j < p.verts.length; j += 4) {

					scratchV.set(p.verts[j], p.verts[j + 1], p.verts[j + 2]);
					verts[startVert*4 + k++] = p.x + scratchV.x;
					verts[startVert*4 + k++] = p.y + scratchV.y;
					verts[startVert*4 + k++] = 0;
					verts[startVert*4 + k++] = p.verts[j + 3];
					step++;
				}

				for (int j = 0; j < p.idxs.length; j++) {
					// Rebases local indices onto this particle's first vertex; e.g. a second
					// square starting at vertex 4 turns 0,1,2,0,2,3 into 4,5,6,4,6,7.
					idxs[l++] = (short) (p.idxs[j] + startVert);
				}

				startVert += step;
			} else {
				// Removal goes through the iterator so the walk continues correctly; the particle
				// then returns to the pool for reuse.
				i.remove();
				ParticleSystem2D.objectPool.free(p);
			}
		}

		mesh.setVertices(verts);
		mesh.setIndices(idxs);
	}

	@Override
	public void updateFixed() {
	}

}
