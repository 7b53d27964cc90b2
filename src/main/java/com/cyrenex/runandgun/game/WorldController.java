/*
 * Runs one level of a side-scrolling game, one frame per call to update. Each frame does these
 * steps in order, unless the level is paused, failed or passed: poll debug camera keys, step the
 * start/goal/restart/game-over logic, update the level, resolve collisions, move the camera, apply
 * spike damage and ease the on-screen counters. Collision handlers change the hearts, lives, coins
 * and power-up flags held here. A lost life starts timers that end in game over or a restart
 * through initLevel. Reaching the goal saves progress and asks LevelManager for skulls, which
 * decide pass or fail.
 */
package com.cyrenex.runandgun.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;
import com.cyrenex.runandgun.game.objects.Bullet;
import com.cyrenex.runandgun.game.objects.GoldCoin;
import com.cyrenex.runandgun.game.objects.Hero.HERO_TYPE;
import com.cyrenex.runandgun.game.objects.Hero.JUMP_STATE;
import com.cyrenex.runandgun.game.objects.NightRock;
import com.cyrenex.runandgun.game.objects.NightRock.NIGHTROCK_TYPE;
import com.cyrenex.runandgun.game.objects.PowerUp;
import com.cyrenex.runandgun.game.objects.PowerUp.POWERUP_TYPE;
import com.cyrenex.runandgun.game.objects.Spike;
import com.cyrenex.runandgun.game.objects.Zombie;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.CameraManager;
import com.cyrenex.runandgun.util.LevelManager;
import com.cyrenex.runandgun.util.SaveManager;

/**
 * Extends InputAdapter but overrides no input callbacks here; all keys are polled during update
 * instead.
 */
public class WorldController extends InputAdapter implements Disposable {

	private static final String TAG = WorldController.class.getName();
	
	private CameraManager cameraHelper;
	private LevelManager levelInformation;
	private LevelBuilder level;
	private int levelNumber;
	private String levelDifficulty;
	
	/**
	 * Reset to 1 by every initLevel; isGameOver reports true once this reaches zero or below.
	 */
	private int lives;
	/**
	 * Current health. It starts at the hero's heart count, drops by a zombie's hitPower per hit,
	 * and is forced to 0 by spikes; at zero or below a life is lost.
	 */
	private int hearts;
	
	/**
	 * Display-only copies that chase hearts and coinsCollected over time in updateVisuals, so the
	 * HUD counts smoothly instead of jumping.
	 */
	private float heartsVisual;
	private float coinsCollectedVisual;
	
	/**
	 * Total coins loaded from the save at level start, and written back only when the goal delay
	 * ends; coinsCollectedDuringLevel counts just this attempt.
	 */
	private int coinsCollected;
	private int coinsCollectedDuringLevel;
	private int coinsTotalInLevel;
	private int zombiesTotalInLevel;
	private int skullsEarned;
	
	/**
	 * Latches on the first goal overlap, so the completion timer is started once and never reset.
	 */
	private boolean isGoalReached;
	private boolean isShotFired;
	private boolean isShotAlreadyFired;
	
	/**
	 * Countdowns in seconds, set by the collision code and run down in checkHandleInput; each
	 * branch acts once its timer drops below zero.
	 */
	private float timeLeftGameOverDelay;
	private float timeLeftLevelCompleteDelay;
	private float timeLeftRestartDelay;
	
	/**
	 * Either outcome flag stops update from doing any more work, so the goal-save branch cannot
	 * run twice.
	 */
	private boolean isLevelFailed;
	private boolean isLevelPassed;
	private boolean isHeroDead;
	private boolean isLevelPaused;
	
	/**
	 * Loaded from the save each level. A pickup sets the flag, and a pickup of a type whose flag
	 * is already true triggers that power-up's effect.
	 */
	private boolean isShieldPurchased;
	private boolean isStopwatchPurchased;
	private boolean isHeartPurchased;
	private boolean isBombPurchased;
	
	private POWERUP_TYPE powerUpType;
	
	/**
	 * Scratch rectangles reused every frame to avoid allocation; rockRectangle is also reused for
	 * coins, power-ups and the goal.
	 */
	private Rectangle heroRectangle = new Rectangle();
	private Rectangle rockRectangle = new Rectangle();
	private Rectangle spikeRectangle = new Rectangle();
	private Rectangle zombieRectangle = new Rectangle();
	private Rectangle bulletRectangle = new Rectangle();
	
	private HERO_TYPE heroType;
	/**
	 * Set during testCollisions and consumed by checkHitSpike later in the same update, which is
	 * why that check runs after collisions.
	 */
	private boolean isHitSpike;
	/**
	 * True while the 2 second restart countdown runs; it blocks further zombie and spike damage
	 * until initLevel clears it.
	 */
	private boolean isRestart;
	
	public WorldController(HERO_TYPE heroType, int levelNumber) {
		this.heroType = heroType;
		this.levelNumber = levelNumber;
		init();
	}

	private void init() {
		cameraHelper = new CameraManager();
		levelInformation = new LevelManager(this);
		
		initLevel();
	}
	
	/**
	 * Builds the level from "levels/level-" plus the number and resets all per-level state. It
	 * also serves as the restart after a lost life, so every per-level field must be reset here or
	 * it will leak into the next attempt.
	 */
	private void initLevel() {
		// Initialize Level
		level = new LevelBuilder("levels/level-" + levelNumber, heroType, cameraHelper);
		cameraHelper.setTarget(level.hero);
		
		// Get Saved Game State
		coinsCollected = SaveManager.instance.loadDataValue("coinsCollected", int.class);
		isShieldPurchased = SaveManager.instance.loadDataValue("shieldPurchased", boolean.class);
		isStopwatchPurchased = SaveManager.instance.loadDataValue("stopwatchPurchased", boolean.class);
		isBombPurchased = SaveManager.instance.loadDataValue("bombPurchased", boolean.class);
		isHeartPurchased = SaveManager.instance.loadDataValue("heartPurchased", boolean.class);
		
		// Set Default Game State
		skullsEarned = 0;
		coinsCollectedDuringLevel = 0;
		// Totals are read right after the level is built, before any coin can be collected or any
		// zombie killed.
		coinsTotalInLevel = level.goldcoins.size;
		zombiesTotalInLevel = level.zombies.size;
		levelDifficulty = levelInformation.getLevelDifficulty();
		hearts = level.hero.getNumHearts();
		
		lives = 1;
		timeLeftGameOverDelay = 0;
		timeLeftLevelCompleteDelay = 0;
		timeLeftRestartDelay = 0;
		// Snapping the display values to the real ones means no count-up animation plays at level
		// start.
		coinsCollectedVisual = coinsCollected;
		heartsVisual = hearts;
		
		isLevelPaused = false;
		isLevelFailed = false;
		isLevelPassed = false;
		isHeroDead = false;
		isGoalReached = false;
		isShotFired = false;
		isShotAlreadyFired = false;
		isHitSpike = false;
		isRestart = false;
	}
	
	/**
	 * Order matters. The level moves objects before collisions test them, the camera follows the
	 * hero after collisions adjust it, and checkHitSpike must follow testCollisions, which sets
	 * isHitSpike.
	 */
	public void update(float deltaTime) {
		if (!isLevelPaused && !isLevelFailed && !isLevelPassed) {
			handleDebugInput(deltaTime);
			checkHandleInput(deltaTime);
			level.update(deltaTime);
			testCollisions();
			cameraHelper.update(deltaTime);
			checkHitSpike();
			updateVisuals(deltaTime);
		}
	}
	
	private void moveCamera(float x, float y) {
		float newX = x + cameraHelper.getPosition().x;
		float newY = y + cameraHelper.getPosition().y;
		cameraHelper.setPosition(newX, newY);
	}
	
	/**
	 * Each display value moves in one direction only. Example: hearts drop from 3 to 1, and
	 * heartsVisual falls 1 per second, reaching 1 after 2 seconds. Collecting 5 coins makes
	 * coinsCollectedVisual rise 10 per second, catching up in 0.5 seconds; the max and min calls
	 * stop any overshoot.
	 */
	private void updateVisuals(float deltaTime) {
		if (heartsVisual > hearts) {
			heartsVisual = Math.max(hearts, heartsVisual - 1 * deltaTime);
		}
		if (coinsCollectedVisual < coinsCollected) {
			coinsCollectedVisual = Math.min(coinsCollected, coinsCollectedVisual + 10 * deltaTime);
		}
	}
	
	/**
	 * Branches are checked in priority order: game over, then goal reached, then a pending
	 * restart, and only otherwise normal play input. After game over, isHeroDead turns true once
	 * the 1 second delay expires. The restart branch calls initLevel after 2 seconds, and that
	 * clears isRestart.
	 */
	private void checkHandleInput(float deltaTime) {
		if (isGameOver()) {
			timeLeftGameOverDelay -= deltaTime;
			if (timeLeftGameOverDelay < 0) {
				isHeroDead = true;
			}
		} else if (isGoalReached) {
			timeLeftLevelCompleteDelay -= deltaTime;
			if (timeLeftLevelCompleteDelay < 0) {
				SaveManager.instance.saveDataValue("coinsCollected", coinsCollected);
				SaveManager.instance.saveDataValue("shieldPurchased", isShieldPurchased);
				SaveManager.instance.saveDataValue("stopwatchPurchased", isStopwatchPurchased);
				SaveManager.instance.saveDataValue("bombPurchased", isBombPurchased);
				SaveManager.instance.saveDataValue("heartPurchased", isHeartPurchased);
				// A skull count of zero or less counts as failure even though the goal was
				// reached.
				skullsEarned = levelInformation.getSkulls();
				if (skullsEarned <= 0) {
					isLevelFailed = true;
				} else {
					isLevelPassed = true;
				}
			}
		} else if (isRestart) {
			timeLeftRestartDelay -= deltaTime;
			if (timeLeftRestartDelay < 0) {
				initLevel();
			}
		} else {
			handleGameInput(deltaTime);
		}
	}
	
	/**
	 * Handles the opening fly-by. While the hero is not yet ready and fly-by is pending, the
	 * second block detaches the camera to (0, 15.5) at zoom 4 and holds the hero still. On
	 * following frames the first block pans right 10 units per second until the camera reaches the
	 * goal's x. Then it re-targets the hero at zoom 1 and clears fly-by. Once the hero is ready,
	 * it runs at its terminal x speed.
	 */
	private void handleGameInput(float deltaTime) {
		
		if(!cameraHelper.hasTarget(level.hero) && level.isFlyBy) {
			// Camera controls (move)
			float camMoveSpeed = 10 * deltaTime;
			moveCamera(camMoveSpeed, 0);
			if (cameraHelper.getPosition().x >= level.goal.position.x) {
				cameraHelper.setTarget(level.hero);
				cameraHelper.setZoom(1);
				level.isFlyBy = false;
			}

		}
		
		if (cameraHelper.hasTarget(level.hero)) {
			if (!level.hero.isHeroReadyToStart) {
				if (level.isFlyBy) {
					cameraHelper.setPosition(0, 15.5f);
					cameraHelper.setTarget(null);
					cameraHelper.setZoom(4f);
				}
				level.hero.velocity.x = 0;
			} else {
				level.hero.velocity.x = level.hero.terminalVelocity.x;
			}
		}
		
	}
	
	/**
	 * Desktop-only free camera, active only while the camera is not following the hero. Arrows
	 * move it 5 units per second, 25 with left shift. Comma and period change zoom by 1 per
	 * second, or 5 with shift. Slash resets zoom to 1, and backspace moves the camera to (0, 0).
	 */
	private void handleDebugInput(float deltaTime) {
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) return;
		
		if (!cameraHelper.hasTarget(level.hero)) {								
			// Camera controls (move)
			float camMoveSpeed = 5 * deltaTime;
			float camMoveSpeedAccelerationFactor = 5;
			if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
				camMoveSpeed *= camMoveSpeedAccelerationFactor;
			}
			if (Gdx.input.isKeyPressed(Keys.LEFT)) {
				moveCamera(-camMoveSpeed, 0);
			}
			if (Gdx.input.isKeyPressed(Keys.RIGHT)) {
				moveCamera(camMoveSpeed, 0);
			}
			if (Gdx.input.isKeyPressed(Keys.UP)) {
				moveCamera(0, camMoveSpeed);
			}
			if (Gdx.input.isKeyPressed(Keys.DOWN)) {
				moveCamera(0, -camMoveSpeed);
			}
			if (Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
				cameraHelper.setPosition(0, 0);
			}
			
			// Camera controls (zoom)
            float camZoomSpeed = 1 * deltaTime;
            float camZoomSpeedAccelerationFactor = 5;
            if (Gdx.input.isKeyPressed(Keys.SHIFT_LEFT)) {
            	camZoomSpeed *= camZoomSpeedAccelerationFactor;
            }
          
            if (Gdx.input.isKeyPressed(Keys.COMMA)) {
            	cameraHelper.addZoom(camZoomSpeed);
            }
            if (Gdx.input.isKeyPressed(Keys.PERIOD)) {
            	cameraHelper.addZoom(-camZoomSpeed);
            }
            if (Gdx.input.isKeyPressed(Keys.SLASH)) {
            	cameraHelper.setZoom(1);
            }

		}
	}
	
	private void testCollisions() {
		
		// Computed once per frame. Rock handlers move the hero, but later tests in the same frame
		// still use this pre-correction rectangle.
		heroRectangle.set(level.hero.position.x, level.hero.position.y, level.hero.bounds.width, level.hero.bounds.height);
		
		//Test Zombie Collisions
		testZombieCollisions();
		
		//Test Rock Collisions (Hero)
		testHeroRockCollision();
		
		// Test Spike Collisions (Hero)
		testHeroSpikeCollision();

		// Test Coin Collisions (Hero)
		testHeroCoinCollision();

		// Test PowerUp Collisions (Hero)
		testHeroPowerUpCollision();
		
		// Test Goal Collisions (Hero)
		testHeroGoalCollision();
		
	}

	/**
	 * For each zombie, a shrunken rectangle (raised 0.35, 0.5 shorter) is tested against bullets
	 * offset 6.5 in x. The full rectangle is then rebuilt for rock and hero tests.
	 */
	private void testZombieCollisions() {
		for (Zombie zombie : level.zombies) {
			// Test Bullet Collisions (Zombie)
			zombieRectangle.set(zombie.position.x, zombie.position.y + 0.35f, zombie.bounds.width, zombie.bounds.height - 0.5f);
			for (Bullet bullet : level.bullets) {
				bulletRectangle.set(bullet.position.x + 6.5f, bullet.position.y, bullet.bounds.width, bullet.bounds.height);
				if (bulletRectangle.overlaps(zombieRectangle)) {
					onCollisionZombieWithBullet(bullet, zombie);
				}
			}
			
			// Test Rock Collisions (Zombie)
			zombieRectangle.set(zombie.position.x, zombie.position.y, zombie.bounds.width, zombie.bounds.height);
			for (NightRock rock : level.allCharacterTouchableNightRocks) {
				rockRectangle.set(rock.position.x, rock.position.y, rock.bounds.width, rock.bounds.height);
				if (zombieRectangle.overlaps(rockRectangle)) {
					onCollisionZombieWithRock(rock, zombie);
				}
			}
			
			// Test Hero Collisions (Zombie)
			if (heroRectangle.overlaps(zombieRectangle) && !isGameOver() && !zombie.isNotThreat && !level.hero.isHeroInvincible && !isRestart) {
				if (zombie.position.x > level.hero.position.x) {
					hearts -= zombie.hitPower;
					AudioManager.instance.play(Assets.instance.sounds.heroHurt, 0.7f);
					// If hearts hit zero, a life is lost and the hero stops and dies. Otherwise
					// the hero gets 2 seconds of invincibility, which stops the same zombie
					// draining hearts every frame.
					if (isLifeLost() && !isGameOver() && !isRestart) {
						lives--;
						if (isGameOver()) {
							level.hero.terminalVelocity.set(0, level.hero.terminalVelocity.y);
							level.hero.setIsDead(true);
							timeLeftGameOverDelay = 1f;
						} else {
							level.hero.terminalVelocity.set(0, level.hero.terminalVelocity.y);
							level.hero.setIsDead(true);
							timeLeftRestartDelay = 2f;
							isRestart = true;
						}
					} else {
						level.hero.setIsZombieHit(true);
						level.hero.setHeroInvincible(true, 2f);
					}
				}
			}
		}
	}
	
	/**
	 * Rocks touchable by all characters and rocks touchable only by the hero resolve the hero the
	 * same way.
	 */
	private void testHeroRockCollision() {
		for (NightRock rock : level.allCharacterTouchableNightRocks) {
			rockRectangle.set(rock.position.x, rock.position.y, rock.bounds.width, rock.bounds.height);
			if (heroRectangle.overlaps(rockRectangle)) {
				onCollisionHeroWithRock(rock);
			}
		}
		for (NightRock rock : level.onlyHeroTouchableNightRocks) {
			rockRectangle.set(rock.position.x, rock.position.y, rock.bounds.width, rock.bounds.height);
			if (heroRectangle.overlaps(rockRectangle)) {
				onCollisionHeroWithRock(rock);
			}

		}
	}
	
	private void testHeroSpikeCollision() {
		for (Spike spike : level.spikes) {
			// The spike box sits 0.25 below the spike's position. Any overlap flags the hit, and
			// checkHitSpike applies it.
			spikeRectangle.set(spike.position.x, spike.position.y - 0.25f, spike.bounds.width, spike.bounds.height);
			if (heroRectangle.overlaps(spikeRectangle) && !isRestart) {
				isHitSpike = true;
			}
		}
	}
	
	private void testHeroCoinCollision() {
		for (GoldCoin goldcoin : level.goldcoins) {
			// Collected items are skipped, so each coin or power-up is counted once.
			if (goldcoin.collected) continue;
			rockRectangle.set(goldcoin.position.x, goldcoin.position.y, goldcoin.bounds.width, goldcoin.bounds.height);
			if (heroRectangle.overlaps(rockRectangle)) {
				onCollisionHeroWithGoldCoin(goldcoin);
			}
		}
	}
	
	private void testHeroPowerUpCollision() {
		for (PowerUp powerUp : level.powerUps) {
			if (powerUp.collected) continue;
			rockRectangle.set(powerUp.position.x, powerUp.position.y, powerUp.bounds.width, powerUp.bounds.height);
			if (heroRectangle.overlaps(rockRectangle)) {
				onCollisionHeroWithPowerUp(powerUp);
			}
		}
	}
	
	private void testHeroGoalCollision() {
		if (isGoalReached) {
			return;
		}
		// Goal bounds are relative to the goal, so the position is added to get world coordinates.
		rockRectangle.set(level.goal.bounds);
		rockRectangle.x += level.goal.position.x;
		rockRectangle.y += level.goal.position.y;
		if(heroRectangle.overlaps(rockRectangle)) {
			onCollisionHeroWithGoal();
		}
	}
	
	private void onCollisionZombieWithBullet(Bullet bullet, Zombie zombie) {
		// A bullet only hurts a zombie that still has hit points, is ready to rise and is not
		// rising. Otherwise the bullet is not marked dead and keeps flying. Each overlapping
		// bullet subtracts the hero's shot power.
		if (zombie.hitPoints > 0 && zombie.isReadyToRise && !zombie.isRising) {
			zombie.hitPoints -= level.hero.getShotPower();
			bullet.isDead = true;
		}
	}
	
	/**
	 * A zombie turns around when it is past the rock's left edge by 0.1 while facing left, or
	 * beyond x plus length while facing right. Its y is then always snapped relative to the rock,
	 * whatever its direction.
	 */
	private void onCollisionZombieWithRock(NightRock rock, Zombie zombie) {
		
		// test left side
		if (zombie.position.x < rock.position.x - 0.1f && zombie.viewDirection == Zombie.VIEW_DIRECTION.LEFT) {
			zombie.viewDirection = Zombie.VIEW_DIRECTION.RIGHT;
			zombie.velocity.x = 1f;
		// test right side
		} else if (zombie.position.x > rock.position.x + rock.length && zombie.viewDirection == Zombie.VIEW_DIRECTION.RIGHT) {
			zombie.viewDirection = Zombie.VIEW_DIRECTION.LEFT;
			zombie.velocity.x = -1f;
		}

		// fix y placement if they fall on top of rocks
    	zombie.position.y = rock.position.y + zombie.bounds.height;
		
	}
	
	/**
	 * heightDifference compares the hero's y with the rock top. Example: a rock at y 2 with height
	 * 1 has its top at 3. Hero y 2.5 gives -0.5, at or below -0.11, so it is treated as a side or
	 * underside hit. Hero y 2.95 gives -0.05, so it counts as on top.
	 */
	private void onCollisionHeroWithRock(NightRock rock) {
		
		float heightDifference = level.hero.position.y - (rock.position.y + rock.bounds.height);
		boolean onTop = false;
		
		if (heightDifference <= -0.11f)  {
			// roadblock
			if (rock.nightRockType == NIGHTROCK_TYPE.FLOAT){
				return;
			} else if (level.hero.position.y < rock.position.y && level.hero.position.x > rock.position.x) {
				level.hero.position.y = rock.position.y - rock.bounds.height;
			} else {
				level.hero.position.x = rock.position.x - level.hero.bounds.width;
			}
		} else {
			onTop = true;
			// Only TOP and FLOAT rocks support standing; landing on other types pushes the hero
			// left of the rock instead.
			if (rock.nightRockType == NIGHTROCK_TYPE.TOP || rock.nightRockType == NIGHTROCK_TYPE.FLOAT) {
				level.hero.position.y = rock.position.y + level.hero.bounds.height;
			} else {
				level.hero.position.x = rock.position.x - level.hero.bounds.width;
			}
		}
		
		// Only falling states land, and only on a standing surface, so a hero rising through a
		// rock keeps its jump state.
		switch (level.hero.getJumpState()) {
		case FALLING:
		case JUMP_FALLING: 
			if (onTop && (rock.nightRockType == NIGHTROCK_TYPE.TOP || rock.nightRockType == NIGHTROCK_TYPE.FLOAT)) {
				level.hero.setJumpState(JUMP_STATE.GROUNDED);
			}
			break;
		default: break;
		}
	}
	
	private void onCollisionHeroWithGoldCoin(GoldCoin goldcoin) {
		goldcoin.collected = true;
		AudioManager.instance.play(Assets.instance.sounds.pickupCoinAndPowerUp, 0.7f);
		// Each coin's score is added both to the saved total and to this attempt's tally.
		coinsCollected += goldcoin.getScore();
		coinsCollectedDuringLevel += goldcoin.getScore();
		Gdx.app.log(TAG, "Gold coin collected.");
	}
	
	private void onCollisionHeroWithPowerUp(PowerUp powerUp) {
		powerUp.collected = true;
		AudioManager.instance.play(Assets.instance.sounds.pickupCoinAndPowerUp, 0.7f);
		powerUpType = powerUp.getPowerUpType();
		// A first pickup only sets the flag, and the flag stays true after an effect fires. So
		// every later pickup of that type in this attempt triggers the effect at once.
		switch (powerUpType) {
		case SHIELD:
			if(isShieldPurchased) {
				activateShield();
			}
			isShieldPurchased = true;
			Gdx.app.log(TAG, "Shield powerup collected.");
			break;
		case HEART:
			if(isHeartPurchased) {
				activateHeart();
			}
			isHeartPurchased = true;
			Gdx.app.log(TAG, "Heart powerup collected.");
			break;
		case BOMB:
			if(isBombPurchased) {
				activateBomb();
			}
			isBombPurchased = true;
			Gdx.app.log(TAG, "Bomb powerup collected.");
			break;
		case WATCH:
			if (isStopwatchPurchased) {
				activateStopWatch();
			}
			isStopwatchPurchased = true;
			Gdx.app.log(TAG, "Stop watch powerup collected.");
			break;
		default: 
			break;
		}
	}
	
	private void onCollisionHeroWithGoal() {
		isGoalReached = true;
		timeLeftLevelCompleteDelay = 1f;
	}
	
	/**
	 * Clears the hit state and grants 5 seconds of invincibility.
	 */
	public void activateShield() {
		level.hero.setIsZombieHit(false);
		level.hero.setHeroInvincible(true, 5f);
	}
	
	/**
	 * Hearts never pass 5. Below the hero's maximum, it heals one heart. At the maximum it raises
	 * the maximum first, so 3 of 3 becomes 4 of 4. The display value is snapped because
	 * updateVisuals only animates downward.
	 */
	public void activateHeart() {
		if (hearts < 5) {
			if (hearts < level.hero.getNumHearts()) {
				hearts++;
				heartsVisual = hearts;
			} else {
				level.hero.increaseNumHearts();
				hearts++;
				heartsVisual = hearts;
			}
		}
	}
	
	/**
	 * Kills zombies whose x lies between 2 units behind the hero and 9 units right of the camera
	 * position.
	 */
	public void activateBomb() {
		for (Zombie zombie : level.zombies) {
			if (zombie.position.x <= cameraHelper.getPosition().x + 9 && zombie.position.x >= level.hero.position.x - 2) {
				zombie.hitPoints = 0;
				zombie.isRising = false;
			}
		}
	}
	
	public void activateStopWatch() {
		level.hero.setHeroStopWatchPowerUp(true, 5f);
	}
	
	/**
	 * A spike kills outright: hearts go to 0 and a life is lost in the same frame. After game
	 * over, this check only keeps the hero frozen.
	 */
	private void checkHitSpike() {
		
		if (isGameOver() && isHitSpike) {
			level.hero.terminalVelocity.set(0, 0);
		}
		
		if (!isGameOver() && isHitSpike) {
			AudioManager.instance.play(Assets.instance.sounds.heroHurt, 0.7f);
			lives--;
			hearts = 0;
			if (isGameOver()) {
				level.hero.terminalVelocity.set(0, 0);
				level.hero.setIsDead(true);
				isHitSpike = false;
				timeLeftGameOverDelay = 1f;
			} else {
				level.hero.terminalVelocity.set(0, 0);
				level.hero.setIsDead(true);
				isHitSpike = false;
				timeLeftRestartDelay = 2f;
				isRestart = true;
			}
		}
	}
	
	/**
	 * Lowers the volume by deltaTime each call, about one full unit per second, and stops once it
	 * is at or below 0.05.
	 */
	private void fadeMusicOut(float deltaTime) {
		if (AudioManager.instance.playingMusic.getVolume() > 0.05f) {
			AudioManager.instance.playingMusic.setVolume(AudioManager.instance.playingMusic.getVolume() - deltaTime);
		}
	}
	
	public boolean isGameOver() {
		return lives <= 0;
	}
	
	public boolean isLifeLost() {
		return hearts <= 0;
	}
	
	/**
	 * While paused, update returns without advancing timers, input or physics.
	 */
	public boolean getIsPaused() {
		return isLevelPaused;
	}
	
	public void setIsPaused(boolean isPaused) {
		this.isLevelPaused = isPaused;
	}
	
	public CameraManager getCameraHelper() {
		return cameraHelper;
	}
	
	public LevelBuilder getLevel() {
		return level;
	}
	
	public int getLevelNumber() {
		return levelNumber;
	}

	public String getLevelDifficulty() {
		return levelDifficulty;
	}
	
	public int getHearts() {
		return hearts;
	}
	
	public float getHeartsVisual() {
		return heartsVisual;
	}

	public int getCoinsCollected() {
		return coinsCollected;
	}
	
	public float getCoinsCollectedVisual() {
		return coinsCollectedVisual;
	}

	public int getCoinsCollectedDuringLevel() {
		return coinsCollectedDuringLevel;
	}
	
	public int getCoinsTotalInLevel() {
		return coinsTotalInLevel;
	}
	
	public int getZombiesTotalInLevel() {
		return zombiesTotalInLevel;
	}
	
	public boolean getIsGoalReached() {
		return isGoalReached;
	}

	public boolean getIsShotFired() {
		return isShotFired;
	}
	
	public void setIsShotFired(boolean isShotFired) {
		this.isShotFired = isShotFired;
	}
	
	
	public boolean getIsShotAlreadyFired() {
		return isShotAlreadyFired;
	}
	
	public void setIsShotAlreadyFired(boolean isShotAlreadyFired) {
		this.isShotAlreadyFired = isShotAlreadyFired;
	}
	
	public boolean getIsLevelFailed() {
		return isLevelFailed;
	}
	
	public boolean getIsLevelPassed() {
		return isLevelPassed;
	}

	public boolean getIsHeroDead() {
		return isHeroDead;
	}

	public HERO_TYPE getHeroType() {
		return heroType;
	}
	
	public int getSkullsEarned() {
		return skullsEarned;
	}
	
	public boolean getIsShieldPurchased() {
		return isShieldPurchased;
	}
	
	public void setIsShieldPurchased(boolean isShieldPurchased) {
		this.isShieldPurchased = isShieldPurchased;
	}
	
	public boolean getIsStopwatchPurchased() {
		return isStopwatchPurchased;
	}
	
	public void setIsStopwatchPurchased(boolean isStopwatchPurchased) {
		this.isStopwatchPurchased = isStopwatchPurchased;
	}

	public boolean getIsHeartPurchased() {
		return isHeartPurchased;
	}

	public void setIsHeartPurchased(boolean isHeartPurchased) {
		this.isHeartPurchased = isHeartPurchased;
	}
	
	public boolean getIsBombPurchased() {
		return isBombPurchased;
	}

	public void setIsBombPurchased(boolean isBombPurchased) {
		this.isBombPurchased = isBombPurchased;
	}
	
	/**
	 * Writes into the current level object, so the value is replaced whenever initLevel builds a
	 * new level.
	 */
	public void setIsFlyBy(boolean isFlyBy) {
		level.isFlyBy = isFlyBy;
	}
	
	public boolean getIsFlyBy() {
		return level.isFlyBy;
	}

	@Override
	public void dispose() {
		
	}
}
