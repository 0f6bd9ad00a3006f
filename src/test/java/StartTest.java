/*
 * Starts the game with no ad server answering and checks the start path. The logo takes at least
 * 50 frames of 40 ms, and the first run is stored with level 1 and no coins. The ad screen falls
 * back to its built-in image and link.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    // no ad server answers (the pom points the proxy at a port where nothing listens)
    @Test
    public void startReachesTheAdScreenWithTheFirstRunStored() throws Exception {
        long started = System.currentTimeMillis();
        main g = Game.start();

        assertTrue("the logo's 50 frames at a phone's 40 ms", System.currentTimeMillis() - started >= 50 * 40);

        assertEquals(M.GameADD1, M.GameScreen);
        assertTrue("the game's thread repaints past the logo", g.root.Counter > 50);
        ZuluxDb db = new ZuluxDb();
        assertEquals(1, db.READ_db());
        assertEquals(1, db.READ_LEVEL());
        assertEquals(0, db.READ_Score());
        assertEquals(1, g.unlockLevel);

        assertNull(g.mTexAdd2);
        Game.frames(1);
        int pixel[] = new int[1];
        Game.screen.getRGB(pixel, 0, 1, 160, 240, 1, 1);
        assertEquals("no network ad: add.jpg in the middle", 0x808080, pixel[0] & 0xffffff);
        Game.tap(10, 470);
        assertEquals("http://store.ovi.com/content/425298", Game.url());
        assertEquals(M.GameADD1, M.GameScreen);
        // The bottom-right tap leaves the ad for the splash, as key -7 does.
        Game.tap(310, 470);
        assertEquals(M.GAMESPLASH, M.GameScreen);
        M.GameScreen = M.GameADD1;
        Game.key(-7);
        assertEquals(M.GAMESPLASH, M.GameScreen);
    }
}
