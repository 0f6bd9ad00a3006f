/*
 * Checks the start ad screen against a local ad server: its solid-colour image fills the centre of
 * the first frame, and a tap at the bottom left opens its click link.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class AdScreenTest {

    @Test
    public void theAdScreenShowsTheNetworkAdAndOpensItsLink() throws Exception {
        HttpServer server = AdServer.start(0);
        // This is set before Game.start, so the ad request made while starting goes to this
        // server.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        main g = Game.start();

        assertEquals(M.GameADD1, M.GameScreen);
        Game.frames(1);
        int pixel[] = new int[1];
        Game.screen.getRGB(pixel, 0, 1, 160, 240, 1, 1);
        assertEquals("the ad server's image in the middle", 0xc08020, pixel[0] & 0xffffff);
        Game.tap(10, 470);
        assertEquals(AdServer.CLICK, Game.url());
        server.stop(0);
    }
}
