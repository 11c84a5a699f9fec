/*
 * Self-drawing component that renders a libGDX Mesh with a chosen GL primitive mode. It registers
 * with BasicSpriteRenderer instead of Renderer, and it stores scale, rotation, layer and fragSize
 * values. Its own render uses only the mesh and the primitive mode. Each setter returns this, so
 * New(mesh) can be followed by chained setters.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.gartaro.headbanger.systems.BasicSpriteRenderer;

public class MeshBehaviour extends SelfRender2DBehaviour
{
	public static MeshBehaviour New(Mesh mesh) {
		// render dereferences mesh, so the mesh passed here must be non-null before the first
		// draw.
		return new MeshBehaviour().setMesh(mesh);
	}


	public MeshBehaviour setMesh(Mesh mesh) {
		this.mesh = mesh;
		return this;
	}

	public MeshBehaviour setRotation(float x, float y, float z) {
		// Delegates to the per-axis setters, so the result is the same as three separate calls.
		setRotationX(x);
		setRotationY(y);
		setRotationZ(z);
		return this;
	}

	@Override
	public void register() {
		BasicSpriteRenderer.get_instance().add(this);
	}

	@Override
	public void unRegister() {
		BasicSpriteRenderer.get_instance().remove(this);
	}

	@Override
	public String getName() {
		return "MESH";
	}

	public float getScaleX() {
		return scaleX;
	}

	public MeshBehaviour setScaleX(float scaleX) {
		this.scaleX = scaleX;
		return this;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public float getScaleY() {
		return scaleY;
	}

	public MeshBehaviour setScaleY(float scaleY) {
		this.scaleY = scaleY;
		return this;
	}

	public float getScaleZ() {
		return scaleZ;
	}

	public MeshBehaviour setScaleZ(float scaleZ) {
		this.scaleZ = scaleZ;
		return this;
	}

	public float getRotationX() {
		return rotationX;
	}

	public MeshBehaviour setRotationX(float rotationX) {
		this.rotationX = rotationX;
		return this;
	}

	public float getRotationY() {
		return rotationY;
	}

	public MeshBehaviour setRotationY(float rotationY) {
		this.rotationY = rotationY;
		return this;
	}

	public float getRotationZ() {
		return rotationZ;
	}

	public MeshBehaviour setRotationZ(float rotationZ) {
		this.rotationZ = rotationZ;
		return this;
	}

	public int getRenderMode() {
		return renderMode;
	}

	/**
	 * The value is a GL20 primitive constant passed straight to Mesh.render. It defaults to
	 * GL_TRIANGLES.
	 */
	public MeshBehaviour setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		return this;
	}


	public MeshBehaviour setFragSize(float size) {
		fragSize = size;
		return this;
	}

	private int renderMode = GL20.GL_TRIANGLES;
	public int renderLayer = 0;
	private Mesh mesh;
	/**
	 * Scale defaults to 1 and rotation to 0, the identity values.
	 */
	private float scaleX = 1f, scaleY = 1f, scaleZ = 1f;
	private float rotationX = 0f, rotationY = 0f, rotationZ = 0f;
	public float fragSize = .1f;


	@Override
	public void render(SpriteBatch batcher) {
		mesh.render(renderMode);
	}

	@Override
	public MeshBehaviour setRenderLayer(int layer) {
		renderLayer = layer;
		return this;
	}
}
