/*
 * A plain stand-in for the ad service SDK (VservManager), which no registry serves. It shows no
 * ad: showAtStart hands over to the MIDlet at once, and showAtEnd ends it.
 */
import java.util.Hashtable;

public class VservManager {

    /**
     * Set once the ad shown at start is done. From then on startApp and pauseApp go straight to
     * the main app.
     */
    public static boolean startMainApp;

    private SuddenStroke midlet;

    public VservManager(SuddenStroke midlet, Hashtable configHashTable) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.destroyMainApp(true);
        midlet.notifyDestroyed();
    }
}
