package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest {
    private static Object hint(String name) throws Exception {
        return Boot.field(GameContext.tutorial, name);
    }

    @Test
    public void aNewGameStartsStageZeroAndTheRightKeyAdvancesIt() throws Exception {
        synchronized (Boot.newGame()) {
            assertEquals(0, GameContext.tutorial.hintType);
            assertTrue(GameContext.tutorial.confirmed);
            assertEquals("Nhấn 2 để di chuyển lên", hint("hintText"));
            Boot.press(Boot.DOWN);
            assertEquals("Nhấn 2 để di chuyển lên", hint("hintText"));
            assertEquals("Xin vui lòng làm theo hướng dẫn", Boot.notice());
            Boot.press(Boot.UP);
            assertEquals("Nhấn 8 để di chuyển xuống", hint("hintText"));
            Boot.digit(8);
            Boot.press(Boot.LEFT);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            Boot.frame();
            assertEquals(1, GameContext.tutorial.hintType);
            assertEquals("Nhấn phím trái để vào menu", hint("hintText"));
        }
    }

    @Test
    public void scriptFourWalksTheMenuToTheBagAndTurnsTheTutorialOff() throws Exception {
        GameHost host = Boot.newGame();
        synchronized (host) {
            GameContext.tutorial.setStage(4);
            Boot.press(Boot.SOFT_LEFT);
            assertSame(host.menu, host.current);
            Boot.frames(10);
            Boot.press(Boot.LEFT);
            assertEquals("Xin vui lòng làm theo hướng dẫn", Boot.notice());
            assertEquals(0, Boot.menuInt("animPhase"));
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.FIRE);
            assertEquals(2, Boot.menuInt("state"));
            assertEquals(2, host.context.nextScreen);
            assertFalse(GameState.tutorialOn);
            assertFalse(GameContext.tutorial.visible);
        }
    }
}
