/*
 * From the main menu, opens the exit view, checks it is of type 0, and taps No, which must return
 * to the welcome view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.ExitView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

public class ExitTest extends GameTest {

	@Test
	public void noReturnsToTheMenu() throws Exception {
		Play game = new Play().start().toMainMenu(false);
		game.run("tap 300 288");
		game.frames(10);
		assertTrue(Play.topView() instanceof ExitView);
		// Yes would end the program (and this test's VM) with System.exit.
		assertEquals(0, Play.field(Play.topView(), "type"));
		// The No button at (465, 305).
		game.run("tap 465 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
	}
}
