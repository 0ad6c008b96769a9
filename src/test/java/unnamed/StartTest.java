/*
 * Replays the start: the logo held as state 0 for about 40 frames, then the sound prompt as state
 * 14, which FIRE does not leave. BACK chooses no sound and goes on to state 1, after which 30
 * frames bring the title menu to stage 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSoundPromptThenTitleMenu() throws Exception {
        GameHost host = Boot.host();
        synchronized (host) {
            GameScreen title = host.title;
            // a test before this one may have gone past the start: show it from the logo again
            host.switchScreen(title, false, true, true);
            title.state = 0;
            Boot.frames(40);
            // After 40 frames the logo still shows, and two more frames reach the prompt.
            assertEquals(0, title.state);
            Boot.frames(2);
            assertEquals(14, title.state);
            Boot.press(Boot.FIRE);
            assertEquals(14, title.state);
            Boot.press(Boot.BACK);
            assertFalse(GameData.soundOn);
            assertEquals(1, title.state);
            Boot.frames(30);
            assertEquals(2, Boot.titleMenu().stage);
            assertSame(title, host.current);
        }
    }
}
