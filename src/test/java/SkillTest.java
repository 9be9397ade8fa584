import static org.junit.Assert.assertTrue;

import com.norvefen.Monster;

import org.junit.Test;

public class SkillTest extends GameTest {

	@Test
	public void anEquippedSkillFiresFromItsSlotAndHurtsAMonster() throws Exception {
		// key 0 holds skill 1, which is equipped
		Play game = new Play().startSaved(28, 1, 34, 1, 41, 2);
		game.enterStage(0);
		Monster monster = Play.nearestMonster();
		game.hold(120, 240, () -> monster.getX() - Play.player().getX() < 100, 200);
		int hp = monster.currentHp;
		int mp = Play.player().getMp();
		game.run("tap 40 80");
		assertTrue(game.until(() -> Play.player().getMp() < mp, 5));
		assertTrue(game.until(() -> monster.currentHp < hp, 40));
	}
}
