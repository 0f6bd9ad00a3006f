/*
 * Checks the five powers. They are bought on the power screen with coins, a dialog offers coins
 * when there are too few, one is armed from the bar in play, and each does its work when the next
 * jelly lands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PowerTest {

    static main g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.start();
    }

    @Test
    public void powersAreBoughtWithCoinsOrTheDialogOffersMore() throws Exception {
        M.GameScreen = M.GAMEPOWERPLAY;
        // A fresh set of five flags, none owned; the first power costs 500 coins.
        g.mPower = new boolean[5];
        g.mCoin = 1000;
        Game.tap(0f, .4f);
        assertEquals(500, g.mCoin);
        assertTrue(g.mPower[0]);

        g.mCoin = 0;
        // With no coins the tap opens the dialog (root.gamebox) instead of buying. Its left button
        // grants 50 coins and opens the coin link, while its right one closes it with nothing
        // paid.
        Game.tap(0f, .195f);
        assertTrue("too few coins", g.root.gamebox);
        assertFalse(g.mPower[1]);
        Game.tap(-.45f, .09f);
        assertFalse(g.root.gamebox);
        assertEquals(50, g.mCoin);
        assertEquals("http://store.ovi.com/publisher/samplepublisher", Game.url());
        Game.tap(0f, .195f);
        Game.tap(.39f, .09f);
        assertFalse(g.root.gamebox);
        assertEquals(50, g.mCoin);

        g.mCoin = 300;
        g.mSel = 0;
        // Five DOWN moves from mSel 0 reach the fifth power, which costs all 300 coins.
        for (int i = 0; i < 5; i++) {
            Game.action(Canvas.DOWN);
        }
        Game.action(Canvas.FIRE);
        assertEquals(0, g.mCoin);
        assertTrue(g.mPower[4]);
    }

    // the power, bought before, is taken from the bar for the next jelly
    static void arm(int power, float barX) {
        g.mPower[power - 1] = true;
        Game.tap(barX, -.77f);
        assertEquals(power, g.mNewBall.Power);
        assertFalse(g.mPower[power - 1]);
    }

    // the next jelly, of colour 1, goes with the power into the column
    static void fire(int column) {
        g.mNewBall.color = 1;
        Game.shoot(column);
        Game.frames(30);
        assertEquals(0, g.mNewBall.Power);
        assertEquals("the jelly itself is not added", 0, g.mBall[column][1].color);
    }

    @Test
    public void eachPowerDoesItsWorkWhenTheNextJellyLands() {
        Game.play();

        Game.clearField();
        g.mBall[1][0].setBall(1);
        g.mBall[6][0].setBall(1);
        g.mBall[6][1].setBall(3);
        g.mBall[3][0].setBall(2);
        // Power 1 clears every jelly of the shot's colour, together with what hangs below it, here
        // in column 6. Other colours are kept.
        arm(1, -.86f);
        fire(3);
        assertEquals("same colour", 0, g.mBall[1][0].color);
        assertEquals(0, g.mBall[6][0].color);
        assertEquals("and what hangs below", 0, g.mBall[6][1].color);
        assertEquals(2, g.mBall[3][0].color);

        Game.clearField();
        g.mBall[3][0].setBall(2);
        g.mBall[1][0].setBall(1);
        g.mPower[1] = true;
        // Key -6, then RIGHT and FIRE, arm the second power from the bar as a tap would; it clears
        // the column shot into.
        Game.key(-6);
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals("the bar by keys", 2, g.mNewBall.Power);
        fire(3);
        assertEquals("column", 0, g.mBall[3][0].color);
        assertEquals(1, g.mBall[1][0].color);

        Game.clearField();
        g.mBall[1][0].setBall(1);
        g.mBall[3][0].setBall(2);
        g.mBall[3][1].setBall(4);
        // Power 3 frees the column shot into: column 3's two jellies shift to column 1, and column
        // 1's shift to column 0.
        arm(3, -.296f);
        fire(3);
        assertEquals("free space", 1, g.mBall[0][0].color);
        assertEquals(2, g.mBall[1][0].color);
        assertEquals(4, g.mBall[1][1].color);
        assertEquals(0, g.mBall[3][0].color);

        Game.clearField();
        g.mBall[3][0].setBall(2);
        g.mBall[5][0].setBall(2);
        g.mBall[1][0].setBall(3);
        // Power 4 turns jellies of the colour hit into the shot's colour across the field. A shot
        // into an empty column hits none, so nothing changes.
        arm(4, .3f);
        fire(3);
        assertEquals("change colour", 1, g.mBall[3][0].color);
        assertEquals(1, g.mBall[5][0].color);
        assertEquals(3, g.mBall[1][0].color);

        Game.clearField();
        g.mBall[1][0].setBall(2);
        arm(4, .3f);
        fire(3);
        assertEquals("into an empty column nothing changes colour", 0, g.mBall[3][0].color);
        assertEquals(2, g.mBall[1][0].color);

        Game.clearField();
        g.mBall[3][0].setBall(2);
        g.mBall[2][0].setBall(3);
        g.mBall[4][2].setBall(1);
        g.mBall[4][3].setBall(4);
        g.mBall[6][0].setBall(1);
        // Power 5 clears the hit jelly and some near it, here column 2 and row 2 of column 4. Row
        // 3 of column 4 and column 6 are out of its reach.
        arm(5, .58f);
        fire(3);
        assertEquals("bomb", 0, g.mBall[3][0].color);
        assertEquals(0, g.mBall[2][0].color);
        assertEquals(0, g.mBall[4][2].color);
        assertEquals(4, g.mBall[4][3].color);
        assertEquals(1, g.mBall[6][0].color);
        assertEquals(M.GAMEPLAY, M.GameScreen);
    }
}
