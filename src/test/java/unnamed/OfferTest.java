/*
 * With the gold-loan flag on and magic unlocked, the test presses keys through the menu to an
 * entry, sets gold to 100 and confirms. It then checks that the second promo description is shown
 * and exactly one request went out through the host's sender. Gold, the count of unit 10, weapon
 * experience, weapon level and the feature flag must all stay unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class OfferTest {
    @Test
    public void shortGoldOpensTheOfferAndGrantsNothing() throws Exception {
        GameHost host = Boot.page(2);
        synchronized (host) {
            GameState.goldLoan = true;
            try {
                GameState.magicUnlocked = true;
                Boot.press(Boot.DOWN);
                Boot.press(Boot.RIGHT);
                Boot.press(Boot.RIGHT);
                Boot.press(Boot.FIRE);
                for (int i = 0; i < 3; i++) {
                    Boot.press(Boot.DOWN);
                }
                Boot.press(Boot.FIRE);
                GameState.gold = 100;
                Boot.press(Boot.FIRE);
                Boot.press(Boot.FIRE);
                assertEquals(PromoTexts.promoDescriptions[1], Boot.notice());
                // Waits at most two seconds for the sender's worker thread, so the sent count is
                // read after the thread has finished.
                host.sender.worker.join(2000);
                assertEquals(1, host.sender.sent);
                assertEquals(100, GameState.gold);
                assertEquals(1, GameState.units.countOf(10));
                assertEquals(0, GameState.weaponExp);
                assertEquals(0, GameState.weaponLevel);
                assertFalse(GameState.featureUnlocked);
            } finally {
                // GameState is static and shared by every test, so the flag is cleared even when
                // an assertion fails.
                GameState.goldLoan = false;
            }
        }
    }
}
