/*
 * Plays a new game's tutorial through its stages, tracked by hintType from 0 to 5: movement keys,
 * opening and leaving the menu, and using the wheel. A key the current hint does not ask for
 * raises the same follow-the-guide notice. After the last stage the four corner digits hide the
 * hint, and the wheel moves freely.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TutorialTest {
    private static Object hint(String name) throws Exception {
        // Reads the named field of the tutorial object through Boot.field.
        return Boot.field(GameContext.tutorial, name);
    }

    /** Presses each key, with frames for the wheel's clips to play. */
    private static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            Boot.press(codes[i]);
            Boot.frames(10);
        }
    }

    @Test
    public void aNewGameFollowsEveryStageThroughTheMenuAndEndsUnlocked() throws Exception {
        GameHost host = Boot.newGame();
        synchronized (host) {
            assertEquals(0, GameContext.tutorial.hintType);
            // At stage 0, DOWN is the wrong key, so it raises the notice and the hint asks for 2.
            // UP then moves on to the hint for 8.
            Boot.press(Boot.DOWN);
            assertEquals("Nhấn 2 để di chuyển lên", hint("hintText"));
            assertEquals("Xin vui lòng làm theo hướng dẫn", Boot.notice());
            Boot.press(Boot.UP);
            assertEquals("Nhấn 8 để di chuyển xuống", hint("hintText"));
            Boot.digit(8);
            keys(Boot.LEFT, Boot.RIGHT, Boot.FIRE);
            assertEquals("Nhấn phím trái để vào menu", hint("hintText"));
            // stage 1 opens the menu and leaves it; stage 2 ends on page 1
            keys(Boot.SOFT_LEFT, Boot.BACK, Boot.BACK, Boot.SOFT_LEFT, Boot.RIGHT, Boot.FIRE, Boot.BACK);
            assertEquals(2, GameContext.tutorial.hintType);
            // Clears the message box, so the null notice below reflects only the BACK that
            // follows.
            MessageBox.current = null;
            keys(Boot.BACK);
            assertSame(host.context, host.current);
            assertNull(Boot.notice());
            assertEquals(3, GameContext.tutorial.hintType);
            keys(Boot.FIRE, Boot.FIRE, Boot.FIRE, Boot.SOFT_LEFT, Boot.LEFT);
            assertEquals("Xin vui lòng làm theo hướng dẫn", Boot.notice());
            assertEquals(0, Boot.menuInt("wheelCursor"));
            // stage 4 ends on the bag page and turns the tutorial off
            keys(Boot.RIGHT, Boot.RIGHT, Boot.FIRE);
            assertEquals(2, Boot.menuInt("state"));
            // Ending the final stage sets nextScreen to 2 and clears the tutorial flag.
            assertEquals(2, host.context.nextScreen);
            assertFalse(GameState.tutorialOn);
            keys(Boot.BACK, Boot.BACK);
            assertSame(host.context, host.current);
            assertEquals(5, GameContext.tutorial.hintType);
            // The corner digits 1, 3, 7 and 9 hide the tutorial hint.
            keys(Canvas.KEY_NUM1, Canvas.KEY_NUM3, Canvas.KEY_NUM7, Canvas.KEY_NUM9);
            assertFalse(GameContext.tutorial.visible);
            MessageBox.current = null;
            // Unlike the same keys at stage 3, SOFT_LEFT and LEFT now raise no notice and move the
            // wheel cursor off 0.
            keys(Boot.SOFT_LEFT, Boot.LEFT);
            assertNull(Boot.notice());
            assertFalse(Boot.menuInt("wheelCursor") == 0);
            keys(Boot.BACK);
            assertSame(host.context, host.current);
        }
    }
}
