/*
 * A dropped item that falls and drifts until the map reports its tile as not passable. It then
 * stays visible for 100 draws and removes itself from the map. Movement lives in draw, so the item
 * advances once per draw call.
 */
package com.norvefen;

import com.norvefen.view.GameView;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Props extends Role {
	private int propType, propX, propY;
	private Image propImg;
	int disappearTimer;

	public Props(int roleId, Image propImg, int x, int y) {
		propType = roleId;
		propX = x;
		propY = y;
		this.propImg = propImg;
	}

	public void draw(Graphics g, int cameraX, int cameraY) {
		// Tile indices come from dividing by 16. While falling 10 px per draw, the item drifts 3
		// px left when the player's dir is 2 and right otherwise.
		if (GameView.gameView.map.isPass(propY / 16, propX / 16)) {
			if (GameView.gameView.playerRole.getDir() == 2) {
				propX -= 3;
				g.drawImage(propImg, propX - cameraX, (propY += 10) - cameraY,
						3);
			} else {
				propX += 3;
				g.drawImage(propImg, propX - cameraX, (propY += 10) - cameraY,
						3);
			}
		} else {

			if (disappearTimer++ < 100) {
				// Anchor 3 is HCENTER|VCENTER in MIDP Graphics, so the image is centred on the
				// point.
				g.drawImage(propImg, propX - cameraX, propY - 10 - cameraY, 3);
			} else {
				GameView.gameView.map.removeProps(this);

			}
		}

		super.draw(g, cameraX, cameraY);
	}

	public void logic(int backWidth, int keyX, int keyY) {
		super.logic(backWidth, keyX, keyY);
	}

	public int getPropType() {
		return propType;
	}

	public void setPropType(int propType) {
		this.propType = propType;
	}

	public int getPropX() {
		return propX;
	}

	public void setPropX(int propX) {
		this.propX = propX;
	}

	public int getPropY() {
		return propY;
	}

	public void setPropY(int propY) {
		this.propY = propY;
	}

}
