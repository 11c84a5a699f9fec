/*
 * Static, name-keyed stores for sounds, music, animations, texture regions and fonts, filled at
 * startup and read by name later. Textures come either from single files or from one atlas image
 * plus a comma-separated map of regions. playMusic keeps a single current track and stops it
 * before starting another. getTx and getFont log a missing name and return null rather than
 * throwing.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class ResourceLibrary {

	public static void LoadResources() {

	}

	public static HashMap<String, Sound> sounds = new HashMap<String, Sound>();

	public static void LoadSound(String soundName, String filename) {
		Sound sound = Gdx.audio.newSound(Gdx.files.internal(filename));
		sounds.put(soundName, sound);
	}

	public static Sound getSound(String soundName) {
		return sounds.get(soundName);
	}

	public static HashMap<String, Music> music = new HashMap<String, Music>();

	private static Music currentMusic;

	/**
	 * Looping and volume are fixed at load time and apply on every later play.
	 */
	public static void LoadMusic(String musicName, String filename, boolean loop, float volume) {
		Music track = Gdx.audio.newMusic(Gdx.files.internal(filename));
		music.put(musicName, track);
		track.setLooping(loop);
		track.setVolume(volume);
	}

	public static Music getMusic(String musicName) {
		return music.get(musicName);
	}
	
	/**
	 * An unknown name still stops the current track and leaves nothing playing, because
	 * currentMusic becomes null.
	 */
	public static void playMusic(String name) {
		if(currentMusic != null) {
			currentMusic.stop();
		}
		
		 currentMusic = getMusic(name);
		 if(currentMusic != null) currentMusic.play();
	}

	private static HashMap<String, Animation> animations = new HashMap<String, Animation>();	

	/**
	 * Splits the named region into x-by-y pixel cells, uses the top row as looping frames and
	 * stores the animation under the texture's name.
	 */
	public static void makeAnimation(String txName, int x, int y, float t) {

		TextureRegion tx = textures.get(txName);
		TextureRegion[][] frames = tx.split(x, y);
		Animation anim = new Animation(t, frames[0]);
		anim.setPlayMode(Animation.LOOP);
		animations.put(txName, anim);
	}
	
	/**
	 * Delegates with loop set to false, so the animation keeps libGDX's default play mode.
	 */
	public static void makeAnimation(String name, float t, TextureRegion... keyFrames)
	{
		makeAnimation(name, false, t, keyFrames);
	}

	public static void makeAnimation(String name, boolean loop, float t, TextureRegion... keyFrames) 
	{
		Animation anim = new Animation(t, keyFrames);
		if(loop) anim.setPlayMode(Animation.LOOP);
		animations.put(name, anim);
	}

	public static Animation getAnimation(String animationName)
	{
		return animations.get(animationName);
	}

	private static HashMap<String, TextureRegion> textures = new HashMap<String, TextureRegion>();
	private static HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	
	public static BitmapFont defaultFont; 
	public static BitmapFont defaultFontBase;

	public static void LoadTexture(String textureName, String textureFile) {
		Texture texture = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(texture));
	}

	public static void addTexture(String textureName, TextureRegion t) {
		textures.put(textureName, t);
	}

	public static void LoadTexture(String textureName, String textureFile, int x, int y, int w, int h) {
		Texture texture = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(texture, x, y, w, h));
	}

	/**
	 * The map must separate its lines with CRLF. A line with exactly five comma-separated fields
	 * (name, x, y, width, height) becomes a region of the atlas, and any other line is skipped;
	 * for example, 'a',0,0,32,16 is stored under the key a.
	 */
	public static void LoadTextures(String textureFile, String mapFile) {
		Texture texture = new Texture(Gdx.files.internal(textureFile));

		FileHandle file = Gdx.files.internal(mapFile);
		String map = file.readString();
		String[] lines = map.split("\\r\\n");
		for (String line : lines) {
			line.replace("\r\n", "");
			String[] values = line.split(",");
			if (values.length == 5) {
				String txName = values[0];
				// Single quotes are removed, so names in the map may be quoted.
				txName = txName.replace("'", "");
				// A non-integer in a five-field line throws NumberFormatException and stops the
				// load.
				int x = Integer.parseInt(values[1]);
				int y = Integer.parseInt(values[2]);
				int w = Integer.parseInt(values[3]);
				int h = Integer.parseInt(values[4]);

				textures.put(txName, new TextureRegion(texture, x, y, w, h));
				System.out.printf("Added %s to texture dictionary, (%d, %d, %d, %d)\n", txName, x, y, w, h);
			}
		}
	}

	public static TextureRegion blankTx = null;

	public static TextureRegion getTx(String name) {
		// A missing name is logged, and the lookup still runs and returns null.
		if (!textures.containsKey(name))
			Gdx.app.error("", "Missing Texture : " + name);

		return textures.get(name);
	}

	public static void loadFont(String name, String path, boolean flip) {
		BitmapFont font = new BitmapFont(Gdx.files.internal(path), flip);
		fonts.put(name, font);
	}

	public static BitmapFont getFont(String name) {
		if (!fonts.containsKey(name))
			Gdx.app.error("", "Missing font : " + name);

		return fonts.get(name);
	}
	
	/**
	 * An unknown name is logged and the previous default font is kept.
	 */
	public static void setDefaultFont(String name) {
		if (!fonts.containsKey(name))
			Gdx.app.error("", "Missing font : " + name);
		else
			defaultFont = fonts.get(name);
	}

}
