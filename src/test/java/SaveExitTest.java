/*
 * Checks that Save-Exit stores the board, difficulty, battles and chances, and that a new start
 * offers to resume them or to start over. The helper sets chances and battles from the in-game
 * menu, copies the board, leaves through RIGHT_SOFT and restarts on the same file record store,
 * where savedFlag reads 1 and main-menu item 0 opens state 5, the choice between the two.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Save-Exit on the board, then a new start that resumes it or starts over. */
public class SaveExitTest {

    @After
    public void stop() {
        Host.stop();
    }

    /** Save-Exit with these chances and battles won, a new start, then main-menu item 0. */
    static byte[][] saveExitAndStartAgain(int chances, int battles) throws Exception {
        SuddenStroke game = Host.game;
        Host.key(Host.LEFT_SOFT);
        // Set on the event thread, so no tick changes them before the save.
        Host.onGame(() -> {
            game.chancesLeft = (short) chances;
            game.battleCount = (byte) battles;
        });
        Host.key('5');
        // Each row is cloned, so the later comparison uses the board as it stood at Save-Exit.
        byte[][] board = new byte[10][];
        for (int i = 0; i < 10; i++) {
            board[i] = game.board[i].clone();
        }
        Host.key(Host.RIGHT_SOFT);
        assertTrue(Host.ended());
        Host.restart();
        assertEquals(1, Host.game.savedFlag);
        Host.key('5', '5');
        assertEquals(5, Host.game.screenState);
        return board;
    }

    @Test
    public void aSavedBoardResumesWithItsDifficultyBattlesAndChances() throws Exception {
        Host.fresh();
        Host.key('5', '5', '2', '2', '5');
        // Three rounds on the same 7-type board save different values each time, so every resume
        // must read back the latest save.
        int[] chances = {99, 9, 150};
        int[] battles = {12, 2, 3};
        for (int i = 0; i < chances.length; i++) {
            byte[][] board = saveExitAndStartAgain(chances[i], battles[i]);
            SuddenStroke game = Host.game;
            Host.key('5');
            Thread.sleep(500);
            assertEquals(2, game.screenState);
            assertEquals(0, game.savedFlag);
            assertEquals(7, game.pieceTypes);
            assertEquals(battles[i], game.battleCount);
            assertEquals(chances[i], game.chancesLeft);
            for (int j = 0; j < 10; j++) {
                assertArrayEquals(board[j], game.board[j]);
            }
        }
    }

    @Test
    public void theRestartChoiceGoesToTheDifficultiesAndClearsTheSave() throws Exception {
        Host.board();
        saveExitAndStartAgain(120, 0);
        // '2' moves to the other choice and '5' takes it: the difficulty list opens, savedFlag
        // drops to 0, and the text TextLoader(2) loads becomes six 0s.
        Host.key('2', '5');
        assertEquals(6, Host.game.screenState);
        assertEquals(0, Host.game.savedFlag);
        assertEquals("000000", new TextLoader(2).load());
    }
}
