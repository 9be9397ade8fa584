/*
 * Loads sprite animations from binary .dt group files and .fg slice-sheet files, caches them in
 * static tables, and steps and draws them frame by frame. getAnimation("group_name") loads the
 * whole group the first time and stores each animation under group + "_" + name. Later requests
 * get copies that share images, slices and frame data but have their own collision boxes and
 * playback counters. Each frame is a list of 7-byte slice placements drawn through
 * Tools.drawRegion, plus one anchor-relative collision box; mirrored copies negate the box's x
 * range and flip the slices while drawing. clear empties every cache.
 */
package ani;

import device.Util;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Tools;

public final class Animation {
	/**
	 * Indexed by slice-sheet number, parallel to slices; the same array is shared by every
	 * animation of a group and all their copies.
	 */
	private Image[] slicesImage;
	/**
	 * Per sheet, 4 unsigned bytes per slice: x, y, width and height inside the sheet image.
	 */
	private byte[][] slices;
	/**
	 * Per frame, 7 bytes per placement: sheet index, slice number, big-endian signed x and y
	 * offsets, and a transform code.
	 */
	private byte[][] frames;
	/**
	 * Per frame, {minx, maxx, miny, maxy} as signed bytes relative to the anchor.
	 */
	private byte[][] collision;
	private byte frameNum;
	private byte frameIndex;//当前第几针
	private byte timer;
	private byte delay;//移动多少后进入下一帧
	/**
	 * 0 for normal, 2 for mirrored; mirror toggles between the two.
	 */
	private int transform;
	//初始化变量
	private static Hashtable keys = new Hashtable();//存储动作组
	private static Hashtable animations = new Hashtable();//存储动画
	/**
	 * Images and slice tables keyed by .fg name, so sheets used by several groups are read once.
	 */
	private static Hashtable imagesSet = new Hashtable();
	private static Hashtable sliceSet = new Hashtable();
	private boolean end;//动画结束标志
	public static boolean debug = false;

	public byte getFrameIndex() {
		return frameIndex;
	}

	public byte getFrameCount() {
		return frameNum;
	}

	/**
	 * Collision rows are copied deeply so that mirroring the copy never alters the cached
	 * original; timer, frameIndex and end start fresh.
	 */
	private static Animation copy(Animation animation) {
		if (animation != null) {
			Animation copy = new Animation();
			copy.slicesImage = animation.slicesImage;
			copy.slices = animation.slices;
			copy.frames = animation.frames;
			copy.collision = new byte[animation.collision.length][];
			for (int i = 0; i < copy.collision.length; i++) {
				copy.collision[i] = new byte[animation.collision[i].length];
				System.arraycopy(animation.collision[i], 0, copy.collision[i], 0,
					animation.collision[i].length);
			}
			copy.delay = animation.delay;
			copy.frameNum = animation.frameNum;
			copy.transform = animation.transform;
			return copy;
		}
		return null;
	}

	public static Animation getAnimation(String animation) {
		Animation result = (Animation) animations.get(animation);
		if (result != null) {
			result = copy(result);
		} else {
			// The group is everything before the last underscore, e.g. "hero_run_left" gives group
			// "hero_run".
			int i = animation.lastIndexOf('_');
			if (i > 0) {
				String s = animation.substring(0, i);
				if (!keys.containsKey(s)) {
					loadAnimations(s);
					// The call that triggers loading returns the stored object itself, not a copy;
					// an unknown name in an already loaded group returns null.
					return (Animation) animations.get(animation);
				}
			}
			result = null;
		}
		return result;
	}

	public static Animation getAnimation(String id, Animation animation) {
		Animation result;
		// When id is unknown, a mirrored copy of animation is cached under id, so later
		// getAnimation(id) calls return copies of it.
		if ((result = getAnimation(id)) == null && animation != null) {
			result = copy(animation).mirror();
			animations.put(id, result);
		}
		return result;
	}

	public static void clear() {
		keys.clear();
		imagesSet.clear();
		sliceSet.clear();
		Enumeration enumeration = animations.elements();
		while (enumeration.hasMoreElements()) {
			Animation animation = (Animation) enumeration.nextElement();
			// Copies handed out earlier keep their own references and remain drawable.
			animation.collision = null;
			animation.slices = null;
			animation.slicesImage = null;
			animation.frames = null;
		}
		animations.clear();
		System.gc();
	}

	private Animation() {
	}

	private Animation(byte frameCount) {
		frameNum = frameCount;
		frames = new byte[frameCount][];
		collision = new byte[frameCount][];
	}

	public final boolean loopFrame() {
		// With delay 1 the frame advances every second call; with 3 frames, the call that wraps
		// from frame 2 back to 0 returns true.
		if (++timer > delay) {//动画速度
			timer = 0;
			if (frameIndex == frameNum - 1) {//最后一帧重新开始动画
				frameIndex = 0;
				return true;
			}
			frameIndex++;//播放下一帧
		}
		return false;
	}

	public final boolean nextFrame() {
		if (++timer > delay) {
			timer = 0;
			// Stays on the last frame; every later advancing tick returns true again.
			if (frameIndex == frameNum - 1) {//最后一帧
				end = true;
				return true;
			}
			frameIndex++;
		}
		return false;
	}

	public boolean isEnd() {
		return end;
	}

	public boolean isLastFrame() {
		return frameIndex == frameNum - 1;
	}

	private Animation mirror() {
		for (int i = 0; i < collision.length; i++) {
			// A box from minx -10 to maxx 6 becomes -6 to 10.
			int tmin = collision[i][0];
			int tmax = collision[i][1];
			collision[i][0] = (byte) -tmax;
			collision[i][1] = (byte) -tmin;
		}
		transform = transform == 0 ? 2 : 0;
		return this;
	}

	public static Animation getMirror(Animation ani) {
		return copy(ani).mirror();
	}

	public boolean collided(int x, int y, int w, int h) {
		// Only checked on the first tick of a frame (timer 0), so a hit registers at most once per
		// frame shown.
		if (timer > 0) {
			return false;
		}
		int minx = collision[frameIndex][0];
		int maxx = collision[frameIndex][1];
		int miny = collision[frameIndex][2];
		int maxy = collision[frameIndex][3];
		return x <= maxx && x + w >= minx && y <= maxy && y + h >= miny;
	}

	public final void drawFrame(int x, int y, Graphics graphics) {
		drawFrame(frameIndex, x, y, graphics);
	}

	public final void drawFrame(int frame, int xx, int yy, Graphics graphics) {

		byte[] frames = this.frames[frame];
		int i = frames.length / 7;
		int p = 0;
		for (int s = 0; s < i; s++) {
			int sliceIndex = frames[p++] & 0xff;
			int t = (frames[p++] & 0xff) << 2;
			// Big-endian 16-bit signed offset, e.g. bytes 0xFF 0xF6 give -10.
			int tx = (short) (((frames[p++] & 0xff) << 8) + (frames[p++] & 0xff));
			int ty = (short) (((frames[p++] & 0xff) << 8) + (frames[p++] & 0xff));
			int transform = frames[p++] & 0xff;
			byte[] slice = slices[sliceIndex];
			int sx = slice[t++] & 0xff;
			int sy = slice[t++] & 0xff;
			int sw = slice[t++] & 0xff;
			int sh = slice[t++] & 0xff;
			// mirrored animation: flip each slice horizontally around the anchor
			if (this.transform == 2) {
				ty = ty + yy;
				if (transform == 1) {
					transform = 3;
					tx = -(tx + sw) + xx;
				} else if (transform == 2) {
					transform = 0;
					tx = -(tx + sw) + xx;
				} else if (transform == 3) {
					transform = 1;
					tx = -(tx + sw) + xx;
				} else if (transform == 4) {
					transform = 5;
					tx = -(tx + sh) + xx;
				} else if (transform == 5) {
					transform = 4;
					tx = -(tx + sh) + xx;
				} else if (transform == 6) {
					transform = 7;
					tx = -(tx + sh) + xx;
				} else if (transform == 7) {
					transform = 6;
					tx = -(tx + sh) + xx;
				} else {
					transform = this.transform;
					tx = -(tx + sw) + xx;
				}
				Tools.drawRegion(graphics, slicesImage[sliceIndex], sx, sy, sw, sh, transform, tx, ty,
					Graphics.LEFT | Graphics.TOP);
			} else {
				tx = tx + xx;
				ty = ty + yy;
				Tools.drawRegion(graphics, slicesImage[sliceIndex], sx, sy, sw, sh, transform, tx, ty,
					Graphics.LEFT | Graphics.TOP);
			}
		}
		if (debug) {
			graphics.setColor(0xff0000);
			graphics.drawLine(xx - 4, yy, xx + 4, yy);
			graphics.drawLine(xx, yy - 4, xx, yy + 4);
			if (collision[frameIndex][0] != collision[frameIndex][1])
				graphics.drawRect(collision[frameIndex][0] + xx, collision[frameIndex][2] + yy, collision[frameIndex][1]
						- collision[frameIndex][0], collision[frameIndex][3] - collision[frameIndex][2]);
		}
	}

	/**
	 * Format: sheet count, then per sheet an index byte and a UTF .fg name; then a count of frame
	 * records, each with an index, four collision bytes, a placement count and 7 bytes per
	 * placement; then an animation count, each with a UTF name, frame count, delay and one
	 * frame-record index per frame.
	 */
	private static void loadAnimations(String group) {
		DataInputStream in = null;
		keys.put(group, "");
		try {
			in = new DataInputStream(
					Util.getResourceAsStream("/sprite/" + group + ".dt"));
			int i = in.readByte();
			Image[] image = new Image[i];
			byte bas[][] = new byte[i][];
			for (int j = 0; j < i; j++) {
				byte b = in.readByte();
				String s = in.readUTF();
				if (sliceSet.containsKey(s)) {
					bas[b] = (byte[]) sliceSet.get(s);
					image[b] = (Image) imagesSet.get(s);
				} else {
					DataInputStream spriteIn = new DataInputStream(
							Util.getResourceAsStream("/sprite/" + s + ".fg"));
					// A .fg file holds a slice count, 4 bytes per slice, then the rest of the
					// stream as encoded image bytes.
					bas[b] = new byte[spriteIn.readByte() << 2];
					spriteIn.read(bas[b]);
					byte[] imageData = new byte[spriteIn.available()];
					spriteIn.read(imageData);
					spriteIn.close();
					image[b] = Image.createImage(imageData, 0, imageData.length);
					sliceSet.put(s, bas[b]);
					if (image[b] != null)
						imagesSet.put(s, image[b]);
				}
			}
			byte colls[][] = new byte[in.readByte() & 0xff][4];
			byte frs[][] = new byte[colls.length][];
			for (int j = 0; j < colls.length; j++) {
				int index = in.readByte() & 0xff;
				colls[index][0] = in.readByte();
				colls[index][1] = in.readByte();
				colls[index][2] = in.readByte();
				colls[index][3] = in.readByte();
				int k = in.readByte() & 0xff;
				frs[index] = new byte[k * 7];
				int kk = 0;
				for (int l = 0; l < k; l++) {
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
					frs[index][kk++] = in.readByte();
				}
			}
			i = in.readByte();
			for (int j = 0; j < i; j++) {
				String s = in.readUTF();
				byte b = in.readByte();
				byte ib = in.readByte();
				Animation tmp = new Animation(b);
				for (int k = 0; k < b; k++) {
					int index = in.readByte() & 0xff;
					// Frame records are shared by reference between animations of the same group.
					tmp.frames[k] = frs[index];
					tmp.collision[k] = colls[index];
				}
				tmp.delay = ib;
				tmp.slicesImage = image;
				tmp.slices = bas;
				animations.put(group + "_" + s, tmp);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("file not found " + group);
		}
		finally {
			if (in != null)
				try {
					in.close();
				}
				catch (IOException e) {
				}
			System.gc();
		}
	}

	public void resetFrame() {
		frameIndex = 0;
		timer = 0;
	}

	public void setFrameIndex(byte b) {
		frameIndex = b;
	}

	public byte[] getCollision() {
		return collision[frameIndex];
	}

	/**
	 * Returns the overlap of the box and the rectangle, e.g. box x -10..6 against x 0 with w 20
	 * gives 0..6; null on no overlap or when timer is not 0.
	 */
	public int[] getCollided(int x, int y, int w, int h) {
		if (timer > 0) {
			return null;
		}
		int minx = collision[frameIndex][0];
		int maxx = collision[frameIndex][1];
		int miny = collision[frameIndex][2];
		int maxy = collision[frameIndex][3];
		if (x <= maxx && x + w >= minx && y <= maxy && y + h >= miny) {
			int cols[] = new int[4];
			cols[0] = minx < x ? x : minx;
			cols[1] = maxx < x + w ? maxx : x + w;
			cols[2] = miny < y ? y : miny;
			cols[3] = maxy < y + h ? maxy : y + h;
			return cols;
		}
		return null;
	}

	public static Image getImage(String s) {
		return (Image) imagesSet.get(s);
	}

	/**
	 * Because slicesImage is shared, the swap affects the whole group and every copy of it.
	 */
	public void replaceImage(Image oldi, Image newi) {
		for (int i = 0; i < slicesImage.length; i++) {
			if (slicesImage[i] == oldi) {
				slicesImage[i] = newi;
			}
		}
	}
}
