/*
 * Loads one game level and serves it to the game: loadData parses a text file of key lines into
 * settings, dialog and skip lists, monsters and treasure boxes, and loadMap then reads a binary
 * grid of tile images, three tile layers and passability values for the map chosen by dat. draw
 * paints the tile layers and drawEntitys paints shadows and the entity list over them. canPass,
 * isPass and getGoldToY answer movement and placement questions from the passability grid. Removed
 * monsters can be queued in the static rebornVector and put back near the player by reborn, and
 * the constructor stores itself in the static map field, through which other code reaches the
 * current level.
 */
package com.norvefen;

import com.norvefen.view.GameView;

import device.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.Tools;

public class Map {
	private String name;
	private int dat;
	/**
	 * Set by the constructor, so it refers to the most recently created Map; reborn reads the map
	 * width through it.
	 */
	public static Map map;
	/**
	 * Outputs of canPass: the two cells on the leading edge of the last tested move, left in these
	 * shared fields so they can be read after the call.
	 */
	public static int c1 = 0, r1 = 0, c2 = 0, r2 = 0;
	/**
	 * row and col stay -1 until loadMap reads the grid size, so getWidth and getHeight give -16
	 * before then; rebornSum counts down in removeMapEntity and limits how many monsters are
	 * queued for rebirth.
	 */
	private int row = -1, col = -1, rebornSum;
	/**
	 * Passability per cell, read by canPass, isPass and getGoldToY, where 0 is open and 1 is
	 * blocked; it is one column wider than the map and that extra column stays 0.
	 */
	private int[][] pass;
	/**
	 * Indexed [layer][row][col]; each cell is -1 for empty or packs image index, cell index and
	 * transform as (image << 16) + (cell << 8) + transform.
	 */
	private int[][][] tiles;
	private Image[] img;
	private int imageNum;
	/**
	 * Tiles per row in each tile image, its width divided by 16, used to turn a cell index into a
	 * source position.
	 */
	private int[] img_rowNum;
	private int boxDrugs1, boxDrugs2, boxDrugs3;
	private static Random r = new Random();
	private boolean isDrawBox = false;
	/**
	 * entitys holds boxes, monsters, bullets, props and the player; its order is the draw order in
	 * the second pass of drawEntitys.
	 */
	private Vector entitys = new Vector(), pointArray = new Vector();
	private boolean isWobble = false, isLoading = true;
	private Vector skipVector = new Vector(), talkVector = new Vector();
	private int percentage1, percentage2, percentage3, bgImgId;
	private boolean isBoss;
	private Image shadowImg, shadowImg1, shadowImg2;

	/**
	 * Static, so it is shared by every Map and outlives clear(); removeReborn empties it.
	 */
	public static Vector rebornVector = new Vector(); // monsters waiting to be reborn

	/**
	 * Registers the new instance in the static map field and loads the three shadow images that
	 * drawEntitys uses.
	 */
	public Map() {
		map=this;
		shadowImg = Tools.createImage(shadowImg, "/image/shadow.png");
		shadowImg1 = Tools.createImage(shadowImg1, "/image/shadow1.png");
		shadowImg2 = Tools.createImage(shadowImg2, "/image/shadow2.png");
	}

	public int getDat() {
		return dat;
	}

	public void setDat(int dat) {
		this.dat = dat;
	}

	public Vector getTalkVector() {
		return talkVector;
	}

	public void setTalkVector(Vector talkVector) {
		this.talkVector = talkVector;
	}

	/**
	 * Reads /data/<data>.txt one line at a time and runs a small state machine in m: 0 reads
	 * header keys, -5 collects talk lines, -2 collects skip lines, -1 waits for a monster, 1 fills
	 * a monster, -3 waits for a box and -4 fills a box. From endScene on the parser never returns
	 * to state 0, so header keys must come earlier.
	 */
	public void loadData(int data) {
		InputStream is = Util.getResourceAsStream("/data/" + data + ".txt");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TreasureBox box = null;
		Monster monster = null;
		int m = 0;
		String paramName = "", ms = "", talk = "", skip = "";
		try {
			int ch = -1;
			// A line is parsed only when a line break follows it, so the last line of the file
			// needs one; the empty lines between \r\n pairs are skipped by the size check.
			while ((-1 != (ch = is.read()))) {
				if (ch == '\n' || ch == '\r') {
					if (bytes.size() > 0) {
						ms = new String(bytes.toByteArray(), "UTF-8");
						// The first word is the key and ss[1] its value, so a key line that needs
						// a value must have one.
						String[] ss = Tools.splitString(ms, " ");
						paramName = ss[0];
						switch (m) {
						case 0:
							if ("name".equals(paramName)) {
								name = ss[1];
							}
							if ("dat".equals(paramName)) {
								dat = Integer.parseInt(ss[1]);
							}
							if ("rebornSum".equals(paramName))
								rebornSum = Integer.parseInt(ss[1]);
							if ("monsterNum".equals(paramName)) {
								// Requires GameView.gameView to exist before loading.
								GameView.gameView.setMonsterNum(Integer.parseInt(ss[1]));
							}
							if ("boxDrugs1".equals(paramName))
								boxDrugs1 = Integer.parseInt(ss[1]);
							if ("boxDrugs2".equals(paramName))
								boxDrugs2 = Integer.parseInt(ss[1]);
							if ("boxDrugs3".equals(paramName))
								boxDrugs3 = Integer.parseInt(ss[1]);
							if ("percentage1".equals(paramName)) {
								percentage1 = Integer.parseInt(ss[1]);
							}
							if ("percentage2".equals(paramName)) {
								percentage2 = Integer.parseInt(ss[1]);
							}
							if ("percentage3".equals(paramName)) {
								percentage3 = Integer.parseInt(ss[1]);
							}
							if ("bgImgId".equals(paramName))
								setBgImgId(Integer.parseInt(ss[1]));
							// talk, skip and endScene switch state; talk and skip come back to 0
							// at endtalk and endskip.
							if ("talk".equals(paramName)) {
								m = -5;
							}
							if ("isBoss".equals(paramName)) {
								String isbossStr = ss[1];
								if (isbossStr.equals("true"))
									isBoss = true;
								else
									isBoss = false;
							}
							if ("skip".equals(paramName)) {
								m = -2;
							}
							if ("endScene".equals(paramName)) {
								m = -1;
							}
							break;
						// After endScene, lines before the next monster key are ignored.
						case -1:
							if ("monster".equals(paramName)) {
								monster = new Monster();
								addMonster(monster);
								m = 1;
							}
							break;
						// monsters done, boxes follow
						case -3:
							if ("box".equals(paramName)) {
								box = new TreasureBox();
								addBoxs1(box);
								m = -4;// start reading a box
							}
							break;
						case -4:
							if ("type".equals(paramName)) {
								box.setType(Integer.parseInt(ss[1]));
							}
							if ("propType".equals(paramName)) {
								box.setPropType(Integer.parseInt(ss[1]));
							}
							if ("smallNumber".equals(paramName)) {
								box.setSmallNumber(Integer.parseInt(ss[1]));
							}
							if ("largeNumber".equals(paramName)) {
								box.setLargeNumber(Integer.parseInt(ss[1]));
							}
							if ("goldType".equals(paramName)) {
								box.setGoldType(Integer.parseInt(ss[1]));
							}
							if ("percentage".equals(paramName)) {
								box.setPercentage(Integer.parseInt(ss[1]));
							}
							if ("boxRow".equals(paramName)) {
								box.setBoxX(Integer.parseInt(ss[1]));
							}
							if ("boxCol".equals(paramName)) {
								box.setBoxY(Integer.parseInt(ss[1]));
							}
							// The box animation is loaded only once all its keys are set, then the
							// parser waits for another box; no key leaves this section, so boxes
							// must come last in the file.
							if ("endBox".equals(paramName)) {
								box.loadBoxAnimation();
								m = -3;// this box is done, wait for the next one
							}
							break;
						case 1:
							if ("type".equals(paramName)) {
								monster.setType((byte) Integer.parseInt(ss[1]));
							}
							if ("lootType".equals(paramName)) {
								monster.setLootType(Integer.parseInt(ss[1]));
							}
							if ("hp".equals(paramName)) {
								monster.setCurrentHp(Integer.parseInt(ss[1]));
							}
							if ("hitPower".equals(paramName)) {
								monster.setHitPower(Integer.parseInt(ss[1]));
							}
							if ("score".equals(paramName)) {
								monster.setScore(Integer.parseInt(ss[1]));
							}
							if ("maxRebornTime".equals(paramName)) {
								monster.maxRebornTime = Integer.parseInt(ss[1]);
							}
							if ("mRow".equals(paramName)) {
								monster.setY(Integer.parseInt(ss[1]));
							}
							if ("mCol".equals(paramName)) {
								monster.setX(Integer.parseInt(ss[1]));
							}
							// lastMonster and endmonster both finish the monster; lastMonster
							// moves on to the box section, endmonster waits for another monster.
							if ("lastMonster".equals(paramName)) {
								monster.makeMonster();
								m = -3;// start reading boxes
							}
							if ("endmonster".equals(paramName)) {
								monster.makeMonster();
								m = -1;// this monster is done
							}
							break;
						// skills
						case -2:
							if ("endskip".equals(paramName)) {
								m = 0;// skills done
							} else {
								// Only the first word of the line is kept and passed to
								// Tools.splitSkip, so entries must contain no spaces.
								skip = ss[0];
								String[] skipstr = Tools.splitSkip(skip);
								skipVector.addElement(skipstr);
							}
							break;
						// dialog lines
						case -5:
							if ("endtalk".equals(paramName)) {
								m = 0;// dialog done
							} else {
								// Likewise only the first word is kept and split on commas; each
								// resulting array is one entry of talkVector.
								talk = ss[0];
								String[] talkstr = Tools.split(talk, ",");
								talkVector.addElement(talkstr);
							}
							break;
						}
						// Clears the buffer after every parsed line, ignored ones included.
						bytes.reset();
					}
				} else {
					bytes.write(ch);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws tile layers from layerNum up to but not including tiles.length - geX; with three
	 * layers, layerNum 0 and geX 1 draw layers 0 and 1. Every cell of the grid is drawn, offset by
	 * the viewport, leaving clipping to Graphics.
	 */
	public void draw(Graphics g, int viewportX, int viewportY, int layerNum, int geX, MainCanvas c1) {
		for (int layer = layerNum; layer < tiles.length - geX; layer++) {
			for (int r = 0; r < row; r++) {
				for (int c = 0; c < col; c++) {
					if (tiles[layer][r][c] != -1) {
						// Unpacks the cell: 66818 gives image 1, cell 5, transform 2. With a
						// 64-pixel-wide image, 4 tiles per row, cell 5 is read from x 16, y 16.
						int imgIndex = tiles[layer][r][c] >> 16;
						int cellIndex = (tiles[layer][r][c] >> 8) & 0xff;
						int trans = tiles[layer][r][c] & 0xff;
						int tempImgRow = img_rowNum[imgIndex];
						int x = (cellIndex % tempImgRow) * 16;
						int y = (cellIndex / tempImgRow) * 16;
						int screenX = c * 16 - viewportX;
						int screenY = r * 16 - viewportY;
						// Map-file transform codes 1 and 2 are swapped before reaching
						// Tools.drawRegion; 3 and other values pass unchanged.
						switch (trans) {
						case 1:
							trans = 2;
							break;
						case 2:
							trans = 1;
							break;
						case 3:
							trans = 3;
							break;
						}
						Tools.drawRegion(g, img[imgIndex], x, y, 16, 16, trans, screenX, screenY, 0);
					}
				}
			}
		}
	}

	/**
	 * Shadows are drawn at a fixed screen row, 272 on maps 2 and 22 and 254 elsewhere, with only x
	 * following the entity; anchor 3 centres the image both ways.
	 */
	public void drawEntitys(Graphics g, int viewportX, int viewportY) {
		int Y;
		if (dat == 2 || dat == 22)
			Y = 272;
		else
			Y = 254;
		// 1, draw the boxes and the shadows of monsters and the player
		for (int i = 0; i < entitys.size(); i++) {
			MapEntity ent = (MapEntity) entitys.elementAt(i);
			if (ent instanceof TreasureBox) {
				ent.draw(g, viewportX, viewportY);
			}
			if (ent instanceof Monster) {

				Monster monster = (Monster) ent;
				// Type 21 uses its own shadow and hides it while disappearing or during its second
				// attack action; type 20 uses shadowImg1 and other types the default shadow.
				if (monster.getType() == 21) {
					if (monster.getState() != Monster.MONSTER_DISAPPEAR&&monster.getTempAction() != monster.getAttackAction()[1])
						g.drawImage(shadowImg2, monster.getX() - viewportX, Y, 3);
				} else
					g.drawImage(monster.getType() == 20 ? shadowImg1 : shadowImg, monster.getX() - viewportX, Y, 3);

			} else if (ent instanceof PlayerRole) {
				PlayerRole role = (PlayerRole) ent;
				g.drawImage(shadowImg, role.getX() - viewportX, Y, 3);
			}
		}
		// 2, then draw every other entity over them
		for (int i = 0; i < entitys.size(); i++) {
			MapEntity ent = (MapEntity) entitys.elementAt(i);
			if ((ent instanceof TreasureBox))

				continue;
			ent.draw(g, viewportX, viewportY);
		}

	}

	/**
	 * Needs dat set, by setDat or by a dat line read in loadData. The file holds an image count
	 * byte, one id byte per image naming /map/t_<dat>_<id>.png, row and col bytes, three layers of
	 * cells, then row*col passability bytes.
	 */
	public void loadMap() {
		tiles = new int[3][][];
		InputStream is = Util.getResourceAsStream("/map/" + dat + ".m");
		try {
			// number of tile images
			imageNum = is.read();
			img = new Image[imageNum];
			img_rowNum = new int[imageNum];
			// tile images of the map
			for (int i = 0; i < imageNum; i++) {
				img[i] = Image.createImage("/map/t_" + dat + "_" + is.read() + ".png");
				img_rowNum[i] = img[i].getWidth() / 16;

			}
			row = is.read() & 0xff;
			col = is.read() & 0xff;
			// tile layers
			for (int l = 0; l < tiles.length; l++) {
				tiles[l] = new int[row][col];
				for (int r = 0; r < row; r++) {
					for (int c = 0; c < col; c++) {
						int imgIndex = is.read() & 0xff;
						// Image byte 255 marks an empty cell with no further bytes; otherwise cell
						// index and transform bytes follow.
						if (imgIndex != 255) {
							int cellIndex = is.read() & 0xff;
							int trans = (is.read() & 0xff);
							tiles[l][r][c] = (imgIndex << 16) + (cellIndex << 8) + (trans);
						} else {
							tiles[l][r][c] = -1;
						}
					}
				}
			}
			// The extra column is never read from the file, so it stays 0.
			pass = new int[row][col + 1];
			// passability of each cell
			for (int r = 0; r < row; r++) {
				for (int c = 0; c < col; c++) {
					pass[r][c] = is.read();
				}
			}
			int imgIndex = tiles[0][0][0] >> 16;
			int cellIndex = (tiles[0][0][0] >> 8) & 0xff;
			int trans = (tiles[0][0][0] & 0xff);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears the current map
	 */
	public void clearTopViewM() {
		// Empties the entities and point list and zeroes tiles and pass in place, keeping the
		// arrays and their sizes, unlike clear which drops them.
		entitys.removeAllElements();
		for (int i = 0; i < img.length; i++) {
			img[i] = null;
		}
		for (int i = 0; i < tiles.length; i++) {
			for (int r = 0; r < row; r++) {
				for (int c = 0; c < col; c++) {
					tiles[i][r][c] = 0;
				}
			}
		}
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				pass[i][j] = 0;
			}
		}
		pointArray.removeAllElements();
	}

	public void addMonster(Monster monster) {
		entitys.addElement(monster);
	}

	public void addBoxs1(TreasureBox tb) {
		entitys.addElement(tb);
	}

	public void addMonsterBullet(MonsterBullet mb) {
		entitys.addElement(mb);
	}

	public void removeBullet(MonsterBullet mb) {
		entitys.removeElement(mb);
	}

	public void addPlayerRole(PlayerRole playerRole) {
		entitys.addElement(playerRole);
	}

	public void addProps(Props p) {
		entitys.addElement(p);
	}

	public void removeProps(Props p) {
		entitys.removeElement(p);
	}

	public void removeBox1(TreasureBox box) {
		entitys.removeElement(box);
	}

	// moves the player role to the end of the list so it is drawn last
	public void compare() {
		// Each outer step swaps the player one place forward past the next entity, so it reaches
		// the end while the others keep their relative order.
		for (int i = 0; i < entitys.size(); i++) {
			MapEntity ent = (MapEntity) entitys.elementAt(i);
			for (int j = i + 1; j < entitys.size(); j++) {
				MapEntity ent1 = (MapEntity) entitys.elementAt(j);
				if (ent instanceof PlayerRole) {
					entitys.setElementAt(ent1, i);
					entitys.setElementAt(ent, j);
					ent = ent1;
				}
			}
		}

	}

	/**
	 * Checks whether a role can move on
	 * 
	 * @param x,y
	 *            role position
	 * @param speed
	 *            distance of the step
	 * @param dir
	 *            direction
	 * @param rw
	 *            role width
	 * @param rh
	 *            role height
	 * @return
	 */
	public boolean canPass(int x, int y, int speed, int dir, int rw, int rh) {
		// Finds the leading edge after moving speed pixels and the two cells at its corners.
		// Example: x 40, y 40, rw 16, rh 32, moving up by 4: cy is 36, the row is (36-16)/16 = 1
		// and the columns are (40+8)/16 = 3 and (40-8)/16 = 2, so pass[1][3] and pass[1][2] are
		// tested.
		int cx = x;
		int cy = y;
		switch (dir) {
		case 0:// up
			cy -= speed;
			r1 = r2 = (cy - (rh >> 1)) / 16;
			c1 = ((rw >> 1) + x) / 16;
			c2 = (x - (rw >> 1)) / 16;
			break;
		case 1:// down
			cy += speed;
			r1 = r2 = ((rh >> 1) + cy) / 16;
			c1 = (x - (rw >> 1)) / 16;
			c2 = ((rw >> 1) + x) / 16;
			break;
		case 2:// left
			cx -= speed;
			c1 = c2 = (cx - (rw >> 1)) / 16;
			r1 = ((rh >> 1) + y) / 16;
			r2 = (y - (rh >> 1)) / 16;
			break;
		case 3:// right
			cx += speed;
			c1 = c2 = ((cx + (rw >> 1)) / 16);
			r1 = (y - (rh >> 1)) / 16;
			r2 = ((rh >> 1) + y) / 16;
			break;
		}
		// The moved centre must lie within 0 and the map size in pixels, both ends included.
		if (cx < 0 || cx > col * 16 || cy < 0 || cy > row * 16)
			return false;
		if (r1 < 0 || r1 >= pass.length || c1 < 0 || c1 >= pass[0].length)
			return false;
		if (pass[r1][c1] == 1 || pass[r2][c2] == 1)
			return false;
		// Both corner cells must be 0; any other value blocks the move.
		if (pass[r1][c1] == 0 && pass[r2][c2] == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Drops the map arrays and empties skipVector and entitys; talkVector, pointArray and the
	 * static rebornVector are left as they are, and loadMap must run again before drawing.
	 */
	public void clear() {
		tiles = null;
		pass = null;
		img = null;
		img_rowNum = null;
		if (skipVector.size() > 0) {
			skipVector.removeAllElements();
		}
		if (entitys.size() > 0) {
			entitys.removeAllElements();
		}
	}

	/**
	 * True only when the cell is 0. A column past col is pulled back by one, so col+1 lands on the
	 * extra column of pass.
	 */
	public boolean isPass(int r, int c) {
		if (c > col) {
			System.out.println(c);
			c--;
		}
		return pass[r][c] == 0;
	}

	/**
	 * A Role with a reborn time of zero or more has its timer reset and is queued while rebornSum
	 * is above zero. The decrement runs on every such call: with rebornSum 1 the first removal
	 * queues and leaves 0, the second does not queue and leaves -1.
	 */
	public void removeMapEntity(MapEntity ent) {
		entitys.removeElement(ent);
		if (ent instanceof Role) {
			Role mon = (Role) ent;
			if (mon.getRebornTime() >= 0) {
				mon.resetTimer();
				if (rebornSum-- > 0)
					rebornVector.addElement(mon);
			}
		}

	}

	public void removeReborn() {
		if (rebornVector != null) {
			rebornVector.removeAllElements();
		}
	}

	/**
	 * The index advances only when the monster stays, because removeElement shifts the rest down.
	 * A reborn monster is reset and placed 150 pixels to a random side of the player, facing the
	 * player.
	 */
	public void reborn() {
		for (int i = 0; i < rebornVector.size();) {
			Role mon = (Role) rebornVector.elementAt(i);
			if (mon.isRebornTime()) {// time to bring it back
				mon.clear();
				entitys.addElement(mon);
				rebornVector.removeElement(mon);
				mon.setY(mon.getFirstY());// back to the starting y
				mon.setState(Monster.MONSTER_STAND);
				mon.setCurrentHp(mon.getMaxHp());// full hp
				int n = Math.abs(r.nextInt() % 2);// 0 or 1
				int roleX = GameView.gameView.playerRole.getX();
				int mX = 0;
				// The side falls back near the edges: n 0 with the player at x 100, under 180,
				// puts the monster at 250 with direction 2, facing left; n 1 within 180 of the
				// right edge puts it 150 to the left with direction 3.
				if (n == 0) {
					if (roleX >= 180) {
						mX = roleX - 150;
						mon.setDir((byte) 3);
					} else {
						mX = roleX + 150;
						mon.setDir((byte) 2);
					}
				} else {
					if (roleX <= map.getWidth() - 180) {
						mX = roleX + 150;
						mon.setDir((byte) 2);
					} else {
						mX = roleX - 150;
						mon.setDir((byte) 3);
					}
				}
				mon.setX(mX);
			} else {
				i++;
			}
		}
	}

	public void setBgImgId(int bgImgId) {
		this.bgImgId = bgImgId;
	}

	public int getBgImgId() {
		return bgImgId;
	}

	public boolean isDrawBox() {
		return isDrawBox;
	}

	public void setDrawBox(boolean isDrawBox) {
		this.isDrawBox = isDrawBox;
	}

	public boolean isWobble() {
		return isWobble;
	}

	public void setWobble(boolean isWobble) {
		this.isWobble = isWobble;
	}

	public String getName() {

		return name;
	}

	public Vector getPointArray() {
		return pointArray;
	}

	public void setPointArray(Vector pointArray) {
		this.pointArray = pointArray;
	}

	public Vector getEntitys() {
		return entitys;
	}

	public Vector getSkipVector() {

		return skipVector;
	}

	public void setSkipVector(Vector skipVector) {
		this.skipVector = skipVector;
	}

	public int getCols() {
		// Both this and getRows read from layer 0, so loadMap must have run.
		return tiles[0][0].length;
	}

	public int getRows() {

		return tiles[0].length;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isLoading() {

		return isLoading;
	}

	public int getWidth() {
		return col * 16;
	}

	public int getHeight() {
		return row * 16;
	}

	public int getBoxDrugs1() {
		return boxDrugs1;
	}

	public void setBoxDrugs1(int boxDrugs1) {
		this.boxDrugs1 = boxDrugs1;
	}

	public int getBoxDrugs2() {
		return boxDrugs2;
	}

	public void setBoxDrugs2(int boxDrugs2) {
		this.boxDrugs2 = boxDrugs2;
	}

	public int getBoxDrugs3() {
		return boxDrugs3;
	}

	public void setBoxDrugs3(int boxDrugs3) {
		this.boxDrugs3 = boxDrugs3;
	}

	public int getPercentage1() {
		return percentage1;
	}

	public void setPercentage1(int percentage1) {
		this.percentage1 = percentage1;
	}

	public int getPercentage2() {
		return percentage2;
	}

	public void setPercentage2(int percentage2) {
		this.percentage2 = percentage2;
	}

	public int getPercentage3() {
		return percentage3;
	}

	public void setPercentage3(int percentage3) {
		this.percentage3 = percentage3;
	}

	public boolean isBoss() {
		return isBoss;
	}

	public int getGoldToY(int goldX, int goldY) {
		// Walks down from the gold's cell while cells are open and returns the top pixel of the
		// first blocked row: goldY 40 starts at row 2, and with rows 2 and 3 open and row 4
		// blocked it returns 64. With nothing blocked below it returns the map height.
		int rowTile = goldY / 16, colTile = goldX / 16, r = rowTile;
		for (int i = rowTile; i < row; i++) {
			if (pass[i][colTile] == 0)
				r++;
			else
				break;
		}
		return r * 16;
	}
}
