/*
 * With save index 27 at 1, this test moves the stage selection right, once by pad key and once by
 * tap. It checks that the start tap on stage 2 leaves the select view on top, then moves back left
 * and exits to WelcomeView. Reopening stage select and tapping start then enters map 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.GameView;
import com.norvefen.view.StageSelectView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

import util.View;

public class StageSelectTest extends GameTest {

	@Test
	public void arrowsAndPadMoveALockedStageWontStartAndBackReturns() throws Exception {
		Play game = new Play().startSaved(27, 1);
		game.run("tap 300 120");
		game.frames(10);
		View select = Play.topView();
		assertTrue(select instanceof StageSelectView);
		game.run("key DPAD_RIGHT");
		// select is read only after the right flag is false again, which may take up to 200
		// frames.
		game.until(() -> !(Boolean) Play.field(select, "right"), 200);
		assertEquals(1, Play.field(select, "select"));
		game.run("tap 440 140");
		game.until(() -> !(Boolean) Play.field(select, "right"), 200);
		assertEquals(2, Play.field(select, "select"));
		game.run("tap 240 140");
		game.frames(5);
		// The same view instance is still on top, so no stage was started from selection 2.
		assertTrue(Play.topView() == select);
		game.run("tap 30 140");
		game.until(() -> !(Boolean) Play.field(select, "left"), 200);
		assertEquals(1, Play.field(select, "select"));
		game.run("tap 440 300");
		game.frames(10);
		assertTrue(Play.topView() instanceof WelcomeView);
		game.run("tap 300 120");
		game.frames(10);
		game.run("tap 240 140");
		game.frames(3);
		// The selection made before the exit does not carry over, so the start tap enters map 0.
		assertEquals(0, GameView.gameView.mapId);
	}
}
