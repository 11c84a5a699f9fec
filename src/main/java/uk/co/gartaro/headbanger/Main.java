/*
 * Desktop launcher that opens an 800x480 window titled headbanger running HeadBanger, then adds a
 * KeyboardController, which becomes current because it is the first added.
 */
package uk.co.gartaro.headbanger;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	public static void main (String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();

		cfg.title = "headbanger";
		cfg.useGL20 = false;
		cfg.width = 800;
		cfg.height = 480;
		HeadBanger game = new HeadBanger();
		
		new LwjglApplication(game, cfg);
		
		game.addController(new KeyboardController());
		
	}
}
