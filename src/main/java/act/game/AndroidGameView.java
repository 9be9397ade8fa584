/*
 * Adapts Android's surface, touch, key and sound APIs to a MainCanvas game object that draws
 * through a javax.microedition.lcdui-style Graphics wrapper. Touch and key events become
 * MainCanvas pointer and key calls. repaint locks the surface canvas, points the shared Graphics
 * at it, lets MainCanvas paint, then posts the frame. MainCanvas is built on the first
 * surfaceCreated and only notified on later surface changes, so input, pause and surfaceDestroyed
 * need a surface to have been created first; initSounds must run before loadSfx or play.
 */
package act.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvefen.MainCanvas;
import com.norvefen.view.LogoView;

import java.lang.reflect.Method;
import java.util.HashMap;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import yl.act.ActionGameActvity;

public class AndroidGameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Set by the constructor and returned by getInstance, so the most recently constructed view
	 * wins.
	 */
	public static AndroidGameView instance;
	public static AndroidGameView view;
	private SurfaceHolder holder;
	private MainCanvas mainCanvas;
	/**
	 * One Graphics is reused for every repaint; only its canvas field is repointed at each newly
	 * locked canvas.
	 */
	private Graphics g = new Graphics();
	private Paint paint = new Paint();
	private boolean init = true;
	private int[] pointData = new int[10];
	Context context;
	private MediaPlayer music;
	private SoundPool soundPool;
	/**
	 * Maps caller-chosen sound IDs to the sample IDs that SoundPool.load returns.
	 */
	private HashMap<Integer, Integer> soundPoolMap;

	/**
	 * Music stream volume read once in initSounds and passed unchanged as both left and right
	 * volume to play.
	 */
	int streamVolume;
	public int width, height;

	public AndroidGameView(Context context) {
		super(context);
		this.context = context;
		instance = this;
		setFocusable(true);
		setFocusableInTouchMode(true);
		holder = getHolder();
		holder.addCallback(this);
	}

	public static AndroidGameView getInstance() {
		return instance;
	}

	/**
	 * Throws ClassCastException if the view was constructed with any other kind of Context.
	 */
	public ActionGameActvity getActvityInstance() {
		return (ActionGameActvity) context;
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		Log.e("XY", x + " , " + y);
		// Reset to pointer 0 on every event; only the second pointer's cases switch it to 1 before
		// calling MainCanvas.
		mainCanvas.point = 0;
		// getAction() is compared without masking, so the pointer index is part of the value:
		// POINTER_2 cases match only pointer index 1, and an unlisted code such as a third pointer
		// going down falls to default and is sent as a release.
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mainCanvas.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			mainCanvas.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		// A non-primary pointer lifting is handled as a release.
		case MotionEvent.ACTION_POINTER_UP:
			mainCanvas.pointerReleased(x, y);
			break;
		case MotionEvent.ACTION_OUTSIDE:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mainCanvas.pointerPressed(x, y);
			break;
		// getX(int) and getY(int) are looked up by reflection, and if that fails the coordinates of
		// pointer 0 are used.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// second pointer down: read the coordinates of pointer index 1
			mainCanvas.point = 1;
			try {
				Method m = MotionEvent.class.getMethod("getX", int.class);
				if (m != null) {
					// rs is a boxed float and intValue truncates, for example 120.7 becomes 120.
					Object rs = m.invoke(motionEvent, 1);
					if (rs instanceof Number) {
						x = ((Number) rs).intValue();
					}
				}
				m = MotionEvent.class.getMethod("getY", int.class);
				if (m != null) {
					Object rs = m.invoke(motionEvent, 1);
					if (rs instanceof Number) {
						y = ((Number) rs).intValue();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mainCanvas.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
			// second pointer up: read the coordinates of pointer index 1
			mainCanvas.point = 1;
			try {
				Method m = MotionEvent.class.getMethod("getX", int.class);
				if (m != null) {
					Object rs = m.invoke(motionEvent, 1);
					if (rs instanceof Number) {
						x = ((Number) rs).intValue();
					}
				}
				m = MotionEvent.class.getMethod("getY", int.class);
				if (m != null) {
					Object rs = m.invoke(motionEvent, 1);
					if (rs instanceof Number) {
						y = ((Number) rs).intValue();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mainCanvas.pointerReleased(x, y);
			break;
		default:
			mainCanvas.pointerReleased(x, y);
			break;
		}
		// Consuming every event keeps the gesture's later MOVE and UP events coming to this view.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The keyCode parameter is ignored; unmapped keys reach MainCanvas as 0.
		mainCanvas.keyPressed(getKeyCode(keyEvent));
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		mainCanvas.keyReleased(getKeyCode(keyEvent));
		return true;
	}

	// maps Android key codes to the game's key codes
	private int getKeyCode(KeyEvent keyEvent) {
		int i = 0;
		int j = keyEvent.getKeyCode();
		switch (j) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			i = -5;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			i = -3;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			i = -4;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			i = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			i = -2;
			break;
		// Ends the whole process immediately, before any key code is returned.
		case KeyEvent.KEYCODE_BACK:
			System.exit(0);
			break;
			
		}

		return i;
	}

	/**
	 * The Displayable and region arguments are not used; the whole surface is redrawn each call.
	 */
	public void repaint(final Displayable command, int x, int y, int width,
			int height) {
		Canvas canvas = null;

		try {

			// lockCanvas returns null while no surface exists, in which case nothing is painted or
			// posted.
			canvas = holder.lockCanvas(null);

			if (canvas != null && mainCanvas != null) {
				synchronized (holder) {
					g.canvas = canvas;
					mainCanvas.paint(g);
				}
			}
		} finally {
			// Posting in finally releases the lock even when paint throws.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format,
			int width, int height) {
		System.out.println("surfaceChanged");
		System.out.println(width + "," + height);
		this.width = width;
		this.height = height;

	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		System.out.println("surfaceCreated");
		this.width = getWidth();
		this.height = getHeight();
		// Later creations, such as returning from the background, resume the existing game through
		// showNotify.
		if (mainCanvas == null) {
			mainCanvas = new MainCanvas();
			mainCanvas.appendView(new LogoView(mainCanvas));
		} else {
			mainCanvas.showNotify();
		}
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// MainCanvas is kept, so the next surfaceCreated resumes it rather than rebuilding it.
		mainCanvas.hideNotify();

	}

	public void initSounds() {
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void loadSfx(int raw, int ID) {
		// ID is also passed as SoundPool.load's priority argument.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	public void play(int sound, int uLoop) {
		// Unboxing throws NullPointerException for a sound ID never loaded; per SoundPool, uLoop 0
		// plays once and -1 loops forever.
		soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, uLoop, 1f);
	}


	public void pause() {
		mainCanvas.pause();
	}

}
