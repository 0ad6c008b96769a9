package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSoundPromptThenTitleMenu() throws Exception {
        GameHost host = Boot.host();
        synchronized (host) {
            GameScreen title = host.title;
            assertSame(title, host.current);
            if (title.state == 0) {
                Boot.frames(45);
            }
            assertEquals(14, title.state);
            Boot.press(Boot.BACK);
            assertFalse(GameData.soundOn);
            assertEquals(1, title.state);
            Boot.frames(30);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.RIGHT);
            Boot.press(Boot.LEFT);
            Boot.frame();
            assertSame(title, host.current);
            assertTrue(GameState.slotUsed.length == 3);
        }
    }
}
