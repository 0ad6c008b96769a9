/*
 * Drives the place list on page 4, the shop on page 5 and the shop that FIRE opens from the world
 * in state 14. It checks list scrolling, the quantity range, the price charged and the return to
 * the world. Quantities, gold and unit counts are read from the static GameState after each key
 * press.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Pages 4 (places), 5 (the shop) and 14 (a given shop). */
public class ShopTest {
    @Test
    public void placeListScrollsAndMarksThePlaceOfThePlayer() throws Exception {
        synchronized (Boot.page(4)) {
            // Place 0 shows frame 2 and place 1 shows frame 0, which is how the list sets one
            // place apart from the others.
            assertEquals(2, GameData.maps[0].unit.frame);
            assertEquals(0, GameData.maps[1].unit.frame);
            Boot.press(Boot.DOWN);
            // One DOWN enters the list, and four more reach index 4 with the scroll at 3; the
            // first wrapped line is then that place's name.
            for (int i = 0; i < 4; i++) {
                Boot.press(Boot.DOWN);
            }
            assertEquals(4, Boot.menuInt("mapIndex"));
            assertEquals(3, Boot.menuInt("mapScroll"));
            assertEquals("Port Arthur", ((java.util.Vector) Boot.menu("wrappedLines")).elementAt(0));
        }
    }

    @Test
    public void buyPaysPriceTimesQuantityWithinNinetyNineOfAnItem() throws Exception {
        synchronized (Boot.page(5)) {
            assertEquals(129, ((java.util.Vector) Boot.menu("itemList")).size());
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            // Three of item 0 are already owned, so the quantity runs from 1 to 96. LEFT from 1
            // wraps to 96, and two RIGHTs wrap to 1 and then step to 2.
            Boot.press(Boot.LEFT);
            assertEquals(99 - 3, Boot.menuInt("quantity"));
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            assertEquals(2, Boot.menuInt("quantity"));
            Boot.press(Boot.FIRE);
            // Two at 50 each cost 100, leaving 900 gold and five of item 0.
            assertEquals(1000 - 2 * 50, GameState.gold);
            assertEquals(5, GameState.units.countOf(0));
            // With 99 gold, a quantity of two costing 100 is refused and nothing is added.
            GameState.gold = 99;
            Boot.press(Boot.FIRE);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            assertEquals("Vàng chưa đủ", Boot.notice());
            assertEquals(5, GameState.units.countOf(0));
        }
    }

    @Test
    public void backFromTheGridReopensTheShopOnItsTopBar() throws Exception {
        GameHost host = Boot.page(5);
        synchronized (host) {
            // RIGHT moves into the grid and BACK leaves it. FIRE then reopens the shop on its top
            // bar, so DOWN, FIRE and FIRE buy one item 0 for 50.
            Boot.press(Boot.DOWN);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.BACK);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            assertEquals(1000 - 50, GameState.gold);
            assertEquals(4, GameState.units.countOf(0));
        }
    }

    @Test
    public void aGivenShopSellsItsItemsAndBackReturnsToTheWorld() throws Exception {
        GameHost host = Boot.page(7);
        synchronized (host) {
            // Two BACKs and ten frames leave the menu for the world, where FIRE opens state 14.
            Boot.press(Boot.BACK);
            Boot.press(Boot.BACK);
            Boot.frames(10);
            assertSame(host.context, host.current);
            Boot.press(Boot.FIRE);
            assertEquals(14, Boot.menuInt("state"));
            Boot.press(Boot.DOWN);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            // The item bought here costs 360. Buy mode is off afterwards, and BACK goes straight
            // to the world.
            assertEquals(1000 - 360, GameState.gold);
            assertEquals(1, GameState.units.countOf(7));
            assertFalse(((Boolean) Boot.menu("buyMode")).booleanValue());
            Boot.press(Boot.BACK);
            assertSame(host.context, host.current);
        }
    }
}
