/*
 * Sprite component that holds a texture region and the state used to draw it: size, scale, origin,
 * rotation, flip, colour, skew, visibility and segment values. It registers with the shared
 * Renderer. Setters return this for chaining, and New requires a texture so that size and origin
 * are filled in.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import uk.co.gartaro.headbanger.systems.Renderer;

public class Sprite2DRenderBehaviour extends RenderBehaviour {

	public TextureRegion texture;
	public float scaleX = 1, scaleY = 1;
	public float originX = 0, originY = 0;
	public float width = 0, height = 0;

	public boolean visible;
	public int hSkew;
	public float alpha = 1;
	/**
	 * A separate Color copied from white, so setColor and setColorAlpha change only this sprite.
	 */
	public Color color = new Color(Color.WHITE);

	public boolean flipX = false;
	public boolean flipY = false;


	public float rotation = 0;
	public boolean isExploded = false;

	public int hSegments = 1;
	public int vSegments = 1;

	public float vSpacing = 1;
	public float hSpacing = 1;

	public float vScale = 1;
	public float hScale = 1;

	/**
	 * Private, so instances come from New, which always sets a texture and makes the sprite
	 * visible with no skew.
	 */
	private Sprite2DRenderBehaviour() {
		hSkew = 0;
		visible = true;
	}


	public static Sprite2DRenderBehaviour New(TextureRegion texture) {
		// tx must be non-null, because setTexture reads its region size.
		return new Sprite2DRenderBehaviour().setTexture(texture);
	}

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}

	public Sprite2DRenderBehaviour setWidth(float width) {
		this.width = width;
		return this;
	}

	public Sprite2DRenderBehaviour setHeight(float height) {
		this.height = height;
		return this;
	}

	public Sprite2DRenderBehaviour setSize(float width, float height) {
		this.width = width;
		this.height = height;
		return this;
	}

	/**
	 * Copies the vector's x and y, so later changes to value have no effect here.
	 */
	public Sprite2DRenderBehaviour setSize(Vector2 value) {
		this.width = value.x;
		this.height = value.y;
		return this;
	}

	public Sprite2DRenderBehaviour setScaleX(float scale) {
		this.scaleX = scale;
		return this;
	}

	public Sprite2DRenderBehaviour setScaleY(float scale) {
		this.scaleY = scale;
		return this;
	}

	public Sprite2DRenderBehaviour setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		return this;
	}
	
	public Sprite2DRenderBehaviour setScale(float scale) {
		this.scaleX = scale;
		this.scaleY = scale;
		return this;
	}
	
	/**
	 * Both this setter and cycleColors() write the inherited cycleColors flag. Only this setter
	 * can turn it off.
	 */
	public Sprite2DRenderBehaviour setColorCycle(boolean colorCycle) {
		this.cycleColors = colorCycle;
		return this;
	}

	@Override
	public String getName() {
		return "SPRITE";
	}

	public Sprite2DRenderBehaviour setRotation(float rotation) {
		this.rotation = rotation;
		return this;
	}

	public Sprite2DRenderBehaviour setTexture(TextureRegion tx) {
		// Size becomes the region's pixel size and the origin its centre; a 32×16 region gives
		// origin (16, 8). This overwrites any earlier setSize, so size a sprite after setting its
		// texture.
		this.texture = tx;
		this.width = tx.getRegionWidth();
		this.height = tx.getRegionHeight();
		originX = width / 2;
		originY = height / 2;
		return this;
	}


	public Sprite2DRenderBehaviour setColorAlpha(float a) {
		// Changes only the colour's alpha component. The separate alpha field is left untouched.
		this.color.a = a;
		return this;
	}

	public Sprite2DRenderBehaviour setColor(Color c) {
		// Copies the components into this sprite's own Color, so later changes to c do not reach
		// it.
		this.color.set(c.r, c.g, c.b, c.a);
		return this;
	}

	public Sprite2DRenderBehaviour setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		return this;
	}

	public Sprite2DRenderBehaviour setVisible(boolean b) {
		visible = b;
		return this;
	}

	public Sprite2DRenderBehaviour setHorizontalSkew(int value) {
		hSkew = value;
		return this;
	}



	/**
	 * A single vector reused by getSize. Each call overwrites it, so callers must copy it if they
	 * need the value after the next call.
	 */
	private Vector2 _size = new Vector2();

	public Vector2 getSize() {
		_size.set(width, height);
		return _size;
	}
	
	public Sprite2DRenderBehaviour cycleColors() {
		this.cycleColors = true;
		return this;
	}

}
