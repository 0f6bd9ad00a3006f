/*
 * Checks the splash, menu, top games, help and about screens. Each is set directly in
 * M.GameScreen, then tapped or keyed. The test asserts the screen reached, the link the host was
 * asked to open, or a colour drawn at the centre.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    static main g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.start();
    }

    /**
     * Draws one frame and reads the centre pixel of the 320 by 480 screen, with the alpha byte
     * masked off.
     */
    static int pixel() {
        Game.frames(1);
        int pixel[] = new int[1];
        Game.screen.getRGB(pixel, 0, 1, 160, 240, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void theSplashGoesToTheMenuOnATapOrFire() {
        M.GameScreen = M.GAMESPLASH;
        Game.tap(100, 100);
        assertEquals(M.GAMEMENU, M.GameScreen);
        M.GameScreen = M.GAMESPLASH;
        Game.action(Canvas.FIRE);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }

    @Test
    public void theMenuOpensEachItemByTouch() throws Exception {
        // Each row is a world x and y to tap, followed by the GameScreen value expected after it.
        float items[][] = {{-.3f, .45f, 17}, {.3f, .22f, 9}, {-.3f, -.01f, 7}, {.3f, -.24f, 14}, {.72f, -.8f, 16}};
        for (int i = 0; i < items.length; i++) {
            M.GameScreen = M.GAMEMENU;
            Game.tap(items[i][0], items[i][1]);
            assertEquals((int) items[i][2], M.GameScreen);
        }
        M.GameScreen = M.GAMEMENU;
        Game.tap(-.3f, -.47f);
        assertEquals("more games", "http://store.ovi.com/publisher/samplepublisher", Game.url());
        assertEquals(M.GAMEMENU, M.GameScreen);
        // M.setValue holds the sound switch. One tap flips it and a second restores it, so the
        // test leaves it as found.
        boolean sound = M.setValue;
        Game.tap(-.72f, -.8f);
        assertEquals(!sound, M.setValue);
        Game.tap(-.72f, -.8f);
        assertEquals(sound, M.setValue);
    }

    @Test
    public void theMenuMovesAndOpensByKeys() {
        M.GameScreen = M.GAMEMENU;
        g.mSel = 2;
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        assertEquals("play", M.GAMEWORLD, M.GameScreen);
        M.GameScreen = M.GAMEMENU;
        g.mSel = 2;
        // UP from item 2 wraps round to item 7, and DOWN from there opens top games.
        Game.action(Canvas.UP);
        assertEquals(7, g.mSel);
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        assertEquals("top games", M.GameTopgames, M.GameScreen);
        M.GameScreen = M.GAMEMENU;
        // Key code -7 acts as the right soft key; on the menu it leads to the exit ad.
        Game.key(-7);
        assertEquals("exit", M.GameADD2, M.GameScreen);
    }

    @Test
    public void topGamesOpenAStoreLinkAndGoBack() throws Exception {
        M.GameScreen = M.GameTopgames;
        Game.tap(0f, .4f);
        assertEquals("http://store.ovi.com/content/395839", Game.url());
        Game.tap(.8f, -.9f);
        assertEquals(M.GAMEMENU, M.GameScreen);
        M.GameScreen = M.GameTopgames;
        // From mSel 1, DOWN picks the second game, whose link differs from the one tapped before.
        g.mSel = 1;
        Game.action(Canvas.DOWN);
        Game.action(Canvas.FIRE);
        assertEquals("http://store.ovi.com/content/425298", Game.url());
        Game.key(-7);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }

    @Test
    public void helpAndAboutShowTheirPageAndGoBack() {
        M.GameScreen = M.GAMEHELP;
        assertEquals("help.png", 0x404020, pixel());
        Game.tap(.85f, -.9f);
        assertEquals(M.GAMEMENU, M.GameScreen);
        M.GameScreen = M.GameAboutus;
        assertEquals("aboutus.png", 0x402020, pixel());
        Game.key(-7);
        assertEquals(M.GAMEMENU, M.GameScreen);
    }
}
