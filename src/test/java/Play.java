import static org.robolectric.Shadows.shadowOf;

import act.game.AndroidGameView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.norvefen.MainCanvas;
import com.norvefen.Monster;
import com.norvefen.PlayerRole;
import com.norvefen.view.GameView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import util.RecordManager;
import util.SoundManager;
import util.View;
import yl.act.ActionGameActvity;

/**
 * Starts the game with Robolectric as its host on a 480x320 landscape screen and plays a script
 * against it: mvn -q test -Dtest=Play -Dplay.script=FILE -Dplay.out=DIR. The tests start the game
 * through it too. A class that starts the game needs a VM of its own.
 */
public class Play extends GameTest {
	ActivityController<ActionGameActvity> controller;
	final BitmapHolder screen = new BitmapHolder();
	/**
	 * Shots go here; the directory is made on the first shot.
	 */
	File out = new File(System.getProperty("play.out", "target/play"));

	@Test
	public void play() throws Exception {
		start();
		String script = System.getProperty("play.script");
		// With no script, one shot named start is taken after 1.5 s.
		if (script == null) {
			run("wait 1500");
			run("shot start");
			return;
		}
		List<String> lines = Files.readAllLines(Paths.get(script));
		for (int i = 0; i < lines.size(); i++) {
			// An unreadable line is reported by its 1-based number and skipped, and the script
			// goes on.
			if (!run(lines.get(i))) {
				System.out.println("Play: cannot read line " + (i + 1) + ": " + lines.get(i));
			}
		}
	}

	/**
	 * Builds and resumes the activity and gives the game view its surface.
	 */
	public Play start() throws Exception {
		// The device's decoder: every media source is a short clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		controller = Robolectric.buildActivity(ActionGameActvity.class).setup();
		AndroidGameView view = ActionGameActvity.view;
		// The holder is swapped before the surface callbacks so the game draws into the bitmaps.
		// The callbacks come created first, then changed, as Android calls them.
		Field holder = AndroidGameView.class.getDeclaredField("holder");
		holder.setAccessible(true);
		holder.set(view, screen);
		view.surfaceCreated(screen);
		view.surfaceChanged(screen, 0, view.getWidth(), view.getHeight());
		return this;
	}

	/**
	 * Runs one script line; false when the line can't be read.
	 */
	public boolean run(String line) throws Exception {
		// A blank line splits to [""], matches no case and returns false.
		String[] w = line.trim().split("\\s+");
		try {
			switch (w[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, w);
				frames(2);
				touch(MotionEvent.ACTION_UP, w);
				return true;
			case "down":
				return touch(MotionEvent.ACTION_DOWN, w);
			case "move":
				return touch(MotionEvent.ACTION_MOVE, w);
			case "up":
				return touch(MotionEvent.ACTION_UP, w);
			case "key":
				key(KeyEvent.ACTION_DOWN, w[1]);
				frames(2);
				return key(KeyEvent.ACTION_UP, w[1]);
			case "press":
				return key(KeyEvent.ACTION_DOWN, w[1]);
			case "release":
				return key(KeyEvent.ACTION_UP, w[1]);
			case "wait":
				waitMs(Integer.parseInt(w[1]));
				return true;
			case "pause":
				controller.pause();
				frames(2);
				return true;
			case "resume":
				controller.resume();
				frames(2);
				return true;
			case "shot":
				frames(1);
				out.mkdirs();
				try (FileOutputStream file = new FileOutputStream(new File(out, w[1] + ".png"))) {
					frame().compress(Bitmap.CompressFormat.PNG, 100, file);
				}
				return true;
			}
		} catch (RuntimeException e) {
			// a missing or malformed argument
		}
		return false;
	}

	boolean touch(int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, Integer.parseInt(w[1]),
				Integer.parseInt(w[2]), 0);
		ActionGameActvity.view.dispatchTouchEvent(event);
		// The event came from MotionEvent's pool and is not used after dispatch.
		event.recycle();
		return true;
	}

	boolean key(int action, String name) {
		// Names are as in KeyEvent without the prefix, e.g. DPAD_UP. An unknown name sends
		// nothing.
		int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
		if (code == KeyEvent.KEYCODE_UNKNOWN) {
			return false;
		}
		ActionGameActvity.view.dispatchKeyEvent(new KeyEvent(action, code));
		return true;
	}

	/**
	 * Lets the game run for ms, while the main looper runs what the game posts to it.
	 */
	public void waitMs(long ms) throws InterruptedException {
		// Wall-clock time, so the game keeps running meanwhile; the main looper is idled about
		// every 10 ms.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Waits until the game has drawn n more frames.
	 */
	public void frames(int n) throws InterruptedException {
		// Gives up after 5 s without an error, so a game that stopped drawing shows only in later
		// checks.
		long target = screen.frames + n;
		long end = System.currentTimeMillis() + 5000;
		while (screen.frames < target && System.currentTimeMillis() < end) {
			waitMs(10);
		}
	}

	/**
	 * The last frame the game drew.
	 */
	public Bitmap frame() {
		// This is the lock unlockCanvasAndPost takes, so the copy never mixes two frames.
		synchronized (screen) {
			return screen.shown.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/**
	 * From the start to the main menu: the sound prompt answered, the story skipped.
	 */
	public Play toMainMenu(boolean sound) throws Exception {
		// The bottom corners answer the sound prompt: left is yes, right is no. The tap at 460 305
		// then skips the story.
		frames(25);
		run(sound ? "tap 10 305" : "tap 465 305");
		frames(3);
		run("tap 460 305");
		frames(3);
		return this;
	}

	/**
	 * A saved game as MenuView writes it: 47 ints, here those of a new player who has seen the
	 * tutorials. Fields: 1 gold, 3 max HP, 4 attack, 27 highest stage, 28-33 skill of each key,
	 * 34-39 key used, 40-45 skill owned (1) or equipped (2), 46 tutorials seen.
	 */
	public static int[] record() {
		// Must stay 47 ints, since saved() reads exactly 47 (188 bytes).
		return new int[] { 0, 0, 0, 500, 30, 80, 0, 0, 0, 9, 9, 9, 36, 60, 36, 5, 15, 60, 9, 9, 9,
				72, 36, 60, 0, 80, 248, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
	}

	/**
	 * Starts the game to its main menu with a saved game: record() with the given pairs of field
	 * and value.
	 */
	public Play startSaved(int... fieldValues) throws Exception {
		// The record is written only once the main menu is up.
		start().toMainMenu(false);
		int[] record = record();
		// Pairs of index and value: startSaved(1, 100, 27, 3) sets gold 100 and highest stage 3.
		// An odd count throws.
		for (int i = 0; i < fieldValues.length; i += 2) {
			record[fieldValues[i]] = fieldValues[i + 1];
		}
		save(record);
		return this;
	}

	public static void save(int[] record) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int value : record) {
			out.writeInt(value);
		}
		RecordManager.saveRmsValue("playerInformation", bytes.toByteArray());
	}

	public static int[] saved() throws Exception {
		DataInputStream in = new DataInputStream(
				new ByteArrayInputStream(RecordManager.getRmsValue("playerInformation")));
		// A record shorter than 47 ints throws EOFException.
		int[] record = new int[47];
		for (int i = 0; i < record.length; i++) {
			record[i] = in.readInt();
		}
		return record;
	}

	/**
	 * From the main menu to stage n through the stage select, until the stage is played.
	 */
	public Play enterStage(int n) throws Exception {
		run("tap 300 120");
		frames(10);
		for (int i = 0; i < n; i++) {
			run("key DPAD_RIGHT");
			// Each step waits up to 200 frames for the view's private right flag to clear. A wait
			// that runs out is not reported.
			until(() -> !(Boolean) field(topView(), "right"), 200);
		}
		run("tap 240 140");
		// Waits up to 300 frames; the result is not checked.
		until(() -> GameView.gameView != null && GameView.gameView.state == GameView.GAME_ING, 300);
		return this;
	}

	public interface Check {
		boolean holds() throws Exception;
	}

	/**
	 * Lets the game run until the check holds, for at most that many frames.
	 */
	public boolean until(Check check, int frames) throws Exception {
		// Checks before each frame and once after the last: frames + 1 checks in all, one when
		// frames is 0.
		for (int i = 0; i < frames; i++) {
			if (check.holds()) {
				return true;
			}
			frames(1);
		}
		return check.holds();
	}

	/**
	 * Holds a finger at (x, y), moving it on the spot each frame as a real finger does, until the
	 * check holds or the frames run out; then lifts it.
	 */
	public boolean hold(int x, int y, Check check, int frames) throws Exception {
		run("down " + x + " " + y);
		boolean held = until(() -> {
			run("move " + x + " " + y);
			return check.holds();
		}, frames);
		// The finger is lifted whether or not the check held.
		run("up " + x + " " + y);
		return held;
	}

	public static PlayerRole player() {
		return GameView.gameView.playerRole;
	}

	/**
	 * The nearest monster on the map, or null.
	 */
	public static Monster nearestMonster() {
		Monster nearest = null;
		Vector entities = GameView.gameView.map.getEntitys();
		for (int i = 0; i < entities.size(); i++) {
			if (entities.elementAt(i) instanceof Monster) {
				Monster monster = (Monster) entities.elementAt(i);
				// Goes by horizontal distance only; on a tie the earlier monster stays.
				if (nearest == null || Math.abs(monster.getX() - player().getX())
						< Math.abs(nearest.getX() - player().getX())) {
					nearest = monster;
				}
			}
		}
		return nearest;
	}

	/**
	 * Plays as a player would: walks to the nearest monster with the pad and attacks it, until the
	 * stage's monsters are down or the frames run out. A hint or a talk is closed with a tap.
	 */
	public boolean fight(int frames) throws Exception {
		// Done once the player's count reaches the stage's monster number.
		for (int i = 0; i < frames && player().getMonNumber() < GameView.gameView.getMonsterNum(); i++) {
			if (!(Boolean) field(GameView.gameView, "lockLogic")) {
				// A hint or talk is up. y = 277 - (rectY + 2) * 19, so rectY 0 taps at y 239.
				run("tap 340 " + (277 - ((Integer) field(GameView.gameView, "rectY") + 2) * 19));
				continue;
			}
			Monster monster = nearestMonster();
			if (monster == null) {
				break;
			}
			int dx = monster.getX() - player().getX();
			boolean facingLeft = player().getDir() == 2;
			// If farther than 30 px or facing away, walk with the pad: 2 frames when far, 1 just
			// to turn. Otherwise, attack.
			if (Math.abs(dx) > 30 || (dx < 0) != facingLeft) {
				run(dx > 0 ? "down 120 240" : "down 40 240");
				frames(Math.abs(dx) > 30 ? 2 : 1);
				run("up 120 240");
			} else {
				run("tap 440 240");
			}
		}
		run("up 120 240");
		return player().getMonNumber() >= GameView.gameView.getMonsterNum();
	}

	/**
	 * The MediaPlayer of SoundManager's current music, or null.
	 */
	public static MediaPlayer music() throws Exception {
		Object player = field(SoundManager.getInstance(), "player");
		return player == null ? null : (MediaPlayer) field(player, "mediaPlayer");
	}

	/**
	 * A field of the game that the game keeps to itself.
	 */
	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees the object's own class only; a field declared in a superclass
		// throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * True when every pixel of the frame has one colour.
	 */
	public static boolean blank(Bitmap frame) {
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				// Every pixel is compared with the top-left one.
				if (frame.getPixel(x, y) != frame.getPixel(0, 0)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The view that gets the game's input: the last of MainCanvas's chain.
	 */
	public static View topView() throws Exception {
		View view = (View) field(MainCanvas.canvas, "view");
		// The deepest child is the one that gets input.
		while (view.getChildView() != null) {
			view = view.getChildView();
		}
		return view;
	}

	/**
	 * The device's screen: a holder whose canvas draws on a 480x320 bitmap.
	 */
	static class BitmapHolder implements SurfaceHolder {
		/**
		 * The game draws into drawing, and each post copies it to shown under the lock. This lets
		 * frame() read a whole frame while the next one is drawn.
		 */
		final Bitmap drawing = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		final Bitmap shown = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		/**
		 * Read by the test thread while the game posts frames.
		 */
		volatile long frames;

		public Canvas lockCanvas() {
			// A fresh canvas on the whole bitmap each time; the dirty rectangle is ignored.
			return new Canvas(drawing);
		}

		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				new Canvas(shown).drawBitmap(drawing, 0, 0, null);
			}
			frames++;
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Surface getSurface() {
			return null;
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, 480, 320);
		}
	}
}
