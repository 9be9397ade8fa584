package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's screen. On Android the game view shows the game canvas, so the display only keeps
 * what is current.
 */
public class Display {
	private static final Display display = new Display();
	private Displayable current;

	public static Display getDisplay(MIDlet midlet) {
		return display;
	}

	public void setCurrent(Displayable displayable) {
		current = displayable;
	}
}
