/*
 * Plays stage 0 as a new player: start it from stage select, pass the help prompt, walk right by a
 * held touch and left by the pad, and jump. Then draw a monster in and fight it, and finally
 * attack the treasure box and pick up its coins. Each check waits a bounded number of frames
 * through until or hold, so a stalled step fails rather than hangs.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvefen.Monster;
import com.norvefen.TreasureBox;
import com.norvefen.view.GameView;

import org.junit.Test;

public class StagePlayTest extends GameTest {

	@Test
	public void theStageIsPlayedWithPadKeysAndButtons() throws Exception {
		Play game = new Play().start().toMainMenu(false);
		game.run("tap 300 120");
		game.frames(10);
		game.run("tap 240 140");
		game.frames(3);
		assertTrue(GameView.gameView.state == GameView.GAME_LOAD);
		assertFalse(Play.blank(game.frame()));
		assertTrue(game.until(() -> GameView.gameView.state == GameView.GAME_ING, 300));
		// a new player is first shown how to play
		assertTrue(game.until(() -> (Boolean) Play.field(GameView.gameView, "startDrawTiShi"), 200));
		game.run("tap 340 87");
		assertTrue(game.until(() -> (Boolean) Play.field(GameView.gameView, "lockLogic"), 10));

		Monster monster = Play.nearestMonster();
		int monsterX = monster.getX();
		int x = Play.player().getX();
		// The condition is never true, so the touch is held for the whole 6 frames.
		game.hold(120, 240, () -> false, 6);
		assertTrue(Play.player().getX() > x);
		x = Play.player().getX();
		game.run("press DPAD_LEFT");
		game.frames(6);
		game.run("release DPAD_LEFT");
		assertTrue(Play.player().getX() < x);
		int y = Play.player().getY();
		game.run("tap 360 240");
		// Screen y grows downward: the jump first makes y smaller, and the landing brings it back
		// to at least its starting value.
		assertTrue(game.until(() -> Play.player().getY() < y, 10));
		assertTrue(game.until(() -> Play.player().getY() >= y, 60));
		// monsters come for a player who comes near
		game.hold(120, 240, () -> monster.getX() - Play.player().getX() < 140, 200);
		assertTrue(game.until(() -> monster.getX() != monsterX, 100));

		// and attack one who stays
		int hp = Play.player().getHp();
		assertTrue(game.until(() -> Play.player().getHp() < hp, 300));
		int monsterHp = monster.currentHp;
		assertTrue(game.until(() -> game.fight(1) || monster.currentHp < monsterHp, 300));
		assertTrue(game.fight(1500));

		// the box is opened by attacking it, and pays out coins that are picked up
		TreasureBox box = box();
		int gold = GameView.gameView.getGold();
		// Holding at x 40 walks the player left until its x is under the box's x plus 50.
		assertTrue(game.hold(40, 240, () -> Play.player().getX() < box.getBoxX() + 50, 200));
		for (int i = 0; i < 20 && GameView.gameView.map.getEntitys().contains(box); i++) {
			game.run("tap 440 240");
		}
		assertTrue(game.hold(40, 240, () -> GameView.gameView.getGold() > gold, 100));
	}

	/**
	 * Returns the first TreasureBox among the map's entities, or null when there is none.
	 */
	private static TreasureBox box() {
		for (Object entity : GameView.gameView.map.getEntitys()) {
			if (entity instanceof TreasureBox) {
				return (TreasureBox) entity;
			}
		}
		return null;
	}
}
