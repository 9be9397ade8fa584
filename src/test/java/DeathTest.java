/*
 * Lets the player die twice on stage 0. After the first death the tap at (460, 310) opens the menu
 * view, and from there a tap restarts stage 0. After the second death the tap at (20, 310) goes to
 * the welcome view.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.DeadView;
import com.norvefen.view.GameView;
import com.norvefen.view.MenuView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

public class DeathTest extends GameTest {

	@Test
	public void gameOverLeadsToTheMainMenuOrBackIntoTheStage() throws Exception {
		Play game = new Play().startSaved(3, 10);
		game.enterStage(0);
		die(game);
		game.run("tap 460 310");
		assertTrue(game.until(() -> Play.topView() instanceof MenuView, 10));
		game.run("tap 430 252");
		assertTrue(game.until(() -> GameView.gameView.state == GameView.GAME_ING && Play.topView() == GameView.gameView, 300));
		assertEquals(0, GameView.gameView.mapId);
		die(game);
		game.run("tap 20 310");
		assertTrue(game.until(() -> Play.topView() instanceof WelcomeView, 10));
	}

	/**
	 * Walks up to the first monster and lets it hit until the game is over.
	 */
	private static void die(Play game) throws Exception {
		// Holds the touch at (120, 240) until the nearest monster is less than 40 pixels ahead of
		// the player in x.
		game.hold(120, 240, () -> Play.nearestMonster().getX() - Play.player().getX() < 40, 200);
		assertTrue(game.until(() -> Play.topView() instanceof DeadView, 600));
		assertEquals(0, Play.player().getHp());
		// This waits for the dead view's panelY to reach 0 before any tap; its result is not
		// asserted.
		game.until(() -> (Integer) Play.field(Play.topView(), "panelY") <= 0, 60);
	}
}
