package javax.microedition.midlet;

import yl.act.ActionGameActvity;

/**
 * MIDP's application life cycle; on Android the game's activity is the application.
 */
public abstract class MIDlet {

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * Ends the application by finishing its activity.
	 */
	public final void notifyDestroyed() {
		// Needs ActionGameActvity.activity to be set. destroyApp is not called here; finishing the
		// activity is all this does.
		ActionGameActvity.activity.finish();
	}
}
