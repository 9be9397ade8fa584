/*
 * From the main menu, one tap opens SettingView; two taps on one spot then turn sound on with
 * music playing and turn it off again, and one more tap returns to WelcomeView.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.SettingView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

import util.SoundManager;

public class SettingsTest extends GameTest {

	@Test
	public void musicIsToggledAndReturnCloses() throws Exception {
		Play game = new Play().start().toMainMenu(false);
		game.run("tap 300 162");
		game.frames(10);
		assertTrue(Play.topView() instanceof SettingView);
		game.run("tap 10 305");
		game.frames(2);
		assertTrue(SoundManager.getInstance().getSoundOn());
		assertTrue(Play.music().isPlaying());
		game.run("tap 10 305");
		game.frames(2);
		assertFalse(SoundManager.getInstance().getSoundOn());
		// With sound off, music() gives null rather than a stopped player, so the music is dropped
		// and not just paused.
		assertNull(Play.music());
		game.run("tap 460 305");
		game.frames(2);
		assertTrue(Play.topView() instanceof WelcomeView);
	}
}
