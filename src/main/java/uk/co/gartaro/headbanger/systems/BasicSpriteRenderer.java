/*
 * Draws the RenderBehaviour list each frame through one SpriteBatch under an orthographic camera
 * sized to the world. It sorts the list by renderLayer and sends sprites, text and self-rendering
 * behaviours to their own routines. Adds and removes made while updateDelta is iterating are
 * queued and applied after the batch ends, so the list never changes mid-loop. A precomputed
 * 12-colour rainbow supplies colour cycling, which advances over time. Exploded sprites are cut
 * into texture fragments that are cached per texture and per segment count.
 */
package uk.co.gartaro.headbanger.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.behaviours.RenderBehaviour;
import uk.co.gartaro.headbanger.behaviours.SelfRender2DBehaviour;
import uk.co.gartaro.headbanger.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.headbanger.behaviours.TextRenderBehaviour;

public class BasicSpriteRenderer extends Renderer {
    private BitmapFont font;
    private BitmapFont basefont;

    public OrthographicCamera camera;
	private int worldWidth = 800;
	private int worldHeight = 480;
    private SpriteBatch batch = new SpriteBatch();
    public boolean drawHitboxes = false;
    /**
     * True while updateDelta walks the elements; add and remove check it so they queue changes
     * instead of editing the list.
     */
    private boolean updating = false;
    public int removedCount = 0;
    private List<RenderBehaviour> newElements = new ArrayList<RenderBehaviour>();
    private List<RenderBehaviour> removedElements = new ArrayList<RenderBehaviour>();
    private ShapeRenderer shapeRenderer;
    /**
     * Seconds accumulated since the rainbow start shade last advanced.
     */
    private double time;

    static final int SHADES = 12;
    Color [] shades = new Color[SHADES];
    /**
     * Index of the next shade for whole-item cycling; each frame resets it to startColor so
     * successive cycled items in a frame get successive shades.
     */
    private int currentColor = 0;
    private int startColor = 0;
    public boolean showSticks = false;
    private SortByLayer_Comparator SortByLayer = new SortByLayer_Comparator();
    Vector2 stickVect = new Vector2();
    /**
     * Frame delta saved by updateDelta for the per-text timer in renderTextCycled.
     */
    private float delta = 1;
    // Split-up textures, keyed by texture and then by segment counts
    private HashMap<TextureRegion, HashMap<Vector2, TextureRegion[][]>> fragmentCache = new HashMap<TextureRegion, HashMap<Vector2, TextureRegion[][]>>();
    /**
     * Reused key holding the segment counts, used to look up the inner fragment map.
     */
    private Vector2 FragmentSize = new Vector2();
    /**
     * Scratch matrix and vector reused for every fragment in drawExploded.
     */
    private Matrix3 rotationMatrix = new Matrix3();
    private Vector2 offsetVector = new Vector2();
    @Override
    public void add(RenderBehaviour e) {
        if (updating) {
            newElements.add(e);
        } else {
            elements.add(e);
        }
    }
    @Override
    public void remove(RenderBehaviour e) {
        if (updating) {
            removedElements.add(e);
        } else {
            elements.remove(e);
            removedCount++;
        }
    }

    public BasicSpriteRenderer() {
        this("default");
    }

    public BasicSpriteRenderer(String name) {
        this(name, 800, 480);
    }
    public BasicSpriteRenderer(String name, int w, int h) {
    	worldWidth = w;
    	worldHeight = h;
    	set_instance(this);
        System.out.println("Creating shapeRenderer");
        shapeRenderer = new ShapeRenderer();
        // Center the camera
        camera = new OrthographicCamera(worldWidth, worldHeight);
        // With the camera at the world's midpoint, (0,0) is the bottom-left corner of the view.
        resetCamera();
        font = ResourceLibrary.defaultFont;
        basefont = ResourceLibrary.defaultFontBase;
        int screenwidth = Gdx.graphics.getWidth();
        int screenheight = Gdx.graphics.getHeight();
        System.out.printf("Screen dimensions : %sx%s\n", screenwidth, screenheight);
        float scaleFactor = (float)screenheight / worldHeight;
        System.out.printf("Scale factor : %s\n", scaleFactor);
        // Precompute the rainbow colours
        float step = 1f / SHADES;
        for (int i = 0; i < SHADES; i++) {
            // i runs from 0 to 11 in steps of 1/12, so hue stays below 1 and the sextant in
            // HSVColor stays between 0 and 5.
            shades[i] = HSVColor(i * step, 1f, 1f);
        }
        System.out.println("Finished creating renderer");
    }
    @Override
    public void resetCamera() {
        camera.position.set(worldWidth / 2, worldHeight / 2, 0);
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);
    }

    /**
     * HSV to RGB by sextant: h picks which sixth of the hue circle and f the fraction within it.
     * For hue 0.25 at full saturation and value: h=1, f=0.5, p=0, q=0.5, t=0.5, giving Color(0.5,
     * 1, 0, 1).
     */
    private Color HSVColor(float hue, float saturation, float value) {
        int h = (int)(hue * 6);
        float f = hue * 6 - h;
        float p = value * (1 - saturation);
        float q = value * (1 - f * saturation);
        float t = value * (1 - (1 - f) * saturation);
        switch (h) {
            case 0:
                return new Color(value, t, p, 1);
            case 1:
                return new Color(q, value, p, 1);
            case 2:
                return new Color(p, value, t, 1);
            case 3:
                return new Color(p, q, value, 1);
            case 4:
                return new Color(t, p, value, 1);
            case 5:
                return new Color(value, p, q, 1);
            default:
                return new Color(0, 0, 0, 0); // This should never happen
        }
    }
    /**
     * Returns the shade at the text's own position and advances that position, wrapping from
     * SHADES-1 back to 0.
     */
    private Color nextColor(TextRenderBehaviour r) {
        Color color = shades[r.colorCyclePosition++];
        if (r.colorCyclePosition >= SHADES) {
            r.colorCyclePosition = 0;
        }
        return color;
    }
    private Color nextColor() {
        Color color = shades[currentColor++];
        if (currentColor >= SHADES) {
            currentColor = 0;
        }
        return color;
    }
    @Override
    public void updateDelta(final float delta) {
    	updating = true;
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        this.delta = delta;

        batch.begin();

        // Iterate through the elements and call the render method
        Collections.sort(elements, SortByLayer);
        // Sorting by renderLayer draws lower layers first, so higher layers appear on top;
        // Collections.sort is stable, so items on the same layer keep their list order.
        drawList(batch, elements);
        // Colour cycle
        time += delta;
        // The start shade steps after more than 0.05 s has accumulated, which makes cycled colours
        // appear to move from frame to frame.
        if (time > 0.05f) {
            startColor++;
            if (startColor >= SHADES) {
                startColor = 0;
            }
            time = 0;
        }
        currentColor = startColor;
        batch.end();
    	updating = false;
        // Apply the additions and removals queued during the update
        elements.addAll(newElements);
        newElements.clear();
        if (removedElements.size() > 0) {
            elements.removeAll(removedElements);
            removedElements.clear();
        }
        removedCount = 0;
    }

    /**
     * Chooses the drawing routine by concrete type and skips any other type. The batch tint is
     * reset to white after each item so one item's colour does not carry into the next.
     */
    private void drawList(SpriteBatch batch, List<RenderBehaviour> gos) {
        for (RenderBehaviour r : gos) {
            if (r instanceof Sprite2DRenderBehaviour) {
                renderSprite((Sprite2DRenderBehaviour)r);
            } else if (r instanceof TextRenderBehaviour) {
                renderText((TextRenderBehaviour)r);
            } else if (r instanceof SelfRender2DBehaviour) {
                ((SelfRender2DBehaviour)r).render(batch);
            }
            batch.setColor(Color.WHITE);
        }
    }

    /**
     * Draws the whole message in one colour, either the next shared rainbow shade or r.color. For
     * CENTER or RIGHT, x moves left by half or all of the block width so go.x is the anchor, and
     * drawMultiLine then aligns each line within that width.
     */
    private void renderText(TextRenderBehaviour r) {
        if (!r.visible) {
            return;
        }
        if (r.rotateColors) {
            renderTextCycled(r);
            return;
        }
        r.font.setScale(r.scale);
        if (r.cycleColors) {
            r.font.setColor(nextColor());
        } else {
            r.font.setColor(r.color);
        }

        TextBounds b = r.font.getMultiLineBounds(r.message);
        float x = r.go.x;
        float y = r.go.y;
        if (r.align == HAlignment.CENTER) {
            x -= (b.width / 2);
        }
        if (r.align == HAlignment.RIGHT) {
            x -= b.width;
        }
        r.font.drawMultiLine(batch, r.message, x, y, b.width, r.align);
        r.font.setScale(1);
    }
    /**
     * Per-character rainbow text. cycleTime collects frame deltas, and colorCycleStart advances
     * once cycleTime passes 1/cycleRate (every 0.1 s for a rate of 10). Each character takes the
     * following shade, so bands of colour travel along the text.
     */
    private void renderTextCycled(TextRenderBehaviour r) {
        r.font.setScale(r.scale);
        TextBounds b = r.font.getMultiLineBounds(r.message);
        r.cycleTime += delta;
        if (r.cycleTime > 1f / r.cycleRate)
        {
            r.colorCycleStart++;
            if (r.colorCycleStart >= SHADES) {
                r.colorCycleStart = 0;
            }
            r.cycleTime = 0;
        }
        r.colorCyclePosition = r.colorCycleStart;
        float x = r.go.x;
        float y = r.go.y;
        int start = 0;
        int length = r.message.length();

        // The message is split at '\n' and each line is measured on its own: RIGHT shifts the line
        // by its full width, CENTER by half, and y drops by the line height afterwards.
        while (start < length) {
            int lineEnd = indexOf(r.message, '\n', start);
            float xOffset = 0;
            b = r.font.getBounds(r.message, start, lineEnd);
            float lineWidth = b.width;
            float baseHeight = b.height;
            float yOffset = r.font.getBounds(r.message, start, lineEnd).height - baseHeight;
            if (r.align != HAlignment.LEFT) {
                xOffset = -lineWidth;
                if (r.align ==  HAlignment.CENTER) xOffset /= 2;
            }
            lineWidth = 0;
            // Draw each character in the next colour of the cycle
            for (int i = start; i < lineEnd; i++) {
                r.font.setColor(nextColor(r));
                r.font.draw(batch, r.message, x + xOffset + lineWidth, y + yOffset, i, i + 1);
                // Characters are placed one at a time, each advancing x by its own measured width.
                lineWidth += r.font.getBounds(r.message, i, i + 1).width;
            }
            start = lineEnd + 1;
            y -= b.height;
        }
        r.font.setScale(1);
        // Restores colour and scale so the per-character state does not affect the font's next
        // use.
        r.font.setColor(Color.WHITE);
    }

    /**
     * Draws glyphs from r.font but measures lines and spacing with r.basefont, starting half the
     * block width left of go.x.
     */
    private void renderTextWithBaseFont(TextRenderBehaviour r) {
        r.font.setScale(r.scale);
        r.basefont.setScale(r.scale);
        r.font.setColor(r.color);
        TextBounds b = r.font.getMultiLineBounds(r.message);
        float x = r.go.x - (b.width / 2);
        float y = r.go.y;
        int start = 0;
        int length = r.message.length();

        float alignmentWidth = b.width;
        while (start < length) {
            int lineEnd = indexOf(r.message, '\n', start);
            float xOffset = 0;
            b = r.basefont.getBounds(r.message, start, lineEnd);
            float lineWidth = b.width;
            float baseHeight = b.height;
            float yOffset = r.font.getBounds(r.message, start, lineEnd).height - baseHeight;

            xOffset = alignmentWidth - lineWidth;
            if (r.align != HAlignment.LEFT) {
                xOffset = -lineWidth;
                if (r.align ==  HAlignment.CENTER) xOffset /= 2;
            }

            lineWidth = 0;
            for (int i = start; i < lineEnd; i++) {
                r.font.draw(batch, r.message, x + xOffset + lineWidth, y + yOffset, i, i + 1);
                lineWidth += r.basefont.getBounds(r.message, i, i + 1).width;
            }
            start = lineEnd + 1;
            y -= b.height;
        }
        r.font.setScale(1);
        r.basefont.setScale(1);
    }

    enum VAlignment { TOP, CENTER, BOTTOM }
    /**
     * Draws s in font while measuring with basefont, so a decorated font keeps the layout of its
     * plain base. vAlign lowers y by half or all of the block height, and TOP leaves it unchanged.
     * hAlign shifts each line left by half or all of its width. It draws on this renderer's batch,
     * which must be between begin and end.
     */
    public void drawText (String s, BitmapFont font,  BitmapFont basefont, float x, float y, HAlignment hAlign, VAlignment vAlign, boolean rotateColor) {
        TextBounds b = basefont.getMultiLineBounds(s);
        switch (vAlign) {
            case CENTER: y -= b.height / 2; break;
            case BOTTOM: y -= b.height; break;
        }
        int start = 0;
        int length = s.length();
        while (start < length) {
            int lineEnd = indexOf(s, '\n', start);
            float gap = 0;
            b = basefont.getBounds(s, start, lineEnd);
            float lineWidth = b.width;
            float baseHeight = b.height;
            float left = 0;

            float yOffset = font.getBounds(s, start, lineEnd).height - baseHeight;
            if (hAlign != HAlignment.LEFT) {
                left = -lineWidth;
                if (hAlign ==  HAlignment.CENTER) left /= 2;
            }

            // Draw with the display font, spaced using the base font's widths
            for (int i = start; i < lineEnd; i++) {
                font.draw(batch, s, x + left + gap, y + yOffset, i, i + 1);
                gap += basefont.getBounds(s, i, i + 1).width;
            }
            start = lineEnd + 1;
            y -= b.height;
        }
    }

    /**
     * Returns the text length when ch is absent, so a last line without a trailing newline ends at
     * the end of the text. For "AB\nC", start 0 gives 2 and start 3 gives 4.
     */
    static int indexOf(CharSequence text, char ch, int start) {
        int n = text.length();
        for (; start < n; start++) {
            if (text.charAt(start) == ch) {
                return start;
            }
        }
        return n;
    }

    private void renderSprite(Sprite2DRenderBehaviour r) {
        if (r.isExploded) {
            drawExploded(batch, r);
        } else {
            draw(batch, r);
        }
    }

    /**
     * Putting the origin at half the width and height makes scale and rotation pivot on the
     * sprite's centre; a negated scale mirrors the sprite for flipX or flipY.
     */
    private void draw(SpriteBatch batch, Sprite2DRenderBehaviour r) {
        if (!r.visible) {
            return;
        }
        if (r.cycleColors) {
            batch.setColor(nextColor());
        } else {
            batch.setColor(r.color);
        }
        batch.draw(r.texture, r.go.x, r.go.y, r.width / 2, r.height / 2, r.width, r.height, r.flipX ? -r.scaleX : r.scaleX, r.flipY ? -r.scaleY : r.scaleY, r.rotation);
    }

    /**
     * Draws the sprite as a grid of separate pieces around go.x, go.y, spread by hSpacing and
     * vSpacing, sheared by hSkew and turned by rotation.
     */
    private void drawExploded(SpriteBatch batch, Sprite2DRenderBehaviour r) {
        if (!r.visible) {
            return;
        }
        if (r.cycleColors) {
            batch.setColor(nextColor());
        } else {
            batch.setColor(r.color);
        }

        float texWidth = r.texture.getRegionWidth();
        float texHeight = r.texture.getRegionHeight();
        // Piece size in texels: a 64-texel-wide region with hSegments 4 gives 16-texel columns.
        float size_x = texWidth / r.hSegments; // width
        float size_y = texHeight / r.vSegments; // height
        float scaleX = r.width / texWidth;
        float scaleY = r.height / texHeight;
        float x_offset = -r.hSegments/ 2;
        float y_offset = -r.vSegments/ 2;

        float x = r.go.x;
        float y = r.go.y;

        float x_step = r.hSpacing * scaleX;
        float y_step = r.vSpacing * scaleY;
        if (r.flipX) {
            x_step = -x_step;
        }
        if (r.flipY) {
            y_step = -y_step;
        }
        // Each coordinate is incremented before its first use, so with hSegments 4 (x_offset -2)
        // the columns sit at -1, 0, 1 and 2 times x_step.
        float startX = x_offset*x_step;
        float startY =  y_offset*y_step;
        float piece_x = startX;
        float piece_y = startY;
        // Do we have this texture fragged already?
        HashMap<Vector2, TextureRegion[][]> cachedTexture = fragmentCache.get(r.texture);
        if (cachedTexture == null) {
            cachedTexture = new HashMap<Vector2, TextureRegion[][]>();
            fragmentCache.put(r.texture, cachedTexture);
        }
        FragmentSize.set(r.hSegments, r.vSegments);
        TextureRegion[][] fragments = cachedTexture.get(FragmentSize);
        if (fragments == null) {
            // split takes tile width and height in texels; clamping to 1 prevents a zero tile size
            // when there are more segments than texels.
            int xFrags = Math.max((int)size_x, 1);
            int yFrags = Math.max((int)size_y, 1);
            fragments = r.texture.split(xFrags, yFrags);
            cachedTexture.put(FragmentSize, fragments);
        }
        // Converts the tile size from texels to world units using the sprite's width and height
        // scale.
        size_x *= scaleX;
        size_y *= scaleY;
        rotationMatrix.idt();
        rotationMatrix.rotate(r.rotation);

        for (int dy = 0; dy < fragments.length; dy ++) {
            piece_y += y_step;
            piece_x = startX;
            for (int dx = 0; dx < fragments[dy].length; dx ++) {
                piece_x += x_step;
                // The skew shifts each piece sideways in proportion to its row offset, and the
                // rotation then turns the whole grid about the sprite's position.
                offsetVector.set(piece_x + r.hSkew * piece_y, piece_y).mul(rotationMatrix);

                // split returns rows from the top of the region, so the row index is reversed to
                // put the bottom row at the lowest y.
                batch.draw(fragments[fragments.length - dy - 1][dx],
                        x + offsetVector.x,
                        y + offsetVector.y,
                        size_x / 2,
                        size_y / 2,
                        size_x,
                        size_y,
                        r.hScale,
                        r.vScale,
                        r.rotation);
            }
        }

    }

    @Override
    public void updateFixed() {
    }

    @Override
    public Camera get_camera() {
        return camera;
    }
    /**
     * Orders by ascending renderLayer by subtracting one layer from the other.
     */
    public class SortByLayer_Comparator implements Comparator<RenderBehaviour> {
        @Override
        public int compare(RenderBehaviour o1, RenderBehaviour o2) {
            return o1.renderLayer - o2.renderLayer;
        }
    }
}
