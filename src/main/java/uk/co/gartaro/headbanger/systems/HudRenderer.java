/*
 * Immediate-mode HUD: each frame the game calls update() to capture touches, then asks for text,
 * sprites and widgets. Each request queues a draw item in a shared list, and the interactive ones
 * also hit-test the stored touch points straight away. render() then draws the list and empties
 * it. update() must run before the widget calls in a frame, or they test the previous frame's
 * touches. Because items last only until the next render, every element must be requested again
 * each frame; one object is kept in the static field and the setters return it for chaining.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import uk.co.gartaro.headbanger.ResourceLibrary;

public class HudRenderer {

	/**
	 * One slot per pointer index 0 to 9, holding that pointer's position in camera coordinates, or
	 * (-1, -1) while it is up, so hit tests can scan every slot without checking touch state.
	 */
	private Vector3[] touchLocations = new Vector3[10];
	private boolean touched = false;
	/**
	 * True only on the frame a touch begins; Button requires it so that a held finger fires once.
	 */
	private boolean justTouched = false;

	private interface HudItem {

	}

	private Pool<TextItem> textPool = new Pool<TextItem>() {
		protected TextItem newObject() {
			return new TextItem();
		}
	};

	private class TextItem implements HudItem {
		public String text;
		public BitmapFont font;
		public float x;
		public float y;
		public float scale;
		public boolean centred;
		public Color color = new Color();
	}

	/**
	 * reset() is what the Pool calls when an item is freed, restoring no texture, unit scale and
	 * white.
	 */
	private class SpriteItem implements HudItem, Pool.Poolable {
		public TextureRegion tx;
		public float x;
		public float y;
		public float scalex;
		public float scaley;
		public Color color = new Color();

		@Override
		public void reset() {
			tx = null;
			x = 0f;
			y = 0f;
			scalex = 1f;
			scaley = 1f;
			color.set(1, 1, 1, 1);
		}
	}

	private Pool<SpriteItem> spritePool = new Pool<SpriteItem>() {
		protected SpriteItem newObject() {
			return new SpriteItem();
		}
	};

	private SpriteBatch batch;
	public OrthographicCamera camera;
	public Rectangle glViewport = new Rectangle();

	/**
	 * Queue of pending draw items. Text and Button append, while sprite calls insert at the front.
	 * render walks it backwards, so text is drawn first in reverse call order, then sprites in
	 * call order, on top of the text.
	 */
	private Array<HudItem> items = new Array<HudItem>();
	public static HudRenderer instance;

	/**
	 * Creates the object on the first call and returns the same one afterwards; the constructor
	 * reads Gdx.graphics, so this must run after the libGDX application has started.
	 */
	public static HudRenderer initialise() {
		if (instance == null) {
			instance = new HudRenderer();
		}
		return instance;
	}

	private HudRenderer() {
		// Camera and viewport default to the full window; setCamera and setViewport can replace
		// them.
		camera = new OrthographicCamera(Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		glViewport.set(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		instance = this;

		for (int i = 0; i < touchLocations.length; i++) {
			touchLocations[i] = new Vector3();
		}
	}

	public HudRenderer setSpriteBatch(SpriteBatch b) {
		batch = b;
		return this;
	}

	public HudRenderer setCamera(OrthographicCamera cam) {
		camera = cam;
		return this;
	}

	public HudRenderer setViewport(Rectangle r) {
		glViewport.set(r);
		return this;
	}

	/**
	 * Converts each down pointer from screen pixels to camera space through the current viewport,
	 * so hit tests compare against the same coordinates the items are drawn in.
	 */
	public void update() {
		justTouched = Gdx.input.justTouched();
		touched = Gdx.input.isTouched();

		for (int i = 0; i < touchLocations.length; i++) {

			if (Gdx.input.isTouched(i)) {
				touchLocations[i].set(Gdx.input.getX(i), Gdx.input.getY(i), 0);
				camera.unproject(touchLocations[i], glViewport.x, glViewport.y,
						glViewport.width, glViewport.height);
			} else {
				touchLocations[i].set(-1, -1, 0);
			}
		}

	}

	/**
	 * Alpha, 0 to 1, of the black quad drawn before the items; it darkens whatever was drawn
	 * earlier while HUD items stay above it.
	 */
	public float fade = 0f;

	public void render(float delta) {
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		batch.setColor(0, 0, 0, fade);
		// The quad covers a fixed 480 by 800 area in camera units.
		batch.draw(ResourceLibrary.getTx("blank"), 0, 0, 480, 800);

		// Walking from the end lets removeIndex(i) drop each item as it is drawn without shifting
		// the ones still to visit; the list is empty afterwards.
		for (int i = items.size - 1; i >= 0; i--) {
			HudItem item = items.get(i);
			if (item instanceof TextItem) {
				renderText((TextItem) item);
			}

			else if (item instanceof SpriteItem) {
				SpriteItem s = (SpriteItem) item;
				batch.setColor(s.color);
				float w = s.tx.getRegionWidth();
				float h = s.tx.getRegionHeight();

				float w2 = w / 2;
				float h2 = h / 2;

				// The origin is the region centre, so the scale grows the sprite about its middle
				// while (x, y) stays its unscaled lower-left corner.
				batch.draw(s.tx, s.x, s.y, w2, h2, w, h, s.scalex, s.scaley, 0);
				// Restores white so later draws in this batch are not tinted.
				batch.setColor(1f, 1f, 1f, 1);
			}
			items.removeIndex(i);
		}
		batch.end();
	}

	/**
	 * The font object is shared, so its scale and colour are set for this item and restored to 1
	 * and white afterwards; otherwise the next item would inherit them.
	 */
	private void renderText(TextItem item) {
		item.font.setScale(item.scale);
		float x = item.x;
		float y = item.y;
		if (item.centred) {
			BitmapFont.TextBounds b = item.font.getMultiLineBounds(item.text);
			// Text hangs down from y, so centring moves x left by half the width and y up by half
			// the height; e.g. text 100 wide and 20 high at (240, 400) starts at (190, 410).
			x -= b.width / 2;
			y += b.height / 2;
		}

		item.font.setColor(item.color);

		item.font.drawMultiLine(batch, item.text, x, y);

		item.font.setColor(Color.WHITE);
		item.font.setScale(1);
	}

	/**
	 * Inserting at the front makes the sprite draw after all queued text.
	 */
	public void Sprite(TextureRegion tx, float x, float y, float scalex,
			float scaley, Color color) {
		SpriteItem item = instance.spritePool.obtain();
		item.tx = tx;
		item.x = x;
		item.y = y;
		item.scalex = scalex;
		item.scaley = scaley;
		item.color.set(color);
		instance.items.insert(0,item);
	}

	/**
	 * Every Text overload fills in defaults (default font, scale 1, not centred, white) and ends
	 * in the seven-argument BitmapFont version, the only one that queues an item.
	 */
	public void Text(String text, float x, float y) {
		Text(text, x, y, 1, Color.WHITE);
	}

	public void Text(String text, float x, float y, float scale) {
		Text(text, ResourceLibrary.defaultFont, x, y, scale, false, Color.WHITE);
	}

	public void Text(String text, String font, float x, float y) {
		Text(text, ResourceLibrary.getFont(font), x, y, 1, false, Color.WHITE);
	}

	public void Text(String text, BitmapFont font, float x, float y) {
		Text(text, font, x, y, 1, false, Color.WHITE);
	}

	public void Text(String text, String font, float x, float y, float scale) {
		Text(text, ResourceLibrary.getFont(font), x, y, scale, false,
				Color.WHITE);
	}

	public void Text(String text, float x, float y, boolean centred) {
		Text(text, x, y, 1, centred, Color.WHITE);
	}

	public void Text(String text, float x, float y, float scale, boolean centred) {
		Text(text, ResourceLibrary.defaultFont, x, y, scale, centred,
				Color.WHITE);
	}

	public void Text(String text, String font, float x, float y,
			boolean centred) {
		Text(text, ResourceLibrary.getFont(font), x, y, 1, centred, Color.WHITE);
	}

	public void Text(String text, BitmapFont font, float x, float y,
			boolean centred) {
		Text(text, font, x, y, 1, centred, Color.WHITE);
	}

	public void Text(String text, String font, float x, float y, float scale,
			boolean centred) {
		Text(text, ResourceLibrary.getFont(font), x, y, scale, centred,
				Color.WHITE);
	}

	public void Text(String text, BitmapFont font, float x, float y,
			float scale, boolean centred) {
		Text(text, font, x, y, scale, centred, Color.WHITE);
	}

	public void Text(String text, float x, float y, Color color) {
		Text(text, x, y, 1, color);
	}

	public void Text(String text, float x, float y, float scale, Color color) {
		Text(text, ResourceLibrary.defaultFont, x, y, scale, false, color);
	}

	public void Text(String text, String font, float x, float y, Color color) {
		Text(text, ResourceLibrary.getFont(font), x, y, 1, false, color);
	}

	public void Text(String text, BitmapFont font, float x, float y, Color color) {
		Text(text, font, x, y, 1, false, color);
	}

	public void Text(String text, String font, float x, float y, float scale,
			Color color) {
		Text(text, ResourceLibrary.getFont(font), x, y, scale, false, color);
	}

	public void Text(String text, float x, float y, boolean centred, Color color) {
		Text(text, x, y, 1, centred, color);
	}

	public void Text(String text, float x, float y, float scale,
			boolean centred, Color color) {
		Text(text, ResourceLibrary.defaultFont, x, y, scale, centred, color);
	}

	public void Text(String text, String font, float x, float y,
			boolean centred, Color color) {
		Text(text, ResourceLibrary.getFont(font), x, y, 1, centred, color);
	}

	public void Text(String text, BitmapFont font, float x, float y,
			boolean centred, Color color) {
		Text(text, font, x, y, 1, centred, color);
	}

	public void Text(String text, String font, float x, float y, float scale,
			boolean centred, Color color) {
		Text(text, ResourceLibrary.getFont(font), x, y, scale, centred, color);
	}

	/**
	 * The colour is copied into the pooled item, so the caller may change its Color afterwards
	 * without affecting the drawing.
	 */
	public void Text(String text, BitmapFont font, float x, float y,
			float scale, boolean centred, Color color) {
		TextItem item = textPool.obtain();
		item.text = text;
		item.font = font;
		item.x = x;
		item.y = y;
		item.scale = scale;
		item.centred = centred;
		item.color.set(color);
		items.add(item);
	}

	/**
	 * Button overloads default to the default font and scale 1, ending in the five-argument
	 * BitmapFont version.
	 */
	public boolean Button(String text, float x, float y) {
		return Button(text, x, y, 1f);
	}

	public boolean Button(String text, float x, float y, float scale) {
		return Button(text, ResourceLibrary.defaultFont, x, y, scale);
	}

	/**
	 * Scratch rectangle reused by every hit test; its contents hold only for the current widget
	 * call.
	 */
	private Rectangle testRect = new Rectangle();

	public boolean Button(String text, String font, float x, float y) {
		return Button(text, ResourceLibrary.getFont(font), x, y);
	}

	public boolean Button(String text, BitmapFont font, float x, float y) {
		return Button(text, font, x, y, 1);
	}

	/**
	 * Queues the label like Text and returns true only on the frame a touch starts inside the
	 * label's bounds, padded by 5 units on each side.
	 */
	public boolean Button(String text, BitmapFont font, float x, float y,
			float scale) {
		TextItem item = textPool.obtain();
		item.text = text;
		item.font = font;
		item.x = x;
		item.y = y;
		item.scale = scale;
		item.centred = false;
		item.color.set(Color.WHITE);
		items.add(item);

		// Measured at the requested scale and then restored, because the queued item shares this
		// font.
		font.setScale(scale);
		BitmapFont.TextBounds b = font.getMultiLineBounds(item.text);
		font.setScale(1);
		// The label hangs below y, so the box starts b.height lower; e.g. a label 100 by 20 at
		// (50, 400) gives a box at (45, 375), 110 wide and 30 high.
		testRect.set(x - 5, y - b.height - 5, b.width + 10, b.height + 10);
		for (int i = 0; i < touchLocations.length; i++) {
			if (justTouched && testRect.contains(touchLocations[i].x, touchLocations[i].y))
				return true;
		}

		return false;
	}

	/**
	 * Returns true on every frame any pointer is inside the texture's unscaled region, so unlike
	 * Button it reports a held press, not only its start.
	 */
	public boolean ControlButton(String texName, float x, float y) {
		SpriteItem item = instance.spritePool.obtain();
		item.tx = ResourceLibrary.getTx(texName);
		item.x = x;
		item.y = y;
		item.scalex = 1;
		item.scaley = 1;
		item.color.set(Color.WHITE);
		instance.items.insert(0,item);
		testRect.set(x, y, item.tx.getRegionWidth(), item.tx.getRegionHeight());
		for (int i = 0; i < touchLocations.length; i++) {
			if (testRect.contains(touchLocations[i].x, touchLocations[i].y))
				return true;
		}

		return false;
	}

	private Vector2 tempVect = new Vector2();

	/**
	 * Returns the first pointer inside the strip as an offset from its centre, scaled to -1..1 per
	 * axis, or (0, 0) when none is. For example, a 200 by 100 strip at (0, 0) touched at (150, 75)
	 * gives (0.5, 0.5). The same Vector2 comes back on every call, so copy it if it must outlive
	 * the next call.
	 */
	public Vector2 TouchStrip(String texName, float x, float y) {
		SpriteItem item = instance.spritePool.obtain();
		item.tx = ResourceLibrary.getTx(texName);
		item.x = x;
		item.y = y;
		item.scalex = 1;
		item.scaley = 1;
		item.color.set(Color.WHITE);
		instance.items.insert(0,item);

		testRect.set(x, y, item.tx.getRegionWidth(), item.tx.getRegionHeight());
		tempVect.set(0, 0);

		for (int i = 0; i < touchLocations.length; i++) {
			if (testRect.contains(touchLocations[i].x, touchLocations[i].y)) {
				// normalise the touch to -1..1 relative to the strip centre
				tempVect.set(touchLocations[i].x, touchLocations[i].y);
				tempVect.sub(testRect.x + testRect.width / 2,
						testRect.y + testRect.height / 2);
				tempVect.mul(2f / testRect.width, 2f / testRect.height);
				// Only the lowest-numbered pointer inside the strip counts.
				break;
			}
		}

		return tempVect;
	}
}
