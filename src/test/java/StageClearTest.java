/*
 * Clears stage 0 from a save: a dash hits the nearest monster and the fight is won. Walking right
 * then sets skipMap and opens MenuView, and by then save index 27 holds 1. A tap there loads map
 * 1, and taps back out to stage select find mission 1 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.Monster;
import com.norvefen.view.GameView;
import com.norvefen.view.MenuView;
import com.norvefen.view.StageSelectView;

import org.junit.Test;

public class StageClearTest extends GameTest {

	@Test
	public void theExitOpensTheMenuSavesAndLeadsToTheNextStage() throws Exception {
		Play game = new Play().startSaved();
		game.enterStage(0);
		// the first attack, a dash (pad, then attack), reaches the monster ahead
		Monster monster = Play.nearestMonster();
		game.hold(120, 240, () -> monster.getX() - Play.player().getX() < 90, 200);
		int hp = monster.currentHp;
		game.run("key DPAD_RIGHT");
		game.run("key DPAD_CENTER");
		// Only 5 frames are allowed here, so the hit must come from the dash itself and not from a
		// later attack.
		assertTrue(game.until(() -> monster.currentHp < hp, 5));
		assertTrue(game.fight(1500));
		assertTrue(game.hold(120, 240, () -> GameView.gameView.skipMap, 20));
		assertTrue(game.hold(120, 240, () -> Play.topView() instanceof MenuView, 400));
		assertEquals(1, Play.saved()[27]);
		game.run("tap 430 252");
		assertTrue(game.until(() -> GameView.gameView.mapId == 1 && GameView.gameView.state == GameView.GAME_ING, 300));
		// Four taps, each followed by frames to settle, take the running second stage back out to
		// stage select.
		game.run("tap 460 15");
		game.frames(10);
		game.run("tap 50 252");
		game.frames(10);
		game.run("tap 15 305");
		game.frames(5);
		game.run("tap 300 120");
		game.frames(10);
		assertTrue(Play.topView() instanceof StageSelectView);
		assertEquals(1, Play.field(Play.topView(), "mission"));
	}
}
