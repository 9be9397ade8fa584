/*
 * From a fresh start, this test waits out the logo and answers the sound prompt with yes. It then
 * checks that track 0 plays in a loop and that one more tap moves the WelcomeView's state field
 * from 1 to 2, with a frame drawn.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.norvefen.view.WelcomeView;

import org.junit.Test;

import util.SoundManager;

public class SoundPromptTest extends GameTest {

	@Test
	public void yesPlaysTheFirstTrackInALoopAndSkipLeadsToTheMenu() throws Exception {
		Play game = new Play().start();
		// 25 frames is also how long StartTest lets the logo run before the sound prompt is on
		// top.
		game.frames(25);
		game.run("tap 10 305");
		game.frames(3);
		assertTrue(SoundManager.getInstance().getSoundOn());
		assertEquals(0, SoundManager.getInstance().getSoundId());
		MediaPlayer music = Play.music();
		assertTrue(music.isPlaying());
		assertTrue(music.isLooping());
		assertTrue(Play.topView() instanceof WelcomeView);
		assertEquals(1, Play.field(Play.topView(), "state"));
		game.run("tap 460 305");
		game.frames(2);
		assertEquals(2, Play.field(Play.topView(), "state"));
		assertFalse(Play.blank(game.frame()));
	}
}
