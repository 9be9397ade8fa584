/*
 * Entry point: the constructor builds the one MainCanvas, which starts its own game thread, and
 * startApp shows it.
 */
package com;

import ani.Animation;

import com.norvefen.MainCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet{
	private MainCanvas canvas;
	private Display d;
	public static GameMIDlet midlet;
	public GameMIDlet() {
		Animation.debug = false;
		d = Display.getDisplay(this);
		// Set before the canvas is built, because MainCanvas.exit reaches the MIDlet through this
		// field.
		midlet = this;
		canvas = new MainCanvas();
	}

	protected void destroyApp(boolean unconditional) {
		try {
			canvas.exit();
		} catch (Exception e) {
		}
	}

	protected void pauseApp() {

	}

	protected void startApp() {
		d.setCurrent(canvas);
	}

}
