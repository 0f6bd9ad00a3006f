// Stand-in for the Vserv ad SDK (an ad service, not rebuilt here): it shows no ad. showAtStart hands
// control back to the MIDlet's start path at once, showAtEnd ends the MIDlet.
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    public static boolean startMainApp = false;
    MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    // the SDK would ask resumeRequest(), which MicroEmulator ignores: call the MIDlet's startApp() again
    public void showAtStart() {
        startMainApp = true;
        try {
            Method startApp = MIDlet.class.getDeclaredMethod("startApp", new Class[0]);
            startApp.setAccessible(true);
            startApp.invoke(midlet, new Object[0]);
        } catch (Exception e) {
            System.out.println("VservManager " + e);
        }
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
