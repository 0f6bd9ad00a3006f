// Stand-in for the ad server (OpenX delivery at adserver.example, an ad service, not rebuilt here), JDK only.
// It answers as the HTTP proxy that the emulator's JVM is pointed at (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=PORT): the afr.php request gets a page naming, in single quotes, a click link and then an
// image link, and the image link gets a blank placeholder PNG. Run: java -cp target/classes AdServer PORT
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class AdServer implements HttpHandler {

    static final String WWW = "http://www.adserver.example/openx-server/www/";
    static final String CLICK = WWW + "delivery/ck.php?zoneid=100";
    static final String IMAGE = WWW + "images/ad.png";

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AdServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }

    public void handle(HttpExchange exchange) {
        try {
            byte[] body;
            String type;
            if (exchange.getRequestURI().getPath().endsWith("afr.php")) {
                body = ("<html><body><a href='" + CLICK + "' target='_blank'><img src='" + IMAGE
                        + "' width='300' height='250' border='0' alt=''></a></body></html>").getBytes("UTF-8");
                type = "text/html";
            } else {
                BufferedImage image = new BufferedImage(300, 250, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 250; y++) {
                    for (int x = 0; x < 300; x++) {
                        image.setRGB(x, y, 0xc08020);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                body = png.toByteArray();
                type = "image/png";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            System.out.println("AdServer " + e);
        } finally {
            exchange.close();
        }
    }
}
