import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.WelcomeView;
import com.norvefen.view.pauseView;

import org.junit.Test;

public class PauseTest extends GameTest {

	@Test
	public void pausingStopsTheMusicAndReturnPlaysItAgain() throws Exception {
		Play game = new Play().start().toMainMenu(true);
		assertTrue(Play.music().isPlaying());
		game.run("pause");
		assertTrue(Play.topView() instanceof pauseView);
		assertFalse(Play.music().isPlaying());
		game.run("resume");
		game.run("tap 450 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
		assertTrue(Play.music().isPlaying());
	}
}
