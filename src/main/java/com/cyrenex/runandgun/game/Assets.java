/*
 * Loads the game's one texture atlas and its sound and music files through the AssetManager passed
 * to init, and blocks until they are ready. It then wraps the loaded files in inner groups, which
 * the rest of the game reads as Assets.instance.hero, .sounds and so on. init must run before any
 * group is touched: every group field is null until then, and the sound and music groups fetch
 * files that exist only after loading. The static animation helper builds each hero and zombie
 * animation by repeating one atlas region.
 */
package com.cyrenex.runandgun.game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Every sprite, sound, tune and font of the game, loaded once through the game's AssetManager.
 * The groups are built after loading, so nothing in them may be read before init.
 */
public class Assets implements Disposable {

	public static final String TAG = Assets.class.getName();

	/**
	 * Created when the class loads; the private constructor keeps it the only instance, so all
	 * callers share the groups that init sets.
	 */
	public static final Assets instance = new Assets();

	private static final String TEXTURE_ATLAS_OBJECTS = "images/runandgun.atlas";

	/**
	 * Kept from init so that dispose can release what was loaded; it is the game's own manager, so
	 * the skin RunAndGunMain loads through it is released as well.
	 */
	private AssetManager assetManager;

	/**
	 * Each group stays null until init builds it.
	 */
	public AssetHero hero;
	public AssetZombie zombie;
	public AssetNightRock nightRock;
	public AssetPowerUps powerUps;
	public AssetLevelDecorations levelDecorations;
	public AssetSounds sounds;
	public AssetMusic music;
	public AssetFonts fonts;

	// singleton: prevent instantiation from other classes
	private Assets() {
	}

	/**
	 * Queues the atlas, then one Sound per AssetSounds.FILES name and one Music per
	 * AssetMusic.FILES name, with each path built as folder plus name plus .wav: "jump" becomes
	 * sounds/jump.wav.
	 */
	public void init(AssetManager assetManager) {
		this.assetManager = assetManager;
		assetManager.load(TEXTURE_ATLAS_OBJECTS, TextureAtlas.class);
		// These built paths must match the literal paths read in the AssetSounds constructor; a
		// name missing from FILES makes that get throw, because the file was never loaded.
		for (String name : AssetSounds.FILES) {
			assetManager.load("sounds/" + name + ".wav", Sound.class);
		}
		for (String name : AssetMusic.FILES) {
			assetManager.load("music/" + name + ".wav", Music.class);
		}
		// Blocks until every queued file is loaded, so the get calls below and in the sound and
		// music groups find them instead of throwing for files still loading.
		assetManager.finishLoading();

		TextureAtlas atlas = assetManager.get(TEXTURE_ATLAS_OBJECTS);
		hero = new AssetHero(atlas);
		zombie = new AssetZombie(atlas);
		nightRock = new AssetNightRock(atlas);
		powerUps = new AssetPowerUps(atlas);
		levelDecorations = new AssetLevelDecorations(atlas);
		sounds = new AssetSounds(assetManager);
		music = new AssetMusic(assetManager);
		// The fonts are made by hand, not through the manager, so the manager's dispose does not
		// free them.
		fonts = new AssetFonts();
	}

	@Override
	public void dispose() {
		// Valid only after init, since the manager and fonts fields are null before it; disposing
		// the manager frees every asset loaded through it, so the groups' regions, sounds and
		// music are unusable afterwards.
		assetManager.dispose();
		fonts.levelComplete.dispose();
		fonts.heroInfo.dispose();
		fonts.selectLevel.dispose();
	}

	/**
	 * An animation that shows one region for the given number of frames. The code counts key frame
	 * indexes, so the number of frames matters even where the frames look alike.
	 */
	private static Animation<TextureRegion> animation(TextureRegion region, int frames, float frameDuration,
			PlayMode playMode) {
		// Adds the same region frames times, so the total play time is frames times frameDuration:
		// a 4-frame run at 0.1 s loops every 0.4 s, and a 5-frame shot at 0.05 s ends after 0.25
		// s. Every call passes at least one frame.
		Array<TextureRegion> keyFrames = new Array<TextureRegion>();
		for (int i = 0; i < frames; i++) {
			keyFrames.add(region);
		}
		// With PlayMode.NORMAL the animation holds its last frame once it is done, which is how
		// the play-once shooting, dying and rising animations end; LOOP wraps back to index 0.
		return new Animation<TextureRegion>(frameDuration, keyFrames, playMode);
	}

	/**
	 * Seven animations for each of five hero looks, each built the same way; only the body region
	 * differs, and all five looks share one dead region for dying and dead.
	 */
	public class AssetHero {
		public final TextureRegion bullet;

		public final Animation<TextureRegion> animIdle, animRun, animJump, animJumpShoot, animShoot, animDying,
				animDead;
		public final Animation<TextureRegion> animSpecialForcesIdle, animSpecialForcesRun, animSpecialForcesJump,
				animSpecialForcesJumpShoot, animSpecialForcesShoot, animSpecialForcesDying, animSpecialForcesDead;
		public final Animation<TextureRegion> animDesertStormIdle, animDesertStormRun, animDesertStormJump,
				animDesertStormJumpShoot, animDesertStormShoot, animDesertStormDying, animDesertStormDead;
		public final Animation<TextureRegion> animSwatIdle, animSwatRun, animSwatJump, animSwatJumpShoot,
				animSwatShoot, animSwatDying, animSwatDead;
		public final Animation<TextureRegion> animStealthIdle, animStealthRun, animStealthJump,
				animStealthJumpShoot, animStealthShoot, animStealthDying, animStealthDead;

		public AssetHero(TextureAtlas atlas) {
			// findRegion returns null for a name that is not in the atlas, and that null would be
			// stored as is.
			bullet = atlas.findRegion("bullet");
			// Shooting ends at key frame index 4 and dying turns to dead at index 4, so both have
			// five frames and play once.
			TextureRegion dead = atlas.findRegion("hero_dead");

			TextureRegion reg = atlas.findRegion("hero_main");
			// Idle and jump have one frame, so their key frame is index 0 at any state time.
			animIdle = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animRun = animation(reg, 4, 0.1f, PlayMode.LOOP);
			animJump = animation(reg, 1, 0.1f, PlayMode.LOOP);
			// Shooting runs at 0.05 s a frame, so its five frames end after 0.25 s, twice as fast
			// as dying's 0.5 s.
			animJumpShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animDying = animation(dead, 5, 0.1f, PlayMode.NORMAL);
			animDead = animation(dead, 1, 0.1f, PlayMode.LOOP);

			// Each later look repeats the main look's frame counts, durations and play modes, so a
			// timing change has to go into all five blocks to keep the looks alike.
			reg = atlas.findRegion("hero_special_forces");
			animSpecialForcesIdle = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animSpecialForcesRun = animation(reg, 4, 0.1f, PlayMode.LOOP);
			animSpecialForcesJump = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animSpecialForcesJumpShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animSpecialForcesShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animSpecialForcesDying = animation(dead, 5, 0.1f, PlayMode.NORMAL);
			animSpecialForcesDead = animation(dead, 1, 0.1f, PlayMode.LOOP);

			reg = atlas.findRegion("hero_desert_storm");
			animDesertStormIdle = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animDesertStormRun = animation(reg, 4, 0.1f, PlayMode.LOOP);
			animDesertStormJump = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animDesertStormJumpShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animDesertStormShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animDesertStormDying = animation(dead, 5, 0.1f, PlayMode.NORMAL);
			animDesertStormDead = animation(dead, 1, 0.1f, PlayMode.LOOP);

			reg = atlas.findRegion("hero_swat");
			animSwatIdle = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animSwatRun = animation(reg, 4, 0.1f, PlayMode.LOOP);
			animSwatJump = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animSwatJumpShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animSwatShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animSwatDying = animation(dead, 5, 0.1f, PlayMode.NORMAL);
			animSwatDead = animation(dead, 1, 0.1f, PlayMode.LOOP);

			reg = atlas.findRegion("hero_stealth");
			animStealthIdle = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animStealthRun = animation(reg, 4, 0.1f, PlayMode.LOOP);
			animStealthJump = animation(reg, 1, 0.1f, PlayMode.LOOP);
			animStealthJumpShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animStealthShoot = animation(reg, 5, 0.05f, PlayMode.NORMAL);
			animStealthDying = animation(dead, 5, 0.1f, PlayMode.NORMAL);
			animStealthDead = animation(dead, 1, 0.1f, PlayMode.LOOP);
		}
	}

	/**
	 * Three animations for each of seven zombie kinds; each kind's own region backs rising and
	 * walking, while all seven share the zombie_dying region.
	 */
	public class AssetZombie {
		public final Animation<TextureRegion> animBoyRising, animBoyWalking, animBoyDying;
		public final Animation<TextureRegion> animGirlRising, animGirlWalking, animGirlDying;
		public final Animation<TextureRegion> animCopRising, animCopWalking, animCopDying;
		public final Animation<TextureRegion> animMummyRising, animMummyWalking, animMummyDying;
		public final Animation<TextureRegion> animMusclesRising, animMusclesWalking, animMusclesDying;
		public final Animation<TextureRegion> animPotsAndPansRising, animPotsAndPansWalking, animPotsAndPansDying;
		public final Animation<TextureRegion> animWeirdoRising, animWeirdoWalking, animWeirdoDying;

		public AssetZombie(TextureAtlas atlas) {
			// A zombie stops rising at key frame index 8 and is dead at dying index 5, so rising
			// has nine frames and dying six, both played once.
			TextureRegion dying = atlas.findRegion("zombie_dying");

			TextureRegion reg = atlas.findRegion("zombie_boy");
			// Nine frames of 0.1 s put a zombie fully up after 0.9 s; dying's six frames take 0.6
			// s.
			animBoyRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			// Walking loops four frames of 0.15 s, a 0.6 s cycle, slower than the hero's 0.4 s
			// run.
			animBoyWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animBoyDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_girl");
			animGirlRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animGirlWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animGirlDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_cop");
			animCopRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animCopWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animCopDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_mummy");
			animMummyRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animMummyWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animMummyDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_muscles");
			animMusclesRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animMusclesWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animMusclesDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_pots_and_pans");
			animPotsAndPansRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animPotsAndPansWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animPotsAndPansDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);

			reg = atlas.findRegion("zombie_weirdo");
			animWeirdoRising = animation(reg, 9, 0.1f, PlayMode.NORMAL);
			animWeirdoWalking = animation(reg, 4, 0.15f, PlayMode.LOOP);
			animWeirdoDying = animation(dying, 6, 0.1f, PlayMode.NORMAL);
		}
	}

	/**
	 * Twelve rock tile regions: a three by three block of top, middle and bottom rows, each split
	 * into left, middle and right, plus left, middle and right pieces for floating ledges; each
	 * field name matches its atlas region name.
	 */
	public class AssetNightRock {
		public final TextureRegion green_top_left, green_top_middle, green_top_right;
		public final TextureRegion green_middle_left, green_middle_middle, green_middle_right;
		public final TextureRegion green_bottom_left, green_bottom_middle, green_bottom_right;
		public final TextureRegion green_float_left, green_float_middle, green_float_right;

		public AssetNightRock(TextureAtlas atlas) {
			green_top_left = atlas.findRegion("green_top_left");
			green_top_middle = atlas.findRegion("green_top_middle");
			green_top_right = atlas.findRegion("green_top_right");
			green_middle_left = atlas.findRegion("green_middle_left");
			green_middle_middle = atlas.findRegion("green_middle_middle");
			green_middle_right = atlas.findRegion("green_middle_right");
			green_bottom_left = atlas.findRegion("green_bottom_left");
			green_bottom_middle = atlas.findRegion("green_bottom_middle");
			green_bottom_right = atlas.findRegion("green_bottom_right");
			green_float_left = atlas.findRegion("green_float_left");
			green_float_middle = atlas.findRegion("green_float_middle");
			green_float_right = atlas.findRegion("green_float_right");
		}
	}

	/**
	 * goldCoin is the region GoldCoin draws, and heart is drawn by WorldRenderer for the hearts
	 * counter.
	 */
	public class AssetPowerUps {
		public final TextureRegion shield, heart, bomb, watch, goldCoin;

		public AssetPowerUps(TextureAtlas atlas) {
			shield = atlas.findRegion("shield");
			heart = atlas.findRegion("heart");
			bomb = atlas.findRegion("bomb");
			watch = atlas.findRegion("watch");
			goldCoin = atlas.findRegion("gold_coin");
		}
	}

	public class AssetLevelDecorations {
		public final TextureRegion tree1, tree2, tallPlant, blankStone, crossStone, fullStone;
		public final TextureRegion fenceLeft, fenceMiddle, fenceRight;
		public final TextureRegion signForward, signQuestion, signSkull, signWrong;
		public final TextureRegion spike, healthBar, coinsContainer, goal;

		public AssetLevelDecorations(TextureAtlas atlas) {
			tree1 = atlas.findRegion("tree1");
			tree2 = atlas.findRegion("tree2");
			tallPlant = atlas.findRegion("tall_plant");
			blankStone = atlas.findRegion("blank_stone");
			crossStone = atlas.findRegion("cross_stone");
			fullStone = atlas.findRegion("full_stone");
			fenceLeft = atlas.findRegion("fence_left");
			fenceMiddle = atlas.findRegion("fence_middle");
			fenceRight = atlas.findRegion("fence_right");
			signForward = atlas.findRegion("sign_forward");
			signQuestion = atlas.findRegion("sign_question");
			signSkull = atlas.findRegion("sign_skull");
			signWrong = atlas.findRegion("sign_wrong");
			spike = atlas.findRegion("spike");
			healthBar = atlas.findRegion("health_bar");
			coinsContainer = atlas.findRegion("coins_container");
			goal = atlas.findRegion("goal");
		}
	}

	/**
	 * The sounds are fetched from the manager after init has loaded them; FILES lists the names
	 * the constructor reads, so the two must change together.
	 */
	public class AssetSounds {
		private static final String[] FILES = {"jump", "gun_shot", "hero_hurt", "pickup_coin_and_power_up",
				"item_purchased", "unearth_zombie_1", "unearth_zombie_2", "unearth_zombie_3", "unearth_zombie_4"};

		public final Sound jump, gunShot, heroHurt, pickupCoinAndPowerUp, itemPurchased;
		public final Sound unearthZombie1, unearthZombie2, unearthZombie3, unearthZombie4;

		public AssetSounds(AssetManager am) {
			jump = am.get("sounds/jump.wav", Sound.class);
			gunShot = am.get("sounds/gun_shot.wav", Sound.class);
			heroHurt = am.get("sounds/hero_hurt.wav", Sound.class);
			pickupCoinAndPowerUp = am.get("sounds/pickup_coin_and_power_up.wav", Sound.class);
			itemPurchased = am.get("sounds/item_purchased.wav", Sound.class);
			unearthZombie1 = am.get("sounds/unearth_zombie_1.wav", Sound.class);
			unearthZombie2 = am.get("sounds/unearth_zombie_2.wav", Sound.class);
			unearthZombie3 = am.get("sounds/unearth_zombie_3.wav", Sound.class);
			unearthZombie4 = am.get("sounds/unearth_zombie_4.wav", Sound.class);
		}
	}

	/**
	 * Loaded the same way as the sounds, but as Music objects, which libGDX streams; FILES and the
	 * constructor's paths must stay in step in the same way.
	 */
	public class AssetMusic {
		private static final String[] FILES = {"action_menu", "main_game_1", "level_complete", "game_over"};

		public final Music actionMenu, mainGame1, levelComplete, gameOver;

		public AssetMusic(AssetManager am) {
			actionMenu = am.get("music/action_menu.wav", Music.class);
			mainGame1 = am.get("music/main_game_1.wav", Music.class);
			levelComplete = am.get("music/level_complete.wav", Music.class);
			gameOver = am.get("music/game_over.wav", Music.class);
		}
	}

	/**
	 * Each font is a separate BitmapFont, so a color set on one, as WorldRenderer does on
	 * selectLevel, leaves the other two unchanged.
	 */
	public class AssetFonts {
		public final BitmapFont levelComplete, heroInfo, selectLevel;

		public AssetFonts() {
			// libGDX's built-in 15px font, scaled to each use
			levelComplete = font(2.0f);
			heroInfo = font(1.0f);
			selectLevel = font(1.5f);
		}

		/**
		 * The scale is set on the font's data, so every later draw is enlarged: 2.0 makes the 15px
		 * glyphs about 30px. Linear filtering smooths the enlarged glyphs.
		 */
		private BitmapFont font(float scale) {
			BitmapFont font = new BitmapFont();
			font.getData().setScale(scale);
			font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
			return font;
		}
	}
}
