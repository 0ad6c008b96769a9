/*
 * Tests the eight-slot gem page through key presses. slotActions opens page 1, enters slot 0 and
 * opens its action dialog on the first action, which is equip. Each test holds the host lock while
 * it checks equipped[], the bag, weaponLevel, weaponExp, gold and the notice shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Page 1: the eight gem slots. */
public class GemSlotTest {
    /** Page 1 with slot 0 under the cursor and its action dialog open on its first action. */
    private static GameHost slotActions() throws Exception {
        GameHost host = Boot.page(1);
        Boot.press(Boot.DOWN);
        Boot.press(Boot.FIRE);
        // Two UPs put the cursor on the first action.
        Boot.press(Boot.UP);
        Boot.press(Boot.UP);
        return host;
    }

    @Test
    public void equipSwapsTheOldGemBackIntoTheBag() throws Exception {
        synchronized (slotActions()) {
            // The first FIRE picks equip, the second picks the row's first gem, gem 10, which
            // leaves the bag.
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals(10, GameState.equipped[0].id);
            assertFalse(GameState.units.contains(10));
            // With gem 14 added, equipping again puts 14 into slot 0 and hands 10 back to the bag.
            GameState.units.add(new Unit(14));
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals(14, GameState.equipped[0].id);
            assertTrue(GameState.units.contains(10));
        }
    }

    @Test
    public void aGemAboveThePlayersLevelIsRefused() throws Exception {
        synchronized (slotActions()) {
            // Without gem 10, gem 50 is the only candidate; its level is above a new player's, so
            // it is refused and the slot stays empty.
            GameState.units.remove(new Unit(10));
            GameState.units.add(new Unit(50));
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals("Cấp bậc không đủ", Boot.notice());
            assertNull(GameState.equipped[0]);
        }
    }

    @Test
    public void upgradeConsumesTheGemAndGainsOneLevelAtTheThreshold() throws Exception {
        synchronized (slotActions()) {
            GameState.equipped[0] = new Unit(10);
            // The upgrade uses up the equipped gem: 45 + 10 gives level 1 with 5 left.
            GameState.weaponExp = 45;
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertNull(GameState.equipped[0]);
            assertEquals(1, GameState.weaponLevel);
            assertEquals(5, GameState.weaponExp);
            GameState.equipped[0] = new Unit(10);
            // At weaponLevel 3 the upgrade is refused with a notice, and the gem stays in the
            // slot.
            GameState.weaponLevel = 3;
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals("Vũ khí đã là cao cấp nhất , không thể nâng cấp", Boot.notice());
            assertEquals(10, GameState.equipped[0].id);
        }
    }

    @Test
    public void sellGivesAHundredthOfThePrice() throws Exception {
        synchronized (slotActions()) {
            GameState.equipped[0] = new Unit(10);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertNull(GameState.equipped[0]);
            // Selling gem 10 gives the starting 1000 gold plus 10, a hundredth of its price.
            assertEquals(1000 + 10, GameState.gold);
        }
    }

    @Test
    public void aLockedSlotSaysTheFeatureIsNotOpen() throws Exception {
        synchronized (Boot.page(1)) {
            Boot.press(Boot.DOWN);
            // Slot 1 is locked in a new game; FIRE there only shows a notice and keeps the gem
            // menu closed.
            Boot.press(Boot.RIGHT);
            assertEquals(1, Boot.menuInt("activeSlot"));
            Boot.press(Boot.FIRE);
            assertEquals("Tính năng này chưa mở", Boot.notice());
            assertFalse(((Boolean) Boot.menu("gemMenuOpen")).booleanValue());
        }
    }
}
