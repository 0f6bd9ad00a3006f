/*
 * Runs the game twice on one file-backed record store. A won level pays 10 coins, the exit ad
 * stores them, and the next start reads back those coins and the unlocked level. The right soft
 * key on the exit ad stores coins too.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    // two starts of the game on one record store, kept in files as on a phone
    @Test
    public void coinsWonAreStoredOnExitAndReadBackOnTheNextStart() throws Exception {
        // A fresh home directory means no record store left by another run is read.
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        main g = Game.start("--rms", "file");
        Game.play();
        Game.win();
        assertEquals(M.GAMEWIN, M.GameScreen);
        assertEquals(10, g.mCoin);

        M.GameScreen = M.GAMEMENU;
        Game.tap(.72f, -.8f);
        assertEquals(M.GameADD2, M.GameScreen);
        Game.tap(310, 470);
        assertNotSame("the end ad ended the MIDlet", g.mid, MIDletBridge.getCurrentMIDlet());

        main next = Game.start("--rms", "file");
        assertNotSame(g, next);
        assertEquals(10, next.mCoin);
        assertEquals(2, next.unlockLevel);

        next.mCoin = 12;
        M.GameScreen = M.GameADD2;
        Game.key(-7);
        assertEquals("the right soft key stores them too", 12, next.db.READ_Score());
    }
}
