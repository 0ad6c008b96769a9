/*
 * Tests the in-game menu's wheel, the key 0 shortcut to the world map and the '*' quick-item key.
 * Each test holds the host lock while it presses keys and reads the menu's private fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MenuTest {
    @Test
    public void wheelOpensAPageAndClosesToTheWorld() throws Exception {
        GameHost host = Boot.page(2);
        synchronized (host) {
            assertSame(host.menu, host.current);
            assertEquals(2, Boot.menuInt("state"));
            // BACK from page 2 returns to the wheel, state 13; three LEFTs go 2, 1, 0, then wrap
            // to 7.
            Boot.press(Boot.BACK);
            assertEquals(13, Boot.menuInt("state"));
            Boot.press(Boot.LEFT);
            Boot.press(Boot.LEFT);
            Boot.press(Boot.LEFT);
            assertEquals(7, Boot.menuInt("wheelCursor"));
            Boot.press(Boot.BACK);
            // Extra frames let the closing finish before the checks that the world context is
            // current and that effects is cleared.
            Boot.frames(6);
            assertSame(host.context, host.current);
            assertNull(Boot.menu("effects"));
        }
    }

    @Test
    public void keyZeroOpensTheWorldMapAndReturns() throws Exception {
        GameHost host = Boot.newGame();
        synchronized (host) {
            GameContext.tutorial = null;
            Boot.digit(0);
            assertSame(host.menu, host.current);
            assertEquals(16, Boot.menuInt("state"));
            // A new game starts on map location 8.
            assertEquals(8, ((int[]) Boot.menu("mapLocation"))[0]);
            Boot.digit(0);
            assertSame(host.context, host.current);
        }
    }

    @Test
    public void quickItemRaisesHpToItsMaximumAndUsesOneUp() throws Exception {
        GameHost host = Boot.page(0);
        synchronized (host) {
            Wallet wallet = GameState.wallet;
            GameState.slots[0].data.value = 0;
            wallet.health = wallet.getStat(7) - 20;
            // Same as Boot.press, spelled out; '*' uses the item in quick slot 0.
            host.keyPressed('*');
            Boot.frame();
            host.keyReleased('*');
            assertEquals(wallet.getStat(7), wallet.health);
            assertEquals(2, GameState.units.countOf(0));
            assertEquals(2, Boot.menuInt("hpItemCount"));
            wallet.health = 1;
            Boot.press('*');
            // The potion restores 50 HP, capped at the maximum: from 1 HP it gives 51, from the
            // maximum minus 20 it gives the maximum.
            assertEquals(51, wallet.health);
            Boot.press('*');
            assertEquals(0, GameState.units.countOf(0));
            assertEquals(-1, GameState.slots[0].data.value);
            wallet.health = 1;
            // With quick slot 0 empty, '*' changes nothing.
            Boot.press('*');
            assertEquals(1, wallet.health);
        }
    }
}
