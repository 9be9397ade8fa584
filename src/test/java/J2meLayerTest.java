/*
 * Checks the MIDP drawing, record store, media and helper calls the game relies on, each against
 * pixels or values worked out by hand. Images are decoded from PNG bytes, drawn through a Graphics
 * whose canvas is set straight onto a plain bitmap, and read back pixel by pixel. Music is checked
 * on the Android MediaPlayer behind a Player, which is read by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import act.game.AndroidGameView;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import device.Util;
import util.Constant;
import util.Tools;

/**
 * The rules of the J2ME layer that the game's screens rest on.
 */
public class J2meLayerTest extends GameTest {
	/**
	 * Opaque ARGB colours, all different, so a pixel read back can be compared exactly and shows
	 * where each source pixel landed.
	 */
	static final int R = 0xffff0000, G = 0xff00ff00, B = 0xff0000ff, Y = 0xffffff00, C = 0xff00ffff,
			M = 0xffff00ff;

	/**
	 * Builds a game view on the application before each test, ahead of any J2ME call.
	 */
	@Before
	public void view() {
		new AndroidGameView(RuntimeEnvironment.getApplication());
	}

	@Test
	public void regionsTurnAndAnchorAsOnMidp() {
		// A 3x2 source whose top row is R G B and whose bottom row is Y C M.
		Bitmap source = Bitmap.createBitmap(new int[] { R, G, B, Y, C, M }, 3, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The bitmap is round-tripped through PNG so that createImage goes through its
		// byte-decoding path.
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		Image image = Image.createImage(png.toByteArray(), 0, png.size());
		// One row per MIDP transform value in Sprite order; for example, 5 turns the image a
		// quarter turn clockwise, so its first row is the left column read bottom up, Y then R,
		// and values 4 to 7 swap width and height, giving width 2.
		int[][] expected = { { R, G, B, Y, C, M }, { Y, C, M, R, G, B }, { B, G, R, M, C, Y },
				{ M, C, Y, B, G, R }, { R, Y, G, C, B, M }, { Y, R, C, G, M, B }, { B, M, G, C, R, Y },
				{ M, B, C, G, Y, R } };
		for (int transform = 0; transform < 8; transform++) {
			Image turned = Image.createImage(image, 0, 0, 3, 2, transform);
			assertEquals(transform < 4 ? 3 : 2, turned.getWidth());
			assertArrayEquals("transform " + transform, expected[transform], pixels(turned.getBitmap()));
		}
		Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Graphics g = graphics(screen);
		// The region x 1..2, y 0..1 holds G B over C M; anchored by its bottom right at (10,10),
		// it covers x and y 8..9, so (8,8) is G, (9,9) is M and (10,10) stays transparent 0.
		g.drawRegion(image, 1, 0, 2, 2, 0, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(G, screen.getPixel(8, 8));
		assertEquals(M, screen.getPixel(9, 9));
		assertEquals(0, screen.getPixel(10, 10));
		// Centring the 3x2 image on (10,10) puts its left at 10 - 3/2 = 9 and its top at 10 - 2/2
		// = 9, so its top-left R overwrites M at (9,9).
		g.drawImage(image, 10, 10, Graphics.HCENTER | Graphics.VCENTER);
		assertEquals(R, screen.getPixel(9, 9));
	}

	@Test
	public void textIsPlacedByItsAnchorAndMeasuredByItsFont() {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		assertTrue(font.getHeight() > Font.getFont(0, 0, Font.SIZE_SMALL).getHeight());
		assertTrue(font.stringWidth("WW") > font.stringWidth("W"));
		// Each row holds an anchor and the offset from the anchor point (50,30) to the top-left of
		// the box the text must fit in; TOP|RIGHT, for one, shifts left by the full string width.
		int[][] anchors = { { Graphics.TOP | Graphics.LEFT, 0, 0 },
				{ Graphics.TOP | Graphics.RIGHT, -font.stringWidth("HH"), 0 },
				{ Graphics.BASELINE | Graphics.HCENTER, -font.stringWidth("HH") / 2, -font.getBaselinePosition() },
				{ Graphics.BOTTOM | Graphics.LEFT, 0, -font.getHeight() } };
		for (int[] anchor : anchors) {
			Bitmap screen = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
			Graphics g = graphics(screen);
			g.setFont(font);
			// The colour has no alpha byte; the fill test below shows that setColor makes it
			// opaque, so the drawn text reads as non-zero.
			g.setColor(0xffffff);
			g.drawString("HH", 50, 30, anchor[0]);
			int[] ink = ink(screen);
			int left = 50 + anchor[1], top = 30 + anchor[2];
			// Only containment is checked, not exact edges, because glyph ink need not touch the
			// box.
			assertTrue(ink[0] >= left && ink[2] <= left + font.stringWidth("HH"));
			assertTrue(ink[1] >= top && ink[3] <= top + font.getHeight());
		}
	}

	@Test
	public void aClipIsReplacedBySetClipAndNarrowedByClipRect() {
		Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Graphics g = graphics(screen);
		g.setClip(0, 0, 10, 10);
		// setClip replaces the first clip outright, so (5,5), which lies inside that first clip,
		// stays blank after the fill.
		g.setClip(20, 20, 10, 10);
		// clipRect intersects: x 20..30 with 25..35 gives 25..30, and y 20..30 with 15..25 gives
		// 20..25, hence 25, 20, 5, 5.
		g.clipRect(25, 15, 10, 10);
		assertArrayEquals(new int[] { 25, 20, 5, 5 },
				new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
		g.setColor(0x123456);
		g.fillRect(0, 0, 40, 40);
		// 0x123456 lands as 0xff123456; (22,22) lay inside the setClip area but was cut away by
		// clipRect.
		assertEquals(0xff123456, screen.getPixel(27, 22));
		assertEquals(0, screen.getPixel(22, 22));
		assertEquals(0, screen.getPixel(5, 5));
	}

	@Test
	public void recordsOutliveTheirStoreAndBadRequestsAreRefused() throws Exception {
		RecordStore store = RecordStore.openRecordStore("test", true);
		// Record ids start at 1 and rise by one with each add.
		assertEquals(1, store.addRecord(new byte[] { 1, 2, 3 }, 0, 3));
		assertEquals(2, store.addRecord(new byte[] { 4 }, 0, 1));
		// Replaces record 1 with two bytes taken from offset 1, so it reads back as 8, 7.
		store.setRecord(1, new byte[] { 9, 8, 7 }, 1, 2);
		store.closeRecordStore();
		// Opening the closed store with create set to false shows that the records were kept.
		RecordStore again = RecordStore.openRecordStore("test", false);
		assertEquals(2, again.getNumRecords());
		assertArrayEquals(new byte[] { 8, 7 }, again.getRecord(1));
		assertArrayEquals(new byte[] { 4 }, again.getRecord(2));
		// An id past the last record, and id 0, must both raise RecordStoreException.
		refused(() -> again.getRecord(3));
		refused(() -> again.setRecord(0, new byte[1], 0, 1));
		// After deletion, the store can neither be opened without create nor deleted a second
		// time.
		RecordStore.deleteRecordStore("test");
		refused(() -> RecordStore.openRecordStore("test", false));
		refused(() -> RecordStore.deleteRecordStore("test"));
	}

	@Test
	public void musicLoopsOnlyForALoopCountOfMinusOne() throws Exception {
		// Every media source is given a 2000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		for (int count : new int[] { -1, 1 }) {
			Player player = Manager.createPlayer(Util.getResourceAsStream("/mid/1.mid"), "audio/midi");
			player.realize();
			// Only -1 should set looping on the MediaPlayer; a count of 1 must leave it off.
			player.setLoopCount(count);
			player.start();
			// The Android MediaPlayer is a private field of the Player, read by reflection.
			MediaPlayer media = (MediaPlayer) Play.field(player, "mediaPlayer");
			assertTrue(media.isPlaying());
			assertEquals(count == -1, media.isLooping());
			player.stop();
			assertFalse(media.isPlaying());
			player.close();
		}
		try {
			// A resource that does not exist must make createPlayer throw IOException.
			Manager.createPlayer(Util.getResourceAsStream("/mid/9.mid"), "audio/midi");
			fail("no such music");
		} catch (IOException e) {
			// refused
		}
	}

	@Test
	public void levelLinesSplitAndKeysMap() {
		// Empty fields between adjacent separators are kept, and spaces are not separators.
		assertArrayEquals(new String[] { "a", "", "b c" }, Tools.split("a,,b c", ","));
		// With no separator given, splitSkip splits on commas, the way a level line's numbers are
		// written.
		assertArrayEquals(new String[] { "700", "230", "1", "80", "248" }, Tools.splitSkip("700,230,1,80,248"));
		assertEquals(Constant.NUM5, Tools.getKeyCode('5'));
		assertEquals(Constant.JING, Tools.getKeyCode('#'));
		// A character with no key mapping gives 0.
		assertEquals(0, Tools.getKeyCode('a'));
		assertTrue(Tools.inRect(10, 20, 10, 20, 5, 5));
		// The corner point counts as inside, but moving the first value from 10 to 15, one width
		// of 5 along, puts it outside.
		assertFalse(Tools.inRect(15, 20, 10, 20, 5, 5));
	}

	/**
	 * Lets the lambdas passed to refused throw checked exceptions.
	 */
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when the call throws RecordStoreException; a normal return fails, and any other
	 * exception propagates and fails the test.
	 */
	private static void refused(Call call) throws Exception {
		try {
			call.run();
			fail("not refused");
		} catch (RecordStoreException e) {
			// refused
		}
	}

	private static Graphics graphics(Bitmap screen) {
		Graphics g = new Graphics();
		// Graphics draws through its canvas field, so pointing that field at the bitmap lets the
		// test read back every drawn pixel.
		g.canvas = new android.graphics.Canvas(screen);
		return g;
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// Row-major with a stride equal to the width, so index y*width+x lines up with the
		// expected arrays.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	/**
	 * The box of the pixels drawn: left, top, right, bottom.
	 */
	private static int[] ink(Bitmap screen) {
		// The box starts inverted, with left and top at the size and right and bottom at -1, so
		// the first drawn pixel sets all four values.
		int[] box = { screen.getWidth(), screen.getHeight(), -1, -1 };
		for (int y = 0; y < screen.getHeight(); y++) {
			for (int x = 0; x < screen.getWidth(); x++) {
				if (screen.getPixel(x, y) != 0) {
					box[0] = Math.min(box[0], x);
					box[1] = Math.min(box[1], y);
					box[2] = Math.max(box[2], x);
					box[3] = Math.max(box[3], y);
				}
			}
		}
		return box;
	}
}
