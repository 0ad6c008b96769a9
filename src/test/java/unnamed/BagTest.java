/*
 * Drives the bag page by key presses and checks GameState after each action. actions() opens a new
 * game's bag and one stack's action list, and choose() moves down to an action and fires it. Each
 * test holds the lock of the host these return, so the game loop cannot run between its presses
 * and checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Page 2: the bag. A new game holds potions 0 (x3) and 5 (x2), then gems 10-13 and 40. */
public class BagTest {
    /** The bag with the stack at index under the cursor and its actions open on the first. */
    private static GameHost actions(int index) throws Exception {
        // Boot.page starts a new game, so each test sees the starting bag and 1000 gold.
        GameHost host = Boot.page(2);
        Boot.press(Boot.DOWN);
        for (int i = 0; i < index; i++) {
            Boot.press(Boot.RIGHT);
        }
        Boot.press(Boot.FIRE);
        return host;
    }

    private static void choose(int action) throws Exception {
        for (int i = 0; i < action; i++) {
            Boot.press(Boot.DOWN);
        }
        Boot.press(Boot.FIRE);
    }

    @Test
    public void aPotionRaisesHpToItsMaximumAndIsUsedUp() throws Exception {
        synchronized (actions(0)) {
            // Puts potion 0 in quick slot 0 so the test can later see that slot cleared.
            GameState.slots[0].data.value = 0;
            // HP 20 below the maximum; using the potion brings it back to exactly the maximum.
            GameState.wallet.health = GameState.wallet.getStat(7) - 20;
            choose(0);
            assertEquals(GameState.wallet.getStat(7), GameState.wallet.health);
            assertEquals(2, GameState.units.countOf(0));
            assertEquals(0, GameState.slots[0].data.value);
            // the last one also empties its quick slot
            for (int i = 0; i < 2; i++) {
                GameState.wallet.health = 1;
                // FIRE reopens the stack's action list before using the next potion.
                Boot.press(Boot.FIRE);
                choose(0);
            }
            assertEquals(0, GameState.units.countOf(0));
            assertEquals(-1, GameState.slots[0].data.value);
        }
    }

    @Test
    public void shortcutPutsThePotionInItsQuickSlot() throws Exception {
        // Stack 1 holds potion 5, and the shortcut puts it into slot 1 while slot 0 stays empty.
        synchronized (actions(1)) {
            choose(1);
            assertEquals(5, GameState.slots[1].data.value);
            assertEquals(-1, GameState.slots[0].data.value);
        }
    }

    @Test
    public void sellQuantityWrapsAndEachSellsForAtLeastOneGold() throws Exception {
        synchronized (actions(0)) {
            choose(2);
            // The quantity wraps over 1..3: LEFT from 1 gives 3, then RIGHT twice gives 1 and 2.
            Boot.press(Boot.LEFT);
            assertEquals(3, Boot.menuInt("actionCount"));
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            assertEquals(2, Boot.menuInt("actionCount"));
            Boot.press(Boot.FIRE);
            // The starting 1000 gold plus 1 gold for each of the two potions sold.
            assertEquals(1002, GameState.gold);
            assertEquals(1, GameState.units.countOf(0));
        }
    }

    @Test
    public void equipGoesToTheSlotOfTheGemsRowUnlessLockedOrTooHigh() throws Exception {
        // Stack 3 is gem 11: RIGHT in the slot choice reaches a locked slot and shows a notice;
        // LEFT and FIRE equip the gem into equipped[2] and switch the menu to state 1, the gem
        // page.
        synchronized (actions(3)) {
            choose(0);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            assertEquals("Không mở", Boot.notice());
            Boot.press(Boot.LEFT);
            Boot.press(Boot.FIRE);
            assertEquals(11, GameState.equipped[2].id);
            assertEquals(1, Boot.menuInt("state"));
        }
        synchronized (actions(0)) {
            // The bag is replaced by gem 50 alone, and BACK, UP, DOWN re-enter the stacks so the
            // cursor sees the new bag; the level check refuses it.
            GameState.units = new UnitList();
            GameState.units.add(new Unit(50));
            Boot.press(Boot.BACK);
            Boot.press(Boot.UP);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            choose(0);
            Boot.press(Boot.FIRE);
            assertEquals("Cấp bậc không đủ", Boot.notice());
            assertNull(GameState.equipped[0]);
        }
    }

    @Test
    public void useUpgradesTheWeaponOneLevelAtTheThreshold() throws Exception {
        synchronized (actions(2)) {
            // 45 weapon experience plus the gem's 10 is 55, which gives level 1 with 5 left over.
            GameState.weaponExp = 45;
            GameState.skills[4].level = 1;
            choose(1);
            assertEquals(1, GameState.weaponLevel);
            assertEquals(5, GameState.weaponExp);
            assertTrue(GameState.extraSlotOne);
            assertTrue(!GameState.units.contains(10));
        }
    }

    @Test
    public void severalNeedsTheActivationThenGoldForEachItem() throws Exception {
        synchronized (actions(2)) {
            // Action 3 first asks for an activation costing 20000 gold, then 500 gold for each
            // item used; each run shows a notice until the gold is set.
            choose(3);
            Boot.press(Boot.FIRE);
            assertEquals("Vàng chưa đủ", Boot.notice());
            GameState.gold = 20000;
            Boot.press(Boot.FIRE);
            assertTrue(GameState.magicUnlocked);
            assertEquals(0, GameState.gold);
            assertTrue(GameState.slotUsed[2]);
            // BACK and FIRE reopen the list, now that the activation is paid.
            Boot.press(Boot.BACK);
            Boot.press(Boot.FIRE);
            choose(3);
            Boot.press(Boot.FIRE);
            assertEquals("Vàng chưa đủ", Boot.notice());
            GameState.gold = 500;
            Boot.press(Boot.FIRE);
            assertEquals(0, GameState.gold);
            assertEquals(10, GameState.weaponExp);
        }
    }
}
