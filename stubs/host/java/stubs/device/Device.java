package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.AlarmManager;
import android.app.QueuedWork;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Stream;
import java.util.TreeMap;
import java.util.TreeSet;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.ISpriteCacheAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.basic.SpriteCacheManager;
import com.draviria.core.ui.basic.SpriteCacheManager.SpriteCacheType;
import com.draviria.westbound.AndroidGame;

import stubs.gdx.StandInGL20;

/**
 * Stand-in for the device, under Robolectric: it builds the launcher activity, plays the GL thread's part (surface
 * created and changed, then frames) with the renderer stand-in, delivers taps and the back key to the game's view (or a
 * tap to a button of a dialog of the device shown over it), and tells what the screen shows as text. Made with
 * {@link #withData}, it keeps the app's data (its preferences, files and databases) from one run to the next in a
 * folder, as a device keeps them between starts; otherwise each run is a new install. The player can leave
 * the app, come back and close it; the device tells the alarms that the app has set.
 */
public class Device {

	public final ActivityController<AndroidGame> controller;
	public final AndroidGame activity;
	private final AndroidGraphics graphics;
	private final javax.microedition.khronos.opengles.GL10 platformGL = StandInGL20.platformGL();
	private static final Duration FRAME_TIME = Duration.ofMillis(50);

	public Device() {
		GdxNativesLoader.disableNativesLoading = true;
		controller = Robolectric.buildActivity(AndroidGame.class).setup().windowFocusChanged(true);
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(platformGL, null);
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		graphics.onSurfaceChanged(platformGL, display.widthPixels, display.heightPixels);
		frame();
	}

	/** The device with the app's data as an earlier run left it in the folder (none there: a new install). */
	public static Device withData(File folder) throws IOException {
		if (folder.isDirectory())
			copy(folder.toPath(), dataDir());
		return new Device();
	}

	/** Keeps the app's data in the folder, for the next run. */
	public void saveData(File folder) throws IOException {
		QueuedWork.waitToFinish();
		if (folder.exists())
			try (Stream<Path> paths = Files.walk(folder.toPath())) {
				for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
					Files.delete(path);
			}
		copy(dataDir(), folder.toPath());
	}

	private static Path dataDir() {
		return Paths.get(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
	}

	private static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path))
					Files.createDirectories(target);
				else
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * One frame of the GL thread, then what the main thread has queued. The device's clock, which Robolectric holds
	 * still and libGDX reads its frame time from, first moves on by a frame's time, a twentieth of a second.
	 */
	public void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(FRAME_TIME);
		graphics.onDrawFrame(platformGL);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/** Frames at about 20 a second, for the given time. */
	public void waitSeconds(double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		do {
			frame();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** A finger down and up at a screen pixel (origin top left, as on the device). */
	public void touch(float x, float y) {
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		frame();
	}

	/** A finger put down at one screen pixel, drawn to another in ten steps of a frame each, and lifted there. */
	public void drag(float fromX, float fromY, float toX, float toY) {
		View view = graphics.getView();
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		frame();
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10,
					fromY + (toY - fromY) * step / 10, 0));
			frame();
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 550, MotionEvent.ACTION_UP, toX, toY, 0));
		frame();
	}

	/** The player leaves the game for the home screen: the activity pauses and stops. */
	public void leave() {
		controller.pause().stop();
	}

	/** The player comes back to the game: the activity restarts and resumes. */
	public void comeBack() {
		controller.restart().start().resume();
		frame();
	}

	/** The player closes the game: the activity finishes, pauses, stops and is destroyed. */
	public void close() {
		activity.finish();
		controller.pause().stop().destroy();
	}

	/** The notifications that the app has set on the device (its alarms), by the seconds to go, with what each carries. */
	public String alarms() {
		StringBuilder out = new StringBuilder("== Alarms set on the device\n");
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
			Bundle extras = shadowOf(alarm.operation).getSavedIntent().getExtras();
			out.append("in ").append((alarm.triggerAtTime - System.currentTimeMillis() + 500) / 1000).append(" s:");
			for (String key : new TreeSet<String>(extras.keySet()))
				out.append(' ').append(key).append('=').append(extras.get(key));
			out.append('\n');
		}
		return out.toString();
	}

	/**
	 * Taps the button of that text on a dialog of the device shown over the game, or else the middle of the first
	 * visible actor, popups first, whose name or text (or asset id, for a thing of the town) is the given one.
	 */
	public boolean tap(String nameOrText) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View button = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), nameOrText) : null;
			if (button != null) {
				button.performClick();
				frame();
				return true;
			}
		}
		for (Stage stage : new Stage[] { KiwiGame.uiStage, KiwiGame.gameStage }) {
			Actor actor = find(stage.getRoot(), nameOrText);
			if (actor != null) {
				tap(actor);
				return true;
			}
		}
		return false;
	}

	/** Taps the middle of an actor on a stage. */
	public void tap(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		touch(point.x, point.y);
	}

	/** The back key, to the dialog of the device shown over the game (which it closes), or else to the game. */
	public void back() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing()) {
				dialog.onBackPressed();
				frame();
				return;
			}
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/**
	 * What the screen shows: the dialogs of the device shown over the game (Android's, with their texts), the visible
	 * actors of the popup and HUD stage, then the town's ground and its visible actors, with their texts; and whether
	 * the game has closed to be started again (as for a location switch).
	 */
	public String screen() {
		StringBuilder out = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.append("== Dialog of the device (").append(dialog.getClass().getSimpleName()).append(")\n");
				describe(dialog.getWindow().getDecorView(), out);
			}
		}
		out.append("== HUD and popups (uiStage)\n");
		describe(KiwiGame.uiStage.getRoot(), 0, out);
		out.append("== Town (gameStage)\n").append(ground()).append('\n');
		describe(KiwiGame.gameStage.getRoot(), 0, out);
		if (activity.isFinishing())
			out.append("== The game has closed and asked to be started again (in location ")
					.append(activity.getPreference().getString("current_location")).append(")\n");
		return out.toString();
	}

	/** The ground, which the town draws from a sprite cache: the base tiles with an image, by the tile they lie on. */
	private static String ground() {
		Map<String, Integer> kinds = new TreeMap<String, Integer>();
		int count = 0;
		for (ISpriteCacheAsset baseTile : SpriteCacheManager.getAssets(SpriteCacheType.BASETILES)) {
			if (baseTile.getTextureRegion() == null)
				continue;
			Actor tile = KiwiGame.gameStage.baseTileGroup.hit(baseTile.getX() + baseTile.getWidth() / 2,
					baseTile.getY() + TiledAsset.getTileWidth() / 4f, false);
			kinds.merge(tile == null ? "off the map" : ((CoreTileActor) tile).getTileType().toString().toLowerCase(), 1, Integer::sum);
			count++;
		}
		return "Ground: " + count + " base tiles " + kinds;
	}

	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(view instanceof Button ? "  Button \"" : "  Text \"").append(((TextView) view).getText()).append("\"\n");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			describe(((ViewGroup) view).getChildAt(i), out);
	}

	private static View findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Actor find(Actor actor, String nameOrText) {
		if (!actor.isVisible())
			return null;
		if (actor instanceof Group) {
			// children drawn last lie on top
			for (int i = ((Group) actor).getChildren().size - 1; i >= 0; i--) {
				Actor found = find(((Group) actor).getChildren().get(i), nameOrText);
				if (found != null)
					return found;
			}
		}
		return nameOrText.equals(actor.getName()) || nameOrText.equals(text(actor)) || actor instanceof PlaceableActor
				&& ((PlaceableActor) actor).userAsset != null && nameOrText.equals(((PlaceableActor) actor).userAsset.getAsset().id) ? actor : null;
	}

	private static String text(Actor actor) {
		if (actor instanceof Label)
			return ((Label) actor).getText().toString();
		if (actor instanceof TextButton)
			return ((TextButton) actor).getText().toString();
		return null;
	}

	private static void describe(Group group, int depth, StringBuilder out) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible())
				continue;
			StringBuilder children = new StringBuilder();
			if (actor instanceof Group && !(actor instanceof TextButton))
				describe((Group) actor, depth + 1, children);
			if (actor.getWidth() == 0 && actor.getHeight() == 0 && children.length() == 0)
				continue;
			for (int i = 0; i < depth; i++)
				out.append("  ");
			out.append(actor.getClass().getSimpleName().isEmpty() ? actor.getClass().getName()
					: actor.getClass().getSimpleName());
			if (actor instanceof PlaceableActor && ((PlaceableActor) actor).userAsset != null) {
				UserAsset userAsset = ((PlaceableActor) actor).userAsset;
				out.append(" <").append(userAsset.getAsset().id).append(' ').append(userAsset.getState().name).append('>');
			} else if (actor.getName() != null)
				out.append(" [").append(actor.getName()).append(']');
			String text = text(actor);
			if (text != null)
				out.append(" \"").append(text.replace('\n', ' ')).append('"');
			out.append(String.format(" @%.0f,%.0f %.0fx%.0f%n", actor.getX(), actor.getY(), actor.getWidth(),
					actor.getHeight()));
			out.append(children);
		}
	}
}
