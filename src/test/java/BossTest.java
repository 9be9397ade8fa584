/*
 * Plays the last stage from a saved game. The test checks the boss map and boss type, pages
 * through the boss's talk with taps, times the boss's ranged-attack pause, fights until the player
 * takes damage and gold lies on the map, then follows the clearance screen back to the welcome
 * view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvefen.Monster;
import com.norvefen.view.ClearanceView;
import com.norvefen.view.GameView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

public class BossTest extends GameTest {

	@Test
	public void theLastBossTalksFightsDiesAndClearsTheGame() throws Exception {
		// a strong player who has reached the last stage
		Play game = new Play().startSaved(3, 5000, 4, 300, 27, 19);
		game.enterStage(19);
		assertTrue(GameView.gameView.map.isBoss());
		Monster boss = Play.nearestMonster();
		assertEquals(23, boss.getType());

		// the talk pages advance on a tap, once the talk shows
		assertTrue(game.until(() -> (Integer) Play.field(GameView.gameView, "talkSize") == 3, 20));
		// The talk has three pages; talkNum starts at 1 and each tap moves it on by one.
		for (int page = 1; page < 3; page++) {
			assertEquals(page, Play.field(GameView.gameView, "talkNum"));
			game.run("tap 240 160");
			game.frames(8);
		}
		assertEquals(3, Play.field(GameView.gameView, "talkNum"));
		game.run("tap 240 160");
		// lockLogic turns true after the last page is tapped.
		assertTrue(game.until(() -> (Boolean) Play.field(GameView.gameView, "lockLogic"), 10));

		// after each ranged attack the boss, out of the player's reach, stands about 51 frames
		for (int attack = 0; attack < 2; attack++) {
			boss.setAttackTwo(true);
			// Still attacking after 40 frames but done within 30 more means the pause lasts
			// between 41 and 70 frames, which fits the roughly 51 in the comment above.
			assertFalse(game.until(() -> !boss.isAttackTwo(), 40));
			assertTrue(game.until(() -> !boss.isAttackTwo(), 30));
		}

		int hp = boss.currentHp;
		int playerHp = Play.player().getHp();
		// This first waits until either fight(1) returns true or the boss has lost HP, then
		// fight(3000) must return true.
		assertTrue(game.until(() -> game.fight(1) || boss.currentHp < hp, 300));
		assertTrue(game.fight(3000));
		assertTrue(Play.player().getHp() < playerHp);
		assertTrue(GameView.gameView.getGoldVec().size() > 0);

		assertTrue(game.until(() -> Play.topView() instanceof ClearanceView, 200));
		// On the clearance view, the tap at (455, 307) leads back to the welcome view.
		game.run("tap 455 307");
		assertTrue(game.until(() -> Play.topView() instanceof WelcomeView, 10));
	}
}
