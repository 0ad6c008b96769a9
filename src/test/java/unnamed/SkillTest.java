/*
 * Upgrades skills from page 3 and moves learned skills between shortcut slots, reading levels,
 * gold and shortcuts from GameState after each key press. An upgrade takes two FIREs, one that
 * asks and one that confirms. Each refusal is checked by its notice, with nothing charged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Page 3: eleven skills (skills.txt: skill n costs 200 * (n + 1) a level, needs level 2n). */
public class SkillTest {
    /** Page 3 with skill 0's upgrade button under the cursor. */
    private static GameHost skills() throws Exception {
        // One DOWN puts the cursor on skill 0's upgrade button, and each further DOWN reaches the
        // next skill.
        GameHost host = Boot.page(3);
        Boot.press(Boot.DOWN);
        return host;
    }

    @Test
    public void upgradeAsksFirstThenCostsGold() throws Exception {
        synchronized (skills()) {
            // The first FIRE only asks. The second pays 200 for level 1, and the next pair pays
            // 400 for level 2, leaving 400 gold.
            Boot.press(Boot.FIRE);
            assertEquals(0, GameState.skills[0].level);
            assertTrue(((Boolean) Boot.menu("confirmPending")).booleanValue());
            Boot.press(Boot.FIRE);
            assertEquals(1, GameState.skills[0].level);
            assertEquals(1000 - 200, GameState.gold);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals(2, GameState.skills[0].level);
            assertEquals(1000 - 200 - 400, GameState.gold);
        }
    }

    @Test
    public void upgradeIsRefusedWhenLevelGoldOrWeaponFallShort() throws Exception {
        synchronized (skills()) {
            // Level 5 is refused as full. At level 1, 399 gold falls one short of the 400 that the
            // next level needs.
            GameState.skills[0].level = 5;
            Boot.press(Boot.FIRE);
            assertEquals("Đã đầy cấp", Boot.notice());
            GameState.skills[0].level = 1;
            GameState.gold = 399;
            Boot.press(Boot.FIRE);
            assertEquals("Không đủ tiền , cần400Vàng", Boot.notice());
            // Skill 1 is refused because wallet level 0 is too low.
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertTrue(Boot.notice().startsWith("Cấp bậc không đủ"));
            GameState.wallet.level = 10;
            GameState.gold = 10000;
            // With level and gold raised, skill 4 is still refused because weapon level 0 is below
            // the 1 it needs. Neither its level nor the 10000 gold changes.
            for (int i = 0; i < 3; i++) {
                Boot.press(Boot.DOWN);
            }
            Boot.press(Boot.FIRE);
            assertEquals("Vũ khí cấp bậc không đủ , cần đạt 1 cấp", Boot.notice());
            assertEquals(0, GameState.skills[4].level);
            assertEquals(10000, GameState.gold);
        }
    }

    @Test
    public void aLearnedSkillMovesBetweenShortcutSlots() throws Exception {
        synchronized (skills()) {
            // RIGHT moves from the upgrade button to the shortcuts, where a skill that has not
            // been learned cannot be placed.
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals("kỹ năng chưa học tập", Boot.notice());
            GameState.skills[0].level = 1;
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            // Placing skill 0 puts it in shortcut 2. Moving it to shortcut 0 leaves -1, an empty
            // shortcut, in slot 2.
            assertEquals(0, GameState.skillShortcuts[2]);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals(0, GameState.skillShortcuts[0]);
            assertEquals(-1, GameState.skillShortcuts[2]);
        }
    }
}
