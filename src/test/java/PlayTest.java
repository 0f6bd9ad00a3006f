/*
 * Plays the first level through the game's own frame and input paths. A field is set up cell by
 * cell in mBall, a jelly is shot and frames are drawn until it lands. The test then checks where
 * it hangs, the blasts and score, coins and stored level, the win, lose and pause screens, and the
 * music.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    static main g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.start();
    }

    @Test
    public void aLevelIsPlayedByTouchAndKeys() {
        Game.play();
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(0, g.LevelNo);
        Game.clearField();
        g.mBall[4][0].setBall(2);
        g.mNewBall.color = 3;

        // LEFT moves the jelly left of centre and RIGHT brings it back to column 4. FIRE launches
        // it, and mSend stays 1 until it lands.
        Game.action(Canvas.LEFT);
        assertTrue(g.mNewBall.x < 0);
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals(1, g.mSend);
        Game.frames(60);
        assertEquals(0, g.mSend);
        assertEquals("the jelly hangs under the one it hit", 3, g.mBall[4][1].color);

        g.mNewBall.color = 1;
        Game.shoot(7);
        assertEquals("an empty column takes it at the top", 1, g.mBall[7][0].color);
        float sy = g.SY;
        Game.frames(10);
        assertTrue("the field sinks", g.SY < sy);
    }

    @Test
    public void aJellyShotOntoThreeOfItsColourBlastsThemOntoTwoTheyStay() {
        Game.play();
        Game.clearField();
        g.mBall[0][0].setBall(2);
        g.mBall[4][0].setBall(1);
        g.mBall[4][1].setBall(1);
        g.mBall[5][1].setBall(3);

        g.mNewBall.color = 1;
        // Two jellies of colour 1 plus the shot make three, which stay and score nothing. The next
        // shot makes four, which blast for 400 points, 100 each.
        Game.shoot(4);
        assertEquals(1, g.mBall[4][2].color);
        assertEquals(0, g.mScoreSum);

        g.mNewBall.color = 1;
        Game.shoot(4);
        assertTrue("blasting", g.mBall[4][0].blastCounter > 0 && g.mBall[4][3].blastCounter > 0);
        assertEquals(400, g.mScoreSum);
        Game.frames(15);
        for (int j = 0; j < 4; j++) {
            assertEquals("a blast ends with the jelly gone", 0, g.mBall[4][j].color);
            assertTrue("its pieces fly", g.mScore[4][j].life > 0);
        }
        assertEquals(2, g.mBall[0][0].color);
        assertEquals(3, g.mBall[5][1].color);
        assertEquals(M.GAMEPLAY, M.GameScreen);
    }

    @Test
    public void aClearedFieldWinsStoresTheNextLevelAndPaysCoins() {
        Game.play();
        // Coins start at 0 so only the pay from Game.win counts: 5470 plus the 400 of the blast is
        // 5870 points, and at one coin per 587 points that makes 10.
        g.mCoin = 0;
        Game.win();
        assertEquals(M.GAMEWIN, M.GameScreen);
        assertEquals(2, g.unlockLevel);
        assertEquals(2, new ZuluxDb().READ_LEVEL());
        assertEquals("a coin for each 587 points", 10, g.mCoin);
    }

    @Test
    public void aJellyPastTheLineLoses() {
        Game.play();
        Game.clearField();
        // A lone jelly in row 9 ends play once the field has sunk so far that SY - 9*BH is below
        // -0.55. The loop bounds the wait at 2000 frames.
        g.mBall[4][9].setBall(1);
        Game.frames(1);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        for (int i = 0; i < 2000 && M.GameScreen == M.GAMEPLAY; i++) {
            Game.frames(1);
        }
        assertEquals(M.GAMEOVER, M.GameScreen);
        assertTrue(g.SY - 9 * g.root.BH < -0.55f);
    }

    @Test
    public void theWinAndLoseDialogsReplayGoOnOrGoToTheMenu() {
        // On the win dialog the centre button plays the next level and the left one replays. The
        // lose dialog has no next button, and its right one goes to the menu.
        M.GameScreen = M.GAMEWIN;
        g.LevelNo = 0;
        Game.tap(0f, -.4f);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals("next level", 1, g.LevelNo);
        M.GameScreen = M.GAMEWIN;
        Game.tap(-.45f, -.4f);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals("replay", 1, g.LevelNo);
        M.GameScreen = M.GAMEOVER;
        Game.tap(0f, -.4f);
        assertEquals("no next level after a loss", M.GAMEOVER, M.GameScreen);
        Game.tap(.43f, -.4f);
        assertEquals(M.GAMEMENU, M.GameScreen);

        M.GameScreen = M.GAMEWIN;
        g.mSel = 0;
        // By keys, mSel 0 is replay on both dialogs. RIGHT moves to the next button on a win and
        // to the menu on a loss.
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(2, g.LevelNo);
        M.GameScreen = M.GAMEOVER;
        g.mSel = 0;
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(2, g.LevelNo);
        M.GameScreen = M.GAMEOVER;
        g.mSel = 0;
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }

    @Test
    public void pauseOpensThePowerScreenAndContinueGoesBack() {
        Game.play();
        Game.tap(.85f, -.77f);
        assertEquals(M.GAMEPOWERPLAY, M.GameScreen);
        Game.tap(-.55f, -.85f);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        Game.key(-7);
        assertEquals(M.GAMEPOWERPLAY, M.GameScreen);
        Game.key(-7);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        Game.tap(.85f, -.77f);
        Game.tap(.55f, -.85f);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }

    @Test
    public void musicPlaysInPlayOnlyWhileSoundIsOn() {
        // Sound is turned on so bg1 starts in play. The tap at x 0 on the power screen turns sound
        // off, and it is turned back on at the end for the other tests.
        M.setValue = true;
        Game.play();
        Game.frames(1);
        assertEquals(Player.STARTED, main.bg1.getState());
        Game.tap(.85f, -.77f);
        Game.frames(1);
        assertTrue("stopped off play", main.bg1.getState() != Player.STARTED);
        Game.tap(0f, -.85f);
        assertFalse(M.setValue);
        Game.tap(-.55f, -.85f);
        Game.frames(1);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertTrue("stopped while sound is off", main.bg1.getState() != Player.STARTED);
        M.setValue = true;
    }
}
