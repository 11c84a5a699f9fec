/*
 * Runs play. On show it builds a crowd, a bar with a filling pint, and a player made of one sprite
 * and several named hitboxes, then registers hammer collision handlers. onRender advances AI,
 * physics and the metronome in fixed 1/120 second steps, spawning a falling hammer on each beat. A
 * hammer landing on top of the head raises the metal level; any other hit knocks the player down.
 * Drinking a full pint at the bar scores by metal level, and reaching the beer target schedules
 * the level-clear screen; hide clears every object so show can rebuild them.
 */
package uk.co.gartaro.headbanger.screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;

import uk.co.gartaro.headbanger.GameObject;
import uk.co.gartaro.headbanger.HeadBanger;
import uk.co.gartaro.headbanger.IAction;
import uk.co.gartaro.headbanger.ResourceLibrary;
import uk.co.gartaro.headbanger.behaviours.AnimationBehaviour;
import uk.co.gartaro.headbanger.behaviours.MosherBehaviour;
import uk.co.gartaro.headbanger.behaviours.PhysicsBehaviour;
import uk.co.gartaro.headbanger.behaviours.PlayerControllerBehaviour;
import uk.co.gartaro.headbanger.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.headbanger.behaviours.TextRenderBehaviour;
import uk.co.gartaro.headbanger.behaviours.TimeoutBehaviour;
import uk.co.gartaro.headbanger.systems.AISystem;
import uk.co.gartaro.headbanger.systems.ControlSystems;
import uk.co.gartaro.headbanger.systems.HudRenderer;
import uk.co.gartaro.headbanger.systems.Metronome;
import uk.co.gartaro.headbanger.systems.PhysicsSystem;
import uk.co.gartaro.headbanger.systems.Settings;

public class GameScreen extends AbstractScreen {
	
	/**
	 * BAR means the pint is filling and the player is heading right; CROWD means a pint was just
	 * drunk and the player must walk back to the left edge first.
	 */
	private enum PlayerTargets {CROWD, BAR};	
	
	private int PLAYER_LEFT		= 20;
	
		// variable timestep that accumulates as needed to catch up with rendering.
	private double accumulator 	= 0;
		// running total
	private double runTime 		= 0;
		// what our time step will be (120 FPS)		
	private double frameTime 	= (1.0f / 120.0f);
		// allows us to speed up the game to debug things.
	private float Accelerator = 1.0f;
	
	/**
	 * While false, both collision handlers ignore hammers; killPlayer and a level clear set it,
	 * resetPlayer clears it.
	 */
	private boolean playerAlive = true;
	
	public int lives = 3;
	
	/**
	 * Pint fill stage from 0 (empty) to 4 (full); drinking is only allowed at 4.
	 */
	private int pintState	= 0;
	
	public Music music;
	
	private PlayerTargets target = PlayerTargets.BAR;
	
	public int score = 0;
	
	private GameObject pint;
	
	/**
	 * Fraction of the current quarter-pint poured; with fillSpeed 1 a quarter is added each
	 * second, so an empty pint is full after four seconds.
	 */
	private float fillState = 0;
	private float fillSpeed = 1;
	
	public int beersDrunk = 0;
	public int targetBeers = 5;
	
	public BitmapFont titleFont;
	
	Mesh lineMesh = null;
	
	public GameScreen(HeadBanger parent) {
		this.parent = parent;
	}
	
	private GameObject player;
	
	/**
	 * Counts safe head hits since the last reset, from 0 up to 11; a twelfth hit kills the player.
	 * It also multiplies the score for each pint.
	 */
	protected int metalLevel = 0;
	
	@Override
	public void show() {
		
		// Only falls back to the library default when no font was assigned before the first show.
		if (titleFont == null) {
			titleFont = ResourceLibrary.defaultFont; 
		}
		
		if (music != null && Settings.Music) {
			music.play();
		}
				
		// Crowd of people
		for (int idx = 0; idx < 30; idx++) {
			// The random layer sets both draw order and brightness, so crowd members drawn further
			// back are darker: layer 60 gives a 0.6 grey, and layers run 50 to 100, giving shades
			// 0.5 to 1.0.
			float x = MathUtils.random(-50, 80);
			int layer = MathUtils.random(50, 100);
			float shade = layer * 0.01f;
			GameObject.get()
				.setPosition(x, 0)
				.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("mosher"))
					.setColor(shade, shade, shade, 1)	
					.setRenderLayer(layer))
				.addBehaviour(MosherBehaviour.New())
			;
		}
		
		// Bar (just rendering)
		GameObject.get()
			.setPosition(700, 0)
			.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("bar")))
		;
					
		// Pint animation
		pint =
			GameObject.get()
			.setPosition(740,108)
			.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("pint")))
			.addBehaviour(AnimationBehaviour.New()
					.addAnimation("empty", 	ResourceLibrary.getAnimation("pint_empty"))
					.addAnimation("1/4", 	ResourceLibrary.getAnimation("pint_1/4"))
					.addAnimation("1/2", 	ResourceLibrary.getAnimation("pint_1/2"))
					.addAnimation("3/4", 	ResourceLibrary.getAnimation("pint_3/4"))
					.addAnimation("full", 	ResourceLibrary.getAnimation("pint_full"))
					.addAnimation("drain", 	ResourceLibrary.getAnimation("pint_drain"))
					.setAnimation("empty"))
		;
	
		// player with its hitboxes
		player = 
			GameObject.get()
			.setPosition(PLAYER_LEFT, 0)
			.setName("player")
			.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("beerman"))
				.setRenderLayer(200))
			.addBehaviour(PlayerControllerBehaviour.New())
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerHead")
					.setCollisionName("head")
					.setHitbox(62,100, 24, 28))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("torso")
					.setHitbox(58,63, 32, 40))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("leftarmdown")
					.setHitbox(48,63, 16, 40))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("rightarmdown")
					.setHitbox(86,63, 16, 40))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("leftarmup")
					.setHitbox(26,78, 33, 25))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("rightarmup")
					.setHitbox(89,78, 16, 34))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("leftarmhigh")
					.setHitbox(24,92, 32, 32))
			.addBehaviour(PhysicsBehaviour.New()
					.setCollisionGroup("playerBody")
					.setCollisionName("rightarmhigh")
					.setHitbox(94,92, 26, 32))
		;
		
		// Must come after the player is built, since it reads the player's behaviours and sets the
		// starting arms-down collider pose.
		resetPlayer();
		
		pintState			= 0;
		target				= PlayerTargets.BAR;
		fillState 			= 0;
		beersDrunk			= 0;
		metalLevel			= 0;
		
		// player head
		PhysicsSystem.instance.collide("playerHead", "hammers", new PhysicsSystem.CollisionHandler() {
			
			@Override
			public void onCollision(PhysicsBehaviour player,
					PhysicsBehaviour hammer, float delta) {
				// Rejects a hammer already marked dead by an earlier step, so one hammer cannot
				// count twice.
				if (beersDrunk >= targetBeers || !playerAlive || !hammer.go.Alive)
					return;

				// get head hitbox position
				float head = (player.go.y + player.hitBox.y + player.hitBox.height);
				
				// hammer hitbox position before this step
				float hCol = (hammer.go.y - hammer.dy * delta + hammer.hitBox.y);
				
				// check
				if (head < hCol) {
					// A hit counts as safe only if, one step ago, the hammer's bottom was above
					// the top of the head, meaning it came down onto the head. Example: the player
					// is at y 0 with a head box at 100 and height 28, so the top is 128. A hammer
					// now at y 130 falling at 100/s over a 1/120 step was at about 130.8, which is
					// above 128, so the hit is safe.
					System.out.println("Safe hit");
					levelUp();
				} else {
					System.out.println("Side impact! Ow!");
					killPlayer();
					GameObject.get()
					.setPosition(400, 300)
					.addBehaviour(TextRenderBehaviour.New("OW!!!", 2.0f)
							.setAlign(BitmapFont.HAlignment.CENTER))
					.addBehaviour(TimeoutBehaviour.New()
							.setTimeout(2.0f));
				}
				
				// Marks the hammer dead so it cannot land a second hit.
				hammer.go.Alive = false;
			}
		});

		PhysicsSystem.instance.collide("playerBody", "hammers", new PhysicsSystem.CollisionHandler() {
			
			@Override
			public void onCollision(PhysicsBehaviour player,
					PhysicsBehaviour hammer, float delta) {
				// Hits after the beer target is met, or while the player is down, do nothing.
				if (beersDrunk >= targetBeers || !playerAlive)
					return;

				System.out.println("Body shot! Ow!");
				killPlayer();
				GameObject.get()
				.setPosition(400, 300)
				.addBehaviour(TextRenderBehaviour.New("OW!!!", 2.0f)
						.setAlign(BitmapFont.HAlignment.CENTER))
				.addBehaviour(TimeoutBehaviour.New()
						.setTimeout(2.0f));
				
				hammer.go.Alive = false;
			}
		});
		
	}

	/**
	 * Disables input and shows the fallen sprite, then takes a life. After three seconds it either
	 * stands the player up again or, once lives reach 0, switches to game over. For example, with
	 * one life left, lives becomes 0 and the game-over branch is scheduled.
	 */
	protected void killPlayer() {
		
		PlayerControllerBehaviour playerController = (PlayerControllerBehaviour)player.getBehaviour("PLAYER");
		playerController.enabled = false;
		
		metalLevel = 0;
		
		Sprite2DRenderBehaviour sprite = (Sprite2DRenderBehaviour)player.getBehaviour("SPRITE");
		sprite.setTexture(ResourceLibrary.getTx("beermanfallen"));
		
		lives--;
		playerAlive = false;
		
		if (lives > 0) {
			// delayed reset to the player
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(3.0f)
					.setAction(new IAction() {
						
						@Override
						public void invoke() {
							resetPlayer();
						}
					}));
		} else {
			// delayed game over
			GameObject.get().addBehaviour(TimeoutBehaviour.New()
					.setTimeout(3.0f)
					.setAction(new IAction() {
						
						@Override
						public void invoke() {
							parent.ChangeScreen(HeadBanger.ScreenTypes.GAMEOVER);
						}
					}));
		}
	}

	/**
	 * Puts the player back at the left edge with input enabled, then restores the base pose and
	 * colliders through resetLevel.
	 */
	protected void resetPlayer() {

		player.setPosition(PLAYER_LEFT, 0);
	
		PlayerControllerBehaviour playerController = (PlayerControllerBehaviour)player.getBehaviour("PLAYER");
		playerController.enabled = true;
		
		playerAlive = true;
		
		resetLevel();
	}

	/**
	 * Sets metal level 0, the base sprite and the arms-down colliders. Only the colliders that
	 * match the drawn pose stay active, so arm hits follow the visible arms.
	 */
	protected void resetLevel() {
		metalLevel = 0;
		
		Sprite2DRenderBehaviour sprite = (Sprite2DRenderBehaviour)player.getBehaviour("SPRITE");
		sprite.setTexture(ResourceLibrary.getTx("beerman"));
		
		PhysicsSystem.instance.enableCollider("playerBody", "leftarmdown");
		PhysicsSystem.instance.enableCollider("playerBody", "rightarmdown");
		PhysicsSystem.instance.disableCollider("playerBody", "leftarmup");
		PhysicsSystem.instance.disableCollider("playerBody", "rightarmup");
		PhysicsSystem.instance.disableCollider("playerBody", "leftarmhigh");
		PhysicsSystem.instance.disableCollider("playerBody", "rightarmhigh");
	}

	/**
	 * Only odd levels change the sprite; even levels keep the previous pose. At 5 the right arm
	 * goes up, at 7 the left arm, and at 9 both move high. A twelfth safe hit shows the warning
	 * text and kills the player, and killPlayer sets the level back to 0.
	 */
	protected void levelUp() {
		metalLevel++;
		
		if (metalLevel > 11) {
			// too much metal
			
			GameObject.get()
				.setPosition(400, 380)
				.addBehaviour(TextRenderBehaviour.New("TOO MUCH", 1.0f)
						.setAlign(BitmapFont.HAlignment.CENTER))
				.addBehaviour(TimeoutBehaviour.New()
						.setTimeout(2.0f));

			GameObject.get()
				.setPosition(400, 320)
				.addBehaviour(TextRenderBehaviour.New("*METAL*", 2.0f)
						.setAlign(BitmapFont.HAlignment.CENTER))
				.addBehaviour(TimeoutBehaviour.New()
						.setTimeout(2.0f));			
			
			GameObject.get()
				.setPosition(400, 210)
				.addBehaviour(TextRenderBehaviour.New("FOR ONE\nHEAD", 1.0f)
						.setAlign(BitmapFont.HAlignment.CENTER))
				.addBehaviour(TimeoutBehaviour.New()
						.setTimeout(2.0f));
			
			killPlayer();
			
			// you are dead.
			return;
		}
		
		Sprite2DRenderBehaviour sprite = (Sprite2DRenderBehaviour)player.getBehaviour("SPRITE");
		switch (metalLevel) {
		case 1:
			sprite.setTexture(ResourceLibrary.getTx("beerman2"));
			break;
		case 3:
			sprite.setTexture(ResourceLibrary.getTx("beerman3"));
			break;
		case 5:
			// colliders follow the arm pose of the graphic
			sprite.setTexture(ResourceLibrary.getTx("beerman4"));
			PhysicsSystem.instance.disableCollider("playerBody", "rightarmdown");
			PhysicsSystem.instance.enableCollider("playerBody", "rightarmup");
			break;
		case 7:
			sprite.setTexture(ResourceLibrary.getTx("beerman5"));
			PhysicsSystem.instance.disableCollider("playerBody", "leftarmdown");
			PhysicsSystem.instance.enableCollider("playerBody", "leftarmup");
			break;
		case 9:
			sprite.setTexture(ResourceLibrary.getTx("beerman6"));
			PhysicsSystem.instance.disableCollider("playerBody", "leftarmup");
			PhysicsSystem.instance.disableCollider("playerBody", "rightarmup");
			PhysicsSystem.instance.enableCollider("playerBody", "leftarmhigh");
			PhysicsSystem.instance.enableCollider("playerBody", "rightarmhigh");
			break;
		case 11:
			sprite.setTexture(ResourceLibrary.getTx("beerman666"));
			break;
		}
	}

	@Override
	public void hide() {
		
		if (music != null && music.isPlaying()) {
			music.stop();
		}
		
		// Removes every object, including the player and pint, so the next show must rebuild the
		// whole scene.
		GameObject.removeAll();
	}
	
	private float direction = 1.0f;
	private int frame = 0;

	public int hammerChance = 10;
	
	@Override
	public void onRender(float delta) {
		
		if (ControlSystems.current != null) {
			ControlSystems.current.update(delta, HudRenderer.instance.camera, parent.glViewport);
		}
		
		// Real time, scaled by Accelerator, is spent in fixed steps. Example: a 0.02 s frame runs
		// two steps of about 0.00833 s and carries about 0.0033 s into the next frame.
		accumulator += (delta * Accelerator);
	    
	    while (accumulator >= frameTime) {

	    	AISystem.instance.updateDelta((float)frameTime);
	    	// A timeout may have changed the screen, and hide has cleared every object, so the
	    	// steps left in this frame are dropped.
	    	if (parent.getScreen() != this) {
	    		accumulator = 0;
	    		return;
	    	}
	    	PhysicsSystem.instance.updateDelta((float)frameTime);
	    	Metronome.instance.update((float)frameTime);
	    
	    	GameObject.removeInactives();
	    	
	    	// The pint only fills while the player is heading to the bar, and the stage is capped
	    	// at full.
	    	if (target == PlayerTargets.BAR) {
				fillState += (frameTime / fillSpeed);
				if (fillState >= 1) {
					fillState -= 1;
					pintState = Math.min(pintState + 1, 4);
					AnimationBehaviour pintAnimation = (AnimationBehaviour)pint.getBehaviour("ANIMATION");
					switch (pintState) {
					case 0:
						pintAnimation.setAnimation("empty");
						break;
					case 1:
						pintAnimation.setAnimation("1/4");
						break;
					case 2:
						pintAnimation.setAnimation("1/2");
						break;
					case 3:
						pintAnimation.setAnimation("3/4");
						break;
					case 4:
						pintAnimation.setAnimation("full");
						break;
					}
				}
			}
	    	
	    	// player movement
	    	player.x = Math.max(Math.min(player.x, 650), PLAYER_LEFT);
	    	// Drinking needs the player pressed against the bar while a full pint waits there.
	    	if (player.x == 650 && target == PlayerTargets.BAR && pintState == 4) {
	    		if (metalLevel == 11) {
	    			// extra life for drinking at the maximum metal level
	    			lives++;
	    			GameObject.get()
	    				.setPosition(400, 300)
	    				.addBehaviour(TextRenderBehaviour.New("1 UP", 2.0f)
								.setAlign(BitmapFont.HAlignment.CENTER))
						.addBehaviour(TimeoutBehaviour.New()
								.setTimeout(2.0f));
	    		}
	    		
	    		pintState = 0;
	    		fillState = 0;
	    		AnimationBehaviour pintAnimation = (AnimationBehaviour)pint.getBehaviour("ANIMATION");
	    		pintAnimation.setAnimation("drain");

	    		target = PlayerTargets.CROWD;
	    		beersDrunk++;
	    		// Example: the first beer at metal level 5 scores (1*10+100)*5 = 550, and drinking
	    		// at level 0 scores nothing. This must run before resetLevel, which sets the level
	    		// to 0.
	    		score += ((beersDrunk * 10) + 100) * (metalLevel);
	    		
	    		resetLevel();
	    		if (beersDrunk >= targetBeers) {
	    			// Stops input, and the handlers' beer check stops hammer hits, during the
	    			// three-second wait for the level-clear screen.
	    			playerAlive = false;
	    			// Level clear
	    			
	    			PlayerControllerBehaviour playerController = (PlayerControllerBehaviour)player.getBehaviour("PLAYER");
	    			playerController.enabled = false;
	    			
	    			 // delayed change to level clear
				    GameObject.get().addBehaviour(TimeoutBehaviour.New()
							.setTimeout(3.0f)
							.setAction(new IAction() {
								
								@Override
								public void invoke() {
									parent.ChangeScreen(HeadBanger.ScreenTypes.LEVELCLEAR);
									
								}
							}));
	    		}
	    	}
	    	// Touching the left edge after a drink starts the pint filling again.
	    	if (player.x == PLAYER_LEFT && target == PlayerTargets.CROWD)
	    		target = PlayerTargets.BAR;
	    		

	    	
	    	// One hammer per beat, at a random x from 150 to 600 in steps of 50. It starts at y
	    	// 480 and falls at 100 units per second, so it takes about 3.5 s to reach head height
	    	// near 128.
	    	if (Metronome.instance.isBeat()) {
	    		GameObject.get()
	    			.setName("hammer")
	    			.setPosition(MathUtils.random(3, 12) * 50, 480)
	    			.addBehaviour(Sprite2DRenderBehaviour.New(ResourceLibrary.getTx("hammer")))
	    			.addBehaviour(PhysicsBehaviour.New()
	    					.setDxDy(0, -100)
	    					.setCollisionGroup("hammers")
	    					.setHitbox(0,0,32,64));
	    	}
						
		    accumulator -= frameTime;
		    frame++;
    	  

	    }
	    
	    // The HUD is drawn once per rendered frame, outside the fixed-step loop.
	    HudRenderer.instance.Text("HE\u00c4D*B\u00c4NGER", titleFont, 400, 440, 1.0f, true);
	    
	    HudRenderer.instance.Text(String.format("%06d", score), 10, 480, 0.5f);
	    
	    // One skull per remaining life, running leftward from x 750 in 45-unit steps.
	    for (int c=0; c<lives; c++) {
	    	HudRenderer.instance.Sprite(ResourceLibrary.getTx("skull"), 750 - (c * 45), 440, 1, 1, Color.WHITE);
	    }
	    HudRenderer.instance.Sprite(ResourceLibrary.getTx("horns"), 710, 400, 1, 1, Color.WHITE);
		HudRenderer.instance.Text(String.format("%d", metalLevel),	750, 440, 0.75f);
		
		HudRenderer.instance.Text(String.format("DRINK %d BEERS!", targetBeers), 10, 440, 0.5f);
		
		// Beer icons sit five to a row, 20 units apart, with rows 45 units lower; full pints show
		// for beers drunk. Example: c 7 is drawn at x 50, y 335.
		for (int c=0; c<targetBeers; c++) {
			int x = 10 + ((c % 5) * 20);
			int y = 380 - ((c / 5) * 45);
			if (c < beersDrunk) {
				HudRenderer.instance.Sprite(ResourceLibrary.getTx("pint"), x, y, 1, 1, Color.WHITE);
			} else {
				HudRenderer.instance.Sprite(ResourceLibrary.getTx("emtypint"), x, y, 1, 1, Color.WHITE);				
			}
		}
	}


}
