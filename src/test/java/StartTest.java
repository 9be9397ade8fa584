/*
 * Checks that two frames after a fresh start LogoView is on top and draws something, and that 25
 * frames later SoundSetingView has replaced it and is drawn too.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.LogoView;
import com.norvefen.view.SoundSetingView;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void theLogoLeadsToTheSoundPrompt() throws Exception {
		Play game = new Play().start();
		game.frames(2);
		assertTrue(Play.topView() instanceof LogoView);
		assertFalse(Play.blank(game.frame()));
		game.frames(25);
		assertTrue(Play.topView() instanceof SoundSetingView);
		assertFalse(Play.blank(game.frame()));
	}
}
