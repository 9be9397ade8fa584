/*
 * Checks that pausing shows the pause screen and stops the music, and that resuming and a tap
 * bring back the menu with its music playing. A recreated activity must then show the same game,
 * still paused.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.norvefen.view.WelcomeView;
import com.norvefen.view.pauseView;

import org.junit.Test;

import yl.act.ActionGameActvity;

public class PauseTest extends GameTest {

	@Test
	public void pausingStopsTheMusicAndReturnPlaysItAgain() throws Exception {
		Play game = new Play().start().toMainMenu(true);
		assertTrue(Play.music().isPlaying());
		game.run("pause");
		assertTrue(Play.topView() instanceof pauseView);
		assertNull(Play.music());
		game.run("resume");
		game.run("tap 450 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
		assertTrue(Play.music().isPlaying());

		// an activity created again shows the same game, paused
		game.controller.recreate();
		// The static game view is now held by the recreated activity.
		assertSame(ActionGameActvity.activity, ((View) ActionGameActvity.view.getParent()).getContext());
		assertTrue(Play.topView() instanceof pauseView);
		game.run("tap 450 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
	}
}
