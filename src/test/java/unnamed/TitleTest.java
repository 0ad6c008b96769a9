/*
 * Exercises the title menu: selection wrapping over seven entries, the help and tips texts with
 * their scrolling, the sound entry, the exit confirmation and a new game. Each test gets the title
 * from Boot and reads the MenuScreen's fields directly after key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TitleTest {
    @Test
    public void entriesWrapBothWays() throws Exception {
        synchronized (Boot.title()) {
            MenuScreen menu = Boot.titleMenu();
            assertEquals(2, menu.stage);
            assertEquals(0, menu.selected);
            // LEFT from entry 0 wraps to entry 6, the last one, and two RIGHTs from 6 go to 0 and
            // then 1.
            Boot.press(Boot.LEFT);
            assertEquals(6, menu.selected);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            assertEquals(1, menu.selected);
        }
    }

    @Test
    public void helpAndTipsOpenWithLinesAndScroll() throws Exception {
        synchronized (Boot.title()) {
            MenuScreen menu = Boot.titleMenu();
            for (int i = 0; i < 4; i++) {
                Boot.press(Boot.RIGHT);
            }
            Boot.press(Boot.FIRE);
            assertTrue(menu.subMenuOpen);
            assertEquals(4, menu.submenu);
            assertTrue(menu.helpLines.length > 5);
            // DOWN scrolls by one font height, and two UPs stop at 0 instead of going negative.
            Boot.press(Boot.DOWN);
            assertEquals(GameData.font.getHeight(), menu.scrollPos);
            Boot.press(Boot.UP);
            Boot.press(Boot.UP);
            assertEquals(0, menu.scrollPos);
            fillTheList(menu);
            Boot.press(Boot.BACK);
            assertFalse(menu.subMenuOpen);
            // BACK closes the help, and entry 5 opens its own text as submenu 5.
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            assertEquals(5, menu.submenu);
            assertTrue(menu.helpLines.length > 0);
            fillTheList(menu);
        }
    }

    /** A text exactly as high as the list still paints, with nothing to scroll. */
    private static void fillTheList(MenuScreen menu) throws Exception {
        // Integer division gives the number of rows that fit. A list 100 high with 12-pixel lines
        // gets 8 lines, and its height is then cut to 96 so the text fills it exactly.
        menu.helpLines = new String[menu.listArea.height / GameData.font.getHeight()];
        java.util.Arrays.fill(menu.helpLines, "");
        menu.listArea.height = menu.helpLines.length * GameData.font.getHeight();
        Boot.frame();
    }

    @Test
    public void theExitPromptPaintsAgainAndAgain() throws Exception {
        GameHost host = Boot.title();
        synchronized (host) {
            // State 12 is the exit prompt, and three frames leave the state unchanged.
            host.title.state = 12;
            Boot.frames(3);
            assertEquals(12, host.title.state);
        }
    }

    @Test
    public void soundEntryTurnsMusicOnAndOff() throws Exception {
        synchronized (Boot.title()) {
            MenuScreen menu = Boot.titleMenu();
            // Two RIGHTs select entry 2, the sound submenu. FIRE on its first row turns music on,
            // and DOWN with FIRE on the second row turns it off.
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            assertEquals(2, menu.submenu);
            Boot.press(Boot.FIRE);
            assertTrue(GameData.soundOn);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertFalse(GameData.soundOn);
        }
    }

    @Test
    public void exitAsksFirstAndBackOnTopRowReturns() throws Exception {
        GameHost host = Boot.title();
        synchronized (host) {
            MenuScreen menu = Boot.titleMenu();
            // LEFT wraps to entry 6, where FIRE asks before exiting. BACK cancels the question,
            // and BACK again on the top row hands over to host.level, inactive, which gives the
            // title back after one frame.
            Boot.press(Boot.LEFT);
            Boot.press(Boot.FIRE);
            assertTrue(menu.exitConfirm);
            Boot.press(Boot.BACK);
            assertFalse(menu.exitConfirm);
            Boot.press(Boot.BACK);
            assertSame(host.level, host.current);
            assertFalse(host.level.active);
            Boot.frame();
            assertSame(host.title, host.current);
        }
    }

    @Test
    public void newGameShowsTheWorldWithTheTitleCard() throws Exception {
        GameHost host = Boot.newGame();
        synchronized (host) {
            assertSame(host.context, host.current);
            assertTrue(GameData.playing);
            // The world opens with a message box whose first line is the configured title, on the
            // map named Wall village.
            assertEquals(Config.title, MessageBox.current.lines[0]);
            assertEquals("Wall village", GameHost.session.map.name);
        }
    }
}
