/*
 * Starts stage 0 with 400 gold and opens the in-game menu. It buys the first skill with taps
 * through the confirm dialog, which leaves 300 gold, and puts that skill on a key. It buys the
 * second skill with keys alone, which leaves 200 gold. It raises max HP at rising prices until the
 * gold runs short. Finally it leaves through Main and the exit view, then checks the saved data.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvefen.view.DetermineMenuView;
import com.norvefen.view.ExitView;
import com.norvefen.view.GameView;
import com.norvefen.view.MenuView;
import com.norvefen.view.WelcomeView;

import org.junit.Test;

public class InGameMenuTest extends GameTest {

	@Test
	public void goldBuysAttributesAndASkillPutOnAKey() throws Exception {
		Play game = new Play().startSaved(1, 400);
		game.enterStage(0);
		game.run("tap 460 15");
		assertTrue(game.until(() -> Play.topView() instanceof MenuView, 10));
		MenuView menu = MenuView.menuView;

		// skills: buy the first through the confirm dialog, then put it on a key
		game.run("tap 100 90");
		game.run("tap 50 252");
		assertTrue(game.until(() -> Play.topView() instanceof DetermineMenuView, 20));
		game.run("tap 50 252");
		assertTrue(game.until(() -> ((DetermineMenuView) Play.topView()).state == DetermineMenuView.MENU_BOUGHT, 20));
		game.run("tap 50 252");
		assertTrue(game.until(() -> Play.topView() == menu, 20));
		assertEquals(300, menu.getGold());
		// The skill entry is 1 after buying and 2 after the next tap puts it on a key; key slot 0
		// then holds skill 1.
		assertEquals(1, menu.getSkill()[0]);
		game.run("tap 50 252");
		assertTrue(game.until(() -> menu.getSkill()[0] == 2, 20));
		assertEquals(1, GameView.gameView.getJinengkey()[0]);
		assertEquals(0, GameView.gameView.getNum()[0]);
		// the next skill is bought with keys alone
		game.run("key DPAD_DOWN");
		game.run("key DPAD_CENTER");
		assertTrue(game.until(() -> Play.topView() instanceof DetermineMenuView, 20));
		game.run("key DPAD_CENTER");
		assertTrue(game.until(() -> ((DetermineMenuView) Play.topView()).state == DetermineMenuView.MENU_BOUGHT, 20));
		game.run("key DPAD_CENTER");
		assertTrue(game.until(() -> Play.topView() == menu, 20));
		assertEquals(200, menu.getGold());
		assertEquals(1, menu.getSkill()[1]);

		// attributes: max HP rises for gold until the gold runs short
		game.run("tap 100 150");
		// Gold falls 200 → 164 → 122 → 74 → 20, while max HP gains 20, 40, 60 and 80. The 20 gold
		// left is less than the next price, so the fifth tap changes nothing.
		int[] prices = { 36, 42, 48, 54 };
		int[] attribute = (int[]) Play.field(menu, "attribute");
		int hp = attribute[0];
		for (int i = 0; i < prices.length; i++) {
			int gold = menu.getGold();
			game.run("tap 50 252");
			assertEquals(gold - prices[i], menu.getGold());
			assertEquals(hp += 20 * (i + 1), attribute[0]);
		}
		game.run("tap 50 252");
		assertEquals(20, menu.getGold());
		assertEquals(hp, attribute[0]);

		// Main asks first, then goes to the main menu
		game.run("tap 100 35");
		game.run("tap 50 252");
		assertTrue(game.until(() -> Play.topView() instanceof ExitView, 20));
		game.run("tap 15 305");
		assertTrue(game.until(() -> Play.topView() instanceof WelcomeView, 10));
		// The save made on leaving holds the raised max HP at index 3.
		assertEquals(2, Play.saved()[40]);
		assertEquals(hp, Play.saved()[3]);
	}
}
