/*
 * Runs a byte-coded UI script. The constructor reads /sprite/<id>.ui, which holds a layout size
 * index, the sprite names and then the script bytes; loadSprite fills the parallel images and
 * slices arrays, caching each sprite by name in static tables shared by all instances. Each
 * draw(Graphics) call interprets the whole script and advances timer, which drives the jitter of
 * animated frames; opcodes 10 and 11 call back the UIView, and setBackground overrides the colour
 * of the next filled rectangle once.
 */
package util;

import com.norvefen.view.GameView;

import device.Util;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UIDrawer {
	private Image images[];
	private byte slices[][];
	private static Hashtable sliceSet = new Hashtable();
	private static Hashtable imagesSet = new Hashtable();
	private byte data[]; // bytecode script data
	private int timer; // time counter, for animation effect
	private short offsetX, offsetY;
	private UIView view;
	private int background;
	private boolean changeBackground;

	public UIDrawer(int id, UIView callback) {
		this.view = callback;
		loadData(id);
	}

	private void loadData(int id) {
		try {
			DataInputStream is;
			int len;
			is = new DataInputStream(
					Util.getResourceAsStream("/sprite/" + id + ".ui"));
			// Width and height pairs are indexed by twice the first byte; byte 1 selects 128 by
			// 160, giving offsetX = (View.SW - 128) / 2.
			short[] width = new short[] { 128, 128, 128, 160, 176, 208, 176,
					220, 208, 208, 240, 320, 320, 240 };

			int offset = is.read() << 1;
			offsetX = (short) ((View.SW - width[offset]) >> 1);
			offsetY = (short) ((View.SH - width[offset + 1]) >> 1);

			// The next byte is reused as the number of sprite names that follow.
			offset = is.read();

			String sm[] = new String[offset];
			for (int i = 0; i < sm.length; i++)
				sm[i] = is.readUTF();

			images = new Image[sm.length];
			slices = new byte[sm.length][];

			loadSprite(sm, images, slices);

			

			len = is.readShort(); // script len
			data = new byte[len];
			is.readFully(data);

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void draw(Graphics g) {
		draw(g, data, (byte) 0, (byte) 0);
		timer++;
	}

	// logic of Animation
	private void draw(Graphics g, byte[] data, byte offx, byte offy) {
		Image img;
		byte sl[];
		int pos; // script pos
		int x, y; // dest x, y
		int cnt; // frames count
		byte hv; // horizontal and vertical change

		pos = 0;
		x = y = 0;

		while (pos < data.length) {
			byte type = data[pos++];
			switch (type) {
			case 1:

				// Script x is relative to a 240-wide layout centred on the canvas; a 480-wide
				// canvas adds 120.
				x = (getShort(data, pos) + offx)
						+ ((GameView.gameView.canvas.getWidth() >> 1) - 120);
				pos += 2;
				y = (getShort(data, pos) + offy);
				pos += 2;

				// image and slice share the same index
				img = images[data[pos] & 0xff];
				sl = slices[data[pos++] & 0xff];
				// Slice records are 5 bytes per frame; the pre-increments below read bytes 1 to 4
				// of the record as height, width, source x and source y, skipping byte 0.
				cnt = (data[pos++] & 0xff) * 5;

				// 抖动方向
				hv = (byte) (data[pos] >> 4 & 0x0f);
				int flipType = data[pos] & 0x0f;
				pos++;

				// Jitter values 1 to 4 shift the frame by (timer >> 2) % 3 pixels, which cycles 0,
				// 1, 2 and changes every fourth draw; any other value leaves it still.
				if (hv == 1) {
					// up
					y = y - (timer >> 2) % 3;
				} else if (hv == 2) {
					// down
					y = y + (timer >> 2) % 3;
				} else if (hv == 3) {
					// left
					x = x - (timer >> 2) % 3;
				} else if (hv == 4) {
					// right

					x = x + (timer >> 2) % 3;
				}

				int h = sl[++cnt] & 0xff, w = sl[++cnt] & 0xff, sx = sl[++cnt] & 0xff, sy = sl[++cnt] & 0xff;

				Tools.drawRange(g, img, flipType, sx, sy, w, h, x, y);

				break;

			case 2:
				// cycle draw frame
				x = (getShort(data, pos) + offx)
						+ ((GameView.gameView.canvas.getWidth() >> 1) - 120);
				pos += 2;
				y = (getShort(data, pos) + offy);
				pos += 2;

				// image id
				img = images[data[pos] & 0xff];
				sl = slices[data[pos++] & 0xff];
				// Reads the frame's slice as opcode 1 does, then a flip byte, a repeat count and
				// signed x and y steps; a count of 3 with an x step of 10 draws at x, x+10 and
				// x+20.
				cnt = (data[pos++] & 0xff) * 5 + 1;
				h = sl[cnt] & 0xff;
				w = sl[cnt + 1] & 0xff;
				sx = sl[cnt + 2] & 0xff;
				sy = sl[cnt + 3] & 0xff;

				flipType = data[pos++] & 0xff;
				cnt = data[pos++] & 0xff;
				hv = data[pos++];
				int vh = data[pos++];

				// draws at least once; no step after the last draw
				int n = 0;
				while (true) {
					Tools.drawRange(g, img, flipType, sx, sy, w, h, x, y);
					if (++n >= cnt) {
						break;
					}
					x += hv;
					y += vh;
				}
				break;

			case 3:// draw static non-animation
				x = getShort(data, pos) + offx
						+ ((GameView.gameView.canvas.getWidth() >> 1) - 120);
				pos += 2;
				y = getShort(data, pos) + offy;
				pos += 2;

				img = images[data[pos++] & 0xff];

				flipType = data[pos++] & 0xff;

				sx = data[pos++] & 0xff;
				sy = data[pos++] & 0xff;

				w = data[pos++] & 0xff;
				h = data[pos++] & 0xff;

				Tools.drawRange(g, img, flipType, sx, sy, w, h, x, y);

				break;

			// The draw_ex id is at pos and its x, y shorts at pos+2 and pos+4: six bytes.
			case 10:
				// callable, call onDraw()
				if (view != null)
					onDraw(g, pos);
				pos += 6;
				break;

			// The position is the x and y left by the last positioned command, with the canvas
			// centring already added.
			case 11:
				// callable, call view.onDraw() at the current position
				if (view != null)
					view.onDraw(g, data[pos], x, y);
				pos++;
				break;

			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
				x = (getShort(data, pos) + offx)
						+ ((GameView.gameView.canvas.getWidth() >> 1) - 120);
				pos += 2;
				y = (getShort(data, pos) + offy);
				pos += 2;

				w = getShort(data, pos);
				pos += 2;
				h = getShort(data, pos);
				pos += 2;

				// The low nibble times 3 is the corner arc size; the high nibble is the number of
				// outline rounds.
				byte rounds = (byte) ((data[pos] & 0x0f) * 3);
				byte shd = (byte) (data[pos++] >> 4 & 0x0f);

				// The opcode minus 20 is a bit set: 1 for outline rounds, 2 for fill and 4 for
				// border, each consuming a 4-byte colour in that order; opcode 25 is outline plus
				// border, eight colour bytes.
				byte type2 = (byte) (type - 20);
				if ((type2 & 0x01) != 0) {
					g.setColor(getInt(data, pos));
					pos += 4;

					int rx = x, ry = y;
					// When a border is drawn, the outline starts one pixel further down and right,
					// and each round steps one more pixel.
					if ((type2 & 0x04) != 0) {
						rx++;
						ry++;
					}

					for (byte i = 0; i < shd; i++) {
						g.drawRoundRect(rx, ry, w, h, rounds, rounds);
						if (rounds > 0) {
							g.drawRoundRect(rx, ry, w, h - 1, rounds, rounds);
						}
						rx++;
						ry++;
					}
				}

				// fill rect
				if ((type2 & 0x02) != 0) {
					if (changeBackground) {
						changeBackground = false;
						// background 已经是RGB值
						g.setColor(background);
					} else {
						g.setColor(getInt(data, pos));
					}
					// The colour bytes are skipped even when the background override is used,
					// which keeps later commands aligned.
					pos += 4;

					g.fillRoundRect(x, y, w, h, rounds - 2, rounds - 2);
				}

				// draw rect
				if ((type2 & 0x04) != 0) {
					g.setColor(getInt(data, pos));
					pos += 4;

					g.drawRoundRect(x, y, w, h, rounds, rounds);
				}

				break;
			}
		}

	}

	// draw a draw_ex command
	private void onDraw(Graphics g, int i) {
		int id = data[i]; // draw_ex id

		int x = getShort(data, i + 2);
		int y = getShort(data, i + 4);

		view.onDraw(g, id, x, y);
	}

	public void setBackground(int bg) {
		changeBackground = true;
		background = bg;
	}

	public static short getShort(byte[] b, int off) {
		// Big-endian signed 16-bit value; bytes 0xFF, 0xFE give -2.
		return (short) ((b[off] << 8 & 0xff00) + (b[off + 1] & 0xff));
	}

	public static int getInt(byte[] b, int off) {
		// Big-endian 32-bit value, used here for colours.
		return ((b[off] & 0xff) << 24) + ((b[off + 1] & 0xff) << 16)
				+ ((b[off + 2] & 0xff) << 8) + (b[off + 3] & 0xff);
	}

	public void loadSprite(String sm[], Image[] images, byte[][] slices) {
		try {
			DataInputStream is;
			Image img;
			byte[] sl;
			for (int i = 0; i < sm.length; i++) {
				String name = sm[i];

				// A name already loaded by any UIDrawer reuses the cached slices and image.
				if (sliceSet.containsKey(name)) {
					slices[i] = (byte[]) sliceSet.get(name);
					images[i] = (Image) imagesSet.get(name);
					continue;
				}

				is = new DataInputStream(
						Util.getResourceAsStream("/sprite/" + name + ".frg"));
				// A .frg file holds a frame-count byte, count*5 slice bytes, and then image data
				// up to the end of the stream, whose length comes from available().
				sl = new byte[is.readByte() * 5];
				is.read(sl);
				byte[] db = new byte[is.available()];
				is.read(db);
				is.close();
				img = Image.createImage(db, 0, db.length);
				images[i] = img;
				slices[i] = sl;
				sliceSet.put(name, sl);
				imagesSet.put(name, img);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Image getImage(String string) {
		// Returns null for a name that no instance has loaded yet.
		return (Image) imagesSet.get(string);
	}
}
