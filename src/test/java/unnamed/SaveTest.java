/*
 * Saves into slots on page 6 and loads them back through the title's load entry. It checks the
 * refusals and confirmations around saving, rebuilds the slot summaries from storage, and walks
 * page 7's system entries and the help and credit pages. Each test takes the host from Boot and
 * holds its monitor while it presses keys and reads the static GameState, so a value set by one
 * step is seen by the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Page 6 (save slots), page 7 (system), the title's load entry and the slot summaries. */
public class SaveTest {
    /** Page 6 with slot under the cursor. */
    private static GameHost slot(int slot) throws Exception {
        // One DOWN reaches slot 0 and each further DOWN reaches the next slot, so slot(2) presses
        // DOWN three times.
        GameHost host = Boot.page(6);
        Boot.press(Boot.DOWN);
        for (int i = 0; i < slot; i++) {
            Boot.press(Boot.DOWN);
        }
        return host;
    }

    @Test
    public void aSavedGameLoadsBackFromTheTitle() throws Exception {
        GameHost host = slot(0);
        synchronized (host) {
            // These values differ from a new game's, so each one read back after loading can only
            // have come from the slot.
            GameState.gold = 1234;
            GameState.units.add(new Unit(20));
            GameState.equipped[2] = new Unit(11);
            GameState.skills[3].level = 2;
            GameState.skillShortcuts[1] = 3;
            GameState.slots[0].data.value = 5;
            GameState.wallet.level = 4;
            GameState.mapId = 4;
            GameState.weaponLevel = 2;
            GameState.magicUnlocked = true;
            GameState.slotUsed[0] = false;
            Boot.press(Boot.FIRE);
            assertTrue(GameState.slotUsed[0]);
            // The label is built from the wallet level at the time of saving, here 4.
            assertEquals("Level:4", GameState.slotLabels[0]);

            // Returning to the title resets gold to 1000, so the 1234 read later must come from
            // the load.
            Boot.title();
            assertEquals(1000, GameState.gold);
            // This is set after saving, so the null read back shows that loading replaces the
            // equipment rather than merging with it.
            GameState.equipped[3] = new Unit(11);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.FIRE);
            // Loading switches straight to the world screen, and the restored values are only
            // checked after one frame has run.
            assertSame(host.context, host.current);
            Boot.frame();
            assertEquals(1234, GameState.gold);
            assertEquals(1, GameState.units.countOf(20));
            assertEquals(11, GameState.equipped[2].id);
            assertNull(GameState.equipped[3]);
            assertEquals(2, GameState.skills[3].level);
            assertEquals(3, GameState.skillShortcuts[1]);
            assertEquals(5, GameState.slots[0].data.value);
            assertEquals(4, GameState.wallet.level);
            assertEquals(2, GameState.weaponLevel);
            assertTrue(GameState.magicUnlocked);
            // Map 4 is named Port Arthur, the same name ShopTest finds at place index 4.
            assertEquals("Port Arthur", GameHost.session.map.name);
            assertFalse(host.loader.state.task.busy);
        }
    }

    @Test
    public void onlyAUsedSlotLoads() throws Exception {
        GameHost host = Boot.title();
        synchronized (host) {
            // Slot 1 is marked unused, so choosing it from the load list must leave the title
            // current.
            GameState.slotUsed[1] = false;
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertSame(host.title, host.current);
        }
    }

    @Test
    public void aUsedSlotAsksBeforeItIsOverwritten() throws Exception {
        synchronized (slot(1)) {
            // The first FIRE saves into the empty slot at wallet level 0. The second FIRE, on the
            // now used slot, only asks, so the label still reads Level:0 until the third FIRE
            // confirms and writes Level:7.
            Boot.press(Boot.FIRE);
            assertTrue(GameState.slotUsed[1]);
            GameState.wallet.level = 7;
            Boot.press(Boot.FIRE);
            assertTrue(((Boolean) Boot.menu("confirming")).booleanValue());
            assertEquals("Level:0", GameState.slotLabels[1]);
            Boot.press(Boot.FIRE);
            assertEquals("Level:7", GameState.slotLabels[1]);
        }
    }

    @Test
    public void theAutoSaveSlotWarnsLonger() throws Exception {
        synchronized (slot(2)) {
            // Saving through GameState.save marks slot 2 as used, so FIRE on it shows the longer
            // warning.
            GameState.save();
            Boot.press(Boot.FIRE);
            assertEquals("Lưu trữ này được sử dụng tự đông , chủ động lưu sẽ bị ghi đè , có hay không lưu ?",
                    joined((java.util.Vector) Boot.menu("reminderLines")));
        }
    }

    /**
     * Concatenates the wrapped lines with no separator, so the expected text is the lines placed
     * back to back.
     */
    private static String joined(java.util.Vector lines) {
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            all.append(lines.elementAt(i));
        }
        return all.toString();
    }

    @Test
    public void aBossRoomRefusesToSave() throws Exception {
        GameHost host = slot(0);
        synchronized (host) {
            GameState.slotUsed[0] = false;
            // After closeSave the page refuses to save with the boss-room notice, and the slot
            // stays unused.
            host.menu.closeSave();
            Boot.press(Boot.FIRE);
            assertEquals("Phòng BOSS không thể lưu trữ", Boot.notice());
            assertFalse(GameState.slotUsed[0]);
        }
    }

    @Test
    public void summariesAreReadBackFromTheStores() throws Exception {
        GameHost host = slot(0);
        synchronized (host) {
            GameState.wallet.level = 3;
            GameState.slotUsed[0] = false;
            Boot.press(Boot.FIRE);
            String date = GameState.slotDates[0];
            // Clears the in-memory summary, so readSlots can only restore the flag, label and date
            // from what the save stored.
            GameState.slotUsed[0] = false;
            GameState.slotLabels[0] = null;
            GameState.slotDates[0] = null;
            host.readSlots();
            assertTrue(GameState.slotUsed[0]);
            assertEquals("Level:3", GameState.slotLabels[0]);
            assertEquals(date, GameState.slotDates[0]);
        }
    }

    @Test
    public void systemPageContinuesTogglesMusicAndExitsToTheTitleAfterOk() throws Exception {
        GameHost host = Boot.page(7);
        synchronized (host) {
            // Three DOWNs and a FIRE choose an entry and the page stays open. DOWN and FIRE then
            // turn sound off, and two more DOWNs with FIRE open the exit confirmation.
            Boot.press(Boot.DOWN);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertFalse(GameData.soundOn);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.DOWN);
            Boot.press(Boot.FIRE);
            assertTrue(((Boolean) Boot.menu("confirmExit")).booleanValue());
            GameState.gold = 5;
            // SOFT_LEFT confirms the exit. The title returns in state 1, gold is back at 1000 and
            // the effects are cleared.
            Boot.press(Boot.SOFT_LEFT);
            assertSame(host.title, host.current);
            assertEquals(1, host.title.state);
            assertEquals(1000, GameState.gold);
            assertNull(Boot.menu("effects"));
            // After 30 frames the title menu takes input, and FIRE on its first entry leads to the
            // world screen.
            Boot.frames(30);
            Boot.press(Boot.FIRE);
            assertSame(host.context, host.current);
        }
    }

    @Test
    public void helpAndCreditPagesShowTheTitlesTexts() throws Exception {
        GameHost host = Boot.title();
        synchronized (host) {
            // Four RIGHTs select entry 4, the help text, and one more RIGHT selects entry 5.
            for (int i = 0; i < 4; i++) {
                Boot.press(Boot.RIGHT);
            }
            Boot.press(Boot.FIRE);
            Boot.press(Boot.BACK);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.press(Boot.BACK);
            Boot.page(7);
            // In state 9 the help scrolls on its own over 30 frames, and FIRE returns the page to
            // state 7.
            host.menu.setState(9);
            Boot.frames(30);
            assertTrue(Boot.menuInt("helpScroll") > 0);
            Boot.press(Boot.FIRE);
            assertEquals(7, Boot.menuInt("state"));
            // From state 15, DOWN and one frame leave the menu screen current.
            host.menu.setState(15);
            Boot.press(Boot.DOWN);
            Boot.frame();
            assertSame(host.menu, host.current);
        }
    }
}
