package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's screen. On Android act.game.AndroidGameView always shows the game's canvas.
 */
public class Display {
	private static final Display display = new Display();

	/**
	 * One shared instance for every caller; the midlet argument is ignored.
	 */
	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	/**
	 * Does nothing: the game view shows the canvas whatever is set here.
	 */
	public void setCurrent(Displayable displayable) {
	}
}
