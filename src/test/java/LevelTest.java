/*
 * Checks the world and level select screens against the unlocked level count, by touch and by
 * keys. A locked world or level leaves the screen as it is, an open one moves on, and the back
 * control or the right soft key returns to the screen before.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {

    static main g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.start();
    }

    @Test
    public void worldSelectOpensAnUnlockedWorld() throws Exception {
        // With one level unlocked only the first world opens, and the tap at x 0 hits the second
        // world.
        g.unlockLevel = 1;
        M.GameScreen = M.GAMEWORLD;
        Game.tap(0f, .4f);
        assertEquals("the second world is locked", M.GAMEWORLD, M.GameScreen);
        Game.tap(-.5f, .4f);
        assertEquals(M.GAMELEVEL, M.GameScreen);
        assertEquals(0, g.LevelNo);

        M.GameScreen = M.GAMEWORLD;
        Game.tap(0f, -.5f);
        assertEquals("earn coins", "http://store.ovi.com/publisher/samplepublisher", Game.url());
        Game.tap(.85f, -.9f);
        assertEquals(M.GAMEMENU, M.GameScreen);

        M.GameScreen = M.GAMEWORLD;
        // From mSel 1, RIGHT selects the locked second world, so FIRE stays put, and LEFT moves
        // back to the first.
        g.mSel = 1;
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEWORLD, M.GameScreen);
        Game.action(Canvas.LEFT);
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMELEVEL, M.GameScreen);
        M.GameScreen = M.GAMEWORLD;
        Game.key(-7);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }

    @Test
    public void levelSelectStartsAnUnlockedLevel() {
        g.unlockLevel = 1;
        g.LevelNo = 0;
        // greater25 is the first level number shown on the page: 1 for levels 1 to 25, and 26 for
        // 26 to 50.
        g.greater25 = 1;
        M.GameScreen = M.GAMELEVEL;
        Game.tap(-.4f, .6f);
        assertEquals("level 2 is locked", M.GAMELEVEL, M.GameScreen);
        Game.tap(-.8f, .6f);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(0, g.LevelNo);

        // With 30 unlocked the arrow flips to the second page, so the same first-cell tap as
        // before starts LevelNo 25, the 26th level.
        g.unlockLevel = 30;
        g.LevelNo = 0;
        M.GameScreen = M.GAMELEVEL;
        Game.tap(0f, -.9f);
        assertEquals("the arrow flips to 26-50", 26, g.greater25);
        Game.tap(-.8f, .6f);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(25, g.LevelNo);

        g.LevelNo = 0;
        g.greater25 = 1;
        M.GameScreen = M.GAMELEVEL;
        // Two taps on the arrow flip there and back, ending on the first page.
        Game.tap(0f, -.9f);
        Game.tap(0f, -.9f);
        assertEquals(1, g.greater25);
        Game.tap(.85f, -.9f);
        assertEquals(M.GAMEWORLD, M.GameScreen);

        M.GameScreen = M.GAMELEVEL;
        g.mSel = 1;
        Game.action(Canvas.RIGHT);
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEPLAY, M.GameScreen);
        assertEquals(1, g.LevelNo);

        g.unlockLevel = 30;
        g.LevelNo = 0;
        M.GameScreen = M.GAMELEVEL;
        // RIGHT from the 25th cell crosses to the next page, raising greater25 to 26 just as the
        // arrow tap does.
        g.mSel = 25;
        Game.action(Canvas.RIGHT);
        assertEquals(26, g.greater25);
        Game.action(Canvas.FIRE);
        assertEquals("level 26 by keys", M.GAMEPLAY, M.GameScreen);
        assertEquals(25, g.LevelNo);
        M.GameScreen = M.GAMELEVEL;
        Game.key(-7);
        assertEquals(M.GAMEWORLD, M.GameScreen);
    }
}
