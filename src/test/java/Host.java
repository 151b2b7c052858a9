import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs SuddenStroke in MicroEmulator headless, as the host does, with MicroEmulator's file record
 * store under the tests' user.home, and sends it keys through MicroEmulator's display access.
 */
class Host {

    // the game-action and soft keys as MicroEmulator's default device sends them
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static SuddenStroke game;

    /** A phone that never ran the game: its record stores are removed before the start. */
    static SuddenStroke fresh() throws Exception {
        File[] suites = new File(System.getProperty("user.home"), ".microemulator").listFiles();
        for (int i = 0; suites != null && i < suites.length; i++) {
            File[] stores = suites[i].listFiles();
            for (int j = 0; stores != null && j < stores.length; j++) {
                stores[j].delete();
            }
        }
        return restart();
    }

    /** Starts the game again; as in the new VM of a phone, the statics start clear. */
    static SuddenStroke restart() throws Exception {
        stop();
        VservManager.startMainApp = false;
        SuddenStroke.isStartInstanceRunning = false;
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "file", "SuddenStroke"});
        game = (SuddenStroke) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> game.loadStep == 16);
        return game;
    }

    static void stop() {
        if (game != null) {
            game.refreshTimer.cancel();
        }
    }

    /** A fresh start, then the main menu, item 0 and the first difficulty: a board of 3 piece types. */
    static SuddenStroke board() throws Exception {
        fresh();
        key('5', '5', '5');
        return game;
    }

    static boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != game;
    }

    static void press(int keyCode) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(keyCode);
    }

    /** Each key, then the ticks that follow it until its slide or shot is over. */
    static void key(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++) {
            press(keyCodes[i]);
            onGame(() -> { });
            waitFor(() -> game.animTick == -1 && !game.isDropping);
            Thread.sleep(250);
        }
    }

    /** Runs the change on the game's event thread, after the keys sent before it, between two ticks. */
    static void onGame(Runnable change) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        game.display.callSerially(() -> {
            change.run();
            done.countDown();
        });
        waitFor(() -> done.getCount() == 0 || ended());
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 200) {
                throw new AssertionError("the game did not get there in 10 s");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Lays out rows 0, 1, ... of the board (a character a lane, '.' empty) from the in-game menu,
     * where the board does not play, recomputes the lanes as the game does and goes back.
     */
    static void lay(String... rows) throws Exception {
        key(LEFT_SOFT);
        Method initColumn = game.canvas.getClass().getMethod("initColumn", int.class);
        initColumn.setAccessible(true);
        onGame(() -> {
            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < 12; j++) {
                    char c = rows[i].charAt(j);
                    game.board[i][j] = (byte) (c == '.' ? 7 : c - '0');
                }
            }
            for (int j = 0; j < 12; j++) {
                game.columnHasMatch[j] = false;
                try {
                    initColumn.invoke(game.canvas, j);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        });
        key('5');
    }

    static String row(int i) {
        String s = "";
        for (int j = 0; j < 12; j++) {
            s += game.board[i][j] == 7 ? "." : "" + game.board[i][j];
        }
        return s;
    }
}
