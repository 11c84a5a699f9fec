/*
 * Text component holding a message, a scale, a font pair, a colour and colour-cycling counters,
 * registered with the shared Renderer. New takes the message and scale and picks up the library's
 * default fonts. Most setters chain.
 */
package uk.co.gartaro.headbanger.behaviours;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.systems.Renderer;

public class TextRenderBehaviour extends RenderBehaviour {

	public String message;
	public float scale;
	public BitmapFont font;
	public BitmapFont basefont;
	/**
	 * A separate Color copied from white, so colour changes affect only this instance.
	 */
	public Color color = new Color(Color.WHITE);
	public BitmapFont.HAlignment align = BitmapFont.HAlignment.LEFT;
	public boolean visible = true;
	public boolean rotateColors = false;
	
	

	public int colorCyclePosition = 0;
	public int colorCycleStart = 0;
	public float cycleRate = 20;
	public float cycleTime = 0f;

	/**
	 * Leaves message and both fonts null and scale at 0.
	 */
	private TextRenderBehaviour() {

	}

	private TextRenderBehaviour(String message, float scale) {
		this.message = message;
		this.scale = scale;
		// The fonts are read from ResourceLibrary's static fields when the component is built.
		// Later reassignments there do not reach existing instances.
		font = ResourceLibrary.defaultFont;
		basefont = ResourceLibrary.defaultFontBase;
	}

	@Override
	public String getName() {
		return "TEXT";
	}

	@Override
	public void register() {
		Renderer.get_instance().add(this);
	}

	@Override
	public void unRegister() {
		Renderer.get_instance().remove(this);
	}

	public static TextRenderBehaviour New(String message, float scale) {
		return new TextRenderBehaviour(message, scale);
	}
	
	public TextRenderBehaviour setFont(BitmapFont font) {
		// Replaces only font; basefont keeps the library default.
		this.font = font;
		return this;
	}

	/**
	 * cycleColors() sets the inherited flag and rotateColors() sets this class's own flag. Neither
	 * method turns its flag off.
	 */
	public TextRenderBehaviour cycleColors() {
		this.cycleColors = true;
		return this;
	}
	
	public TextRenderBehaviour rotateColors() {
		this.rotateColors = true;
		return this;
	}


	public TextRenderBehaviour setColor(Color c) {
		// Delegates to the float overload, copying c's components into this component's Color.
		return setColor(c.r, c.g, c.b, c.a);
		
	}

	public TextRenderBehaviour setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		return this;
	}

	public TextRenderBehaviour setAlign(BitmapFont.HAlignment value) {
		this.align = value;
		return this;
	}

	public TextRenderBehaviour setColorAlpha(float a) {
		this.color.a = a;
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setVisible(boolean value) {
		visible = value;
	}

}
