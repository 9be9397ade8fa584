import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvefen.Monster;

import java.util.Vector;

import org.junit.Test;

public class SkillTest extends GameTest {

	@Test
	public void anEquippedSkillFiresFromItsSlotAndHurtsAMonster() throws Exception {
		// keys 0, 1 and 2 hold skills 3, 1 and 5, all equipped
		Play game = new Play().startSaved(28, 3, 29, 1, 30, 5, 34, 1, 35, 1, 36, 1, 41, 2, 43, 2,
				45, 2);
		game.enterStage(0);
		Monster monster = Play.nearestMonster();
		// Holding the touch at 120,240 walks the player right until the monster is within 100, so
		// the skill fired next can reach it.
		game.hold(120, 240, () -> monster.getX() - Play.player().getX() < 100, 200);

		// skill 3 freezes the monster it flies into, and flies on through it
		int mp = Play.player().getMp();
		game.run("tap 40 80");
		assertTrue(game.until(() -> Play.player().getMp() < mp, 5));
		assertTrue(game.until(() -> monster.getState() == 7, 40));
		game.frames(1);
		// skillVec still holds the fired skill after the hit, which is how "flies on through it"
		// is checked.
		assertFalse(((Vector) Play.field(Play.player(), "skillVec")).isEmpty());

		// skill 5's waves pass over the frozen monster without hitting it at every tick
		assertTrue(game.until(() -> Play.player().isTempUseSkill(), 40));
		// hits[0] counts drops in the monster's HP and hits[1] keeps the last HP seen. They live
		// in an array because a lambda can change its elements but not local variables.
		int[] hits = { 0, monster.currentHp };
		game.run("tap 40 180");
		assertTrue(game.until(() -> Play.player().isJineng5(), 5));
		game.until(() -> {
			if (monster.currentHp < hits[1]) {
				hits[0]++;
				hits[1] = monster.currentHp;
			}
			return !Play.player().isJineng5();
		}, 60);
		assertTrue(hits[0] <= 1);

		int hp = monster.currentHp;
		int mp1 = Play.player().getMp();
		assertTrue(game.until(() -> Play.player().isTempUseSkill(), 40));
		// A tap at 40,130 is key 1, which holds skill 1. It must still hurt the monster after
		// skill 5 has passed.
		game.run("tap 40 130");
		assertTrue(game.until(() -> Play.player().getMp() < mp1, 5));
		assertTrue(game.until(() -> monster.currentHp < hp, 40));
	}
}
