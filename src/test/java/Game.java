import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

// Starts the MIDlet in MicroEmulator as the host does, then drives it by touch and keys.
class Game {

    static final Vector urls = new Vector();
    static main g;
    static Image screen;

    // the host's start: the MIDlet's startApp, the start ad, then main and its thread up to the ad screen;
    // from there on a test draws each frame itself
    static main start(String... args) throws Exception {
        // Screen is null only before the first start, so later starts add no second listener that
        // would record each URL twice.
        if (screen == null) {
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    // Keeps what follows the first colon of the message, trimmed.
                    urls.addElement(text.substring(text.indexOf(':') + 1).trim());
                }
            });
        }
        // The system class loader flag goes first and the MIDlet class last, with the caller's
        // options between: ("--rms", "file") gives four arguments.
        String all[] = new String[args.length + 2];
        all[0] = "--usesystemclassloader";
        System.arraycopy(args, 0, all, 1, args.length);
        all[args.length + 1] = "Jelly_Belly_Blast";
        Headless.main(all);
        g = ((Jelly_Belly_Blast) MIDletBridge.getCurrentMIDlet()).g;
        // Waits up to 1000 × 10 ms; if the ad screen never comes, the caller's assertion fails.
        for (int i = 0; i < 1000 && M.GameScreen != M.GameADD1; i++) {
            Thread.sleep(10);
        }
        // The off-screen image that tests read pixels from.
        screen = Image.createImage(320, 480);
        // the game's thread goes on calling repaint(), which paints only the screen shown
        Display.getDisplay(g.mid).setCurrent(new Canvas() {
            protected void paint(Graphics gr) {
            }
        });
        return g;
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Each call paints one frame onto the same image.
            g.paint(screen.getGraphics());
        }
    }

    static void tap(int x, int y) {
        g.pointerPressed(x, y);
        g.pointerReleased(x, y);
    }

    // a tap at the world point (x, y), where Group.XPos/YPos draw it
    static void tap(float x, float y) {
        tap(g.root.XPos(x), g.root.YPos(y));
    }

    static void key(int code) {
        g.keyPressed(code);
    }

    /**
     * Sends the key code the canvas maps to the game action.
     */
    static void action(int gameAction) {
        g.keyPressed(g.getKeyCode(gameAction));
    }

    // the URL the game asked the host to open since the last call (the host tells it from a thread of its own)
    static String url() throws Exception {
        // Waits up to 2 s for a first URL, then 50 ms more for any later one; the last one wins
        // and the list is emptied.
        for (int i = 0; i < 200 && urls.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        String url = urls.isEmpty() ? null : (String) urls.lastElement();
        urls.removeAllElements();
        return url;
    }

    // menu, Play, the first world, its first level: the game resets the level and plays
    static void play() {
        M.GameScreen = M.GAMEMENU;
        tap(.3f, .22f);
        tap(-.5f, .4f);
        tap(-.8f, .6f);
    }

    // three jellies of colour 1 cleared by a shot of colour 1: with the 5470 points before, 10 coins
    static void win() {
        // Clears first, so these three are the only jellies.
        clearField();
        for (int j = 0; j < 3; j++) {
            g.mBall[4][j].setBall(1);
        }
        g.mNewBall.color = 1;
        // 5470 plus 400 for the four blasted jellies makes 5870, ten times 587.
        g.mScoreSum = 5470;
        shoot(4);
        // Fifteen frames let the blast end.
        frames(15);
    }

    static void clearField() {
        // The field is 9 columns by 11 rows.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 11; j++) {
                g.mBall[i][j].setBall(0);
            }
        }
    }

    // a tap above the power bar over the column, then frames until the jelly lands
    static void shoot(int column) {
        // The column's x is SX + column × BW; y 0 is above the power bar.
        tap(g.SX + column * g.root.BW, 0.0f);
        // mSend stays 1 while the jelly flies; at most 100 frames.
        for (int i = 0; i < 100 && g.mSend == 1; i++) {
            frames(1);
        }
    }
}
