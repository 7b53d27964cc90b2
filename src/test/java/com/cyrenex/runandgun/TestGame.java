package com.cyrenex.runandgun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.cyrenex.runandgun.desktop.DesktopActionResolver;
import com.cyrenex.runandgun.game.LevelBuilder.BLOCK_TYPE;
import com.cyrenex.runandgun.game.WorldController;
import com.cyrenex.runandgun.screens.AbstractGameScreen;
import com.cyrenex.runandgun.screens.DirectedGame;
import com.cyrenex.runandgun.util.ActionResolver;
import com.cyrenex.runandgun.util.AudioManager;
import com.cyrenex.runandgun.util.SaveManager;

/**
 * The real game on the headless backend, driven as a player drives it: GL is a mock that accepts
 * every call, frames are 1/60 s, and buttons are pressed by firing the events their listeners
 * take. The working directory is target/, so the save is target/bin/save.json.
 */
public final class TestGame {

	public static RunAndGunMain game;
	public static ActionResolver actionResolver;
	public static Application app;
	public static Net net;
	public static Input input;
	private static InputProcessor processor;

	private TestGame() {
	}

	/** The game on the menu, from the default save, with no calls recorded on the mocks yet. */
	public static synchronized RunAndGunMain start() {
		if (game == null) {
			boot();
			game = newGame();
		}
		resetSave();
		clearInvocations(app, net, actionResolver);
		when(app.getType()).thenReturn(ApplicationType.HeadlessDesktop);
		game.setScreen(new com.cyrenex.runandgun.screens.MenuScreen(game), null);
		return game;
	}

	/** Sets up the backend with mocks for GL, graphics, input, the app and the network. */
	static void boot() {
		new HeadlessApplication(new ApplicationAdapter() {
		}, new HeadlessApplicationConfiguration());
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(),
				eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(),
				eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		when(graphics.getBackBufferWidth()).thenReturn(800);
		when(graphics.getBackBufferHeight()).thenReturn(480);
		Gdx.graphics = graphics;
		input = mock(Input.class);
		doAnswer(inv -> processor = inv.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
		app = mock(Application.class);
		Gdx.app = app;
		net = mock(Net.class);
		Gdx.net = net;
		SaveManager.instance.getAllData().clear();
		Gdx.files.local("bin/save.json").delete();
	}

	/** A game created as the desktop launcher creates it, with a spy on the desktop stand-in. */
	static RunAndGunMain newGame() {
		actionResolver = spy(new DesktopActionResolver());
		RunAndGunMain newGame = new RunAndGunMain(actionResolver);
		newGame.create();
		return newGame;
	}

	/** The default save, and the mute flags AudioManager read from it. */
	public static void resetSave() {
		SaveManager.instance.getAllData().clear();
		SaveManager.instance.initializeDefaults1();
		SaveManager.instance.initializeDefaults2();
		SaveManager.instance.initializeDefaults3();
		SaveManager.instance.initializeDefaults4();
		SaveManager.instance.initializeDefaults5();
		AudioManager.instance.isMusicMuted = false;
		AudioManager.instance.isSoundMuted = false;
	}

	public static <T> T save(String key) {
		return SaveManager.instance.loadDataValue(key, Object.class);
	}

	/** From the menu through hero and level select into the level, which must be unlocked. */
	public static WorldController playLevel(int level) {
		SaveManager.instance.saveDataValue("firstTimePlaying", false);
		press("play");
		press("play_select");
		if (level != 1) press("level_" + level);
		press("play_select");
		step(1);
		return world();
	}

	/** Steps until the condition holds, failing after the given number of frames. */
	public static void stepUntil(java.util.function.BooleanSupplier condition, int maxFrames) {
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			game.render();
		}
		assertTrue(condition.getAsBoolean(), "condition not met in " + maxFrames + " frames");
	}

	/**
	 * Writes levels/level-N_items.png and _characters.png under the working directory, where
	 * WorldController and LevelBuilder find them first. One character a pixel: H hero, G goal,
	 * Z boy and M muscles zombie go to the characters layer; the rest to the items layer.
	 */
	public static void writeLevel(int number, String... rows) {
		Pixmap items = new Pixmap(rows[0].length(), rows.length, Pixmap.Format.RGBA8888);
		Pixmap characters = new Pixmap(rows[0].length(), rows.length, Pixmap.Format.RGBA8888);
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				BLOCK_TYPE type = LEVEL_KEY.get(c);
				int color = type == null ? 0x010203ff : type.getColor();
				boolean character = "HGZM".indexOf(c) >= 0;
				(character ? characters : items).drawPixel(x, y, color);
				(character ? items : characters).drawPixel(x, y, BLOCK_TYPE.EMPTY.getColor());
			}
		}
		PixmapIO.writePNG(Gdx.files.local("levels/level-" + number + "_items.png"), items);
		PixmapIO.writePNG(Gdx.files.local("levels/level-" + number + "_characters.png"), characters);
		items.dispose();
		characters.dispose();
	}

	private static final java.util.Map<Character, BLOCK_TYPE> LEVEL_KEY = java.util.Map.ofEntries(
			java.util.Map.entry('.', BLOCK_TYPE.EMPTY), java.util.Map.entry('#', BLOCK_TYPE.NIGHTROCKTOP),
			java.util.Map.entry('f', BLOCK_TYPE.NIGHTROCKFLOAT), java.util.Map.entry('L', BLOCK_TYPE.NIGHTROCKMIDDLELEFT),
			java.util.Map.entry('m', BLOCK_TYPE.NIGHTROCKMIDDLE), java.util.Map.entry('B', BLOCK_TYPE.NIGHTROCKBOTTOM),
			java.util.Map.entry('^', BLOCK_TYPE.SPIKE), java.util.Map.entry('c', BLOCK_TYPE.GOLDCOIN),
			java.util.Map.entry('s', BLOCK_TYPE.SHIELD), java.util.Map.entry('h', BLOCK_TYPE.HEART),
			java.util.Map.entry('b', BLOCK_TYPE.BOMB), java.util.Map.entry('w', BLOCK_TYPE.WATCH),
			java.util.Map.entry('F', BLOCK_TYPE.FENCELEFT), java.util.Map.entry('T', BLOCK_TYPE.TREE1),
			java.util.Map.entry('H', BLOCK_TYPE.HERO_SPAWNPOINT), java.util.Map.entry('G', BLOCK_TYPE.GOAL),
			java.util.Map.entry('Z', BLOCK_TYPE.ZOMBIEBOY_SPAWNPOINT),
			java.util.Map.entry('M', BLOCK_TYPE.ZOMBIEMUSCLES_SPAWNPOINT));

	public static void step(int frames) {
		for (int i = 0; i < frames; i++) {
			game.render();
		}
	}

	public static Stage stage() {
		return (Stage) processor;
	}

	public static AbstractGameScreen screen() {
		return field(game, DirectedGame.class, "currScreen");
	}

	public static WorldController world() {
		return field(screen(), screen().getClass(), "worldController");
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The buttons of the current screen built from the named style that a player can see. */
	public static List<Button> buttons(String style) {
		ButtonStyle buttonStyle = game.gameSkin.get(style, ButtonStyle.class);
		List<Button> found = new ArrayList<>();
		collect(stage().getRoot(), buttonStyle, found);
		return found;
	}

	private static void collect(Group group, ButtonStyle style, List<Button> found) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof Button && ((Button) actor).getStyle() == style) found.add((Button) actor);
			if (actor instanceof Group) collect((Group) actor, style, found);
		}
	}

	public static Button button(String style) {
		List<Button> found = buttons(style);
		found.removeIf(Button::isDisabled);
		assertEquals(1, found.size(), "shown and enabled buttons of style " + style);
		return found.get(0);
	}

	/** Whether an image of the named drawable shows on the current screen. */
	public static boolean shownImage(String drawable) {
		return images(drawable) > 0;
	}

	/** How many images of the named drawable show on the current screen. */
	public static int images(String drawable) {
		return images(stage().getRoot(), game.gameSkin.getDrawable(drawable));
	}

	private static int images(Group group, Drawable drawable) {
		int count = 0;
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof Image && ((Image) actor).getDrawable() == drawable) count++;
			if (actor instanceof Group) count += images((Group) actor, drawable);
		}
		return count;
	}

	public static boolean shown(String style) {
		return !buttons(style).isEmpty();
	}

	/** A click: the change event a button fires when clicked. */
	public static void press(String style) {
		button(style).fire(new ChangeEvent());
	}

	/** The touch the on-screen Ready, Jump and Shoot buttons listen to. */
	public static void touch(String style, InputEvent.Type type) {
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(stage());
		button(style).fire(event);
	}
}
