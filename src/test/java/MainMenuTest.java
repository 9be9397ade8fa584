/*
 * Walks the main menu with sound off: no music plays, keys move the selection, and the centre key
 * opens the exit prompt. A tap at the prompt's lower right returns to the menu, and a tap on the
 * first entry opens stage select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.ExitView;
import com.norvefen.view.StageSelectView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

import util.SoundManager;

public class MainMenuTest extends GameTest {

	@Test
	public void entriesAreChosenByTouchAndByKeys() throws Exception {
		Play game = new Play().start().toMainMenu(false);
		assertFalse(SoundManager.getInstance().getSoundOn());
		assertNull(Play.music());
		game.run("key DPAD_UP");
		assertEquals(4, Play.field(Play.topView(), "select"));
		game.run("key DPAD_CENTER");
		// The screen changes only over the next drawn frames, so the test waits for them before
		// checking.
		game.frames(2);
		assertTrue(Play.topView() instanceof ExitView);
		game.run("tap 465 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
		game.run("key DPAD_DOWN");
		assertEquals(0, Play.field(Play.topView(), "select"));
		game.run("key DPAD_DOWN");
		assertEquals(1, Play.field(Play.topView(), "select"));
		game.run("tap 300 120");
		game.frames(10);
		assertTrue(Play.topView() instanceof StageSelectView);
	}
}
