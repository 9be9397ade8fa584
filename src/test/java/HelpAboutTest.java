/*
 * Opens help from the main menu and checks that its text wraps into more than 10 lines, each at
 * most 250 pixels wide in the small font. Return goes back to the welcome view. It then opens the
 * dialog of type 1 and closes it the same way.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.MainCanvas;
import com.norvefen.view.DialogView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

import util.Array;

public class HelpAboutTest extends GameTest {

	@Test
	public void helpWrapsInsideTheDialogAndReturnCloses() throws Exception {
		Play game = new Play().start().toMainMenu(false);
		game.run("tap 300 204");
		game.frames(10);
		assertTrue(Play.topView() instanceof DialogView);
		Array lines = (Array) Play.field(Play.topView(), "text");
		assertTrue(lines.size() > 10);
		for (int i = 0; i < lines.size(); i++) {
			// 250 pixels is the width every help line must fit within.
			assertTrue(MainCanvas.font_small.stringWidth((String) lines.get(i)) <= 250);
		}
		game.run("tap 460 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
		game.run("tap 300 246");
		game.frames(10);
		assertEquals(1, Play.field(Play.topView(), "type"));
		game.run("tap 460 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
	}
}
