/*
 * Drives the game through Host to the end of a board and checks what follows it. A board emptied
 * by one shot goes to screen 9 with isNewGame false and the best score raised; a board whose lanes
 * hold only 1s over a feed of 0s, or one whose chances run out, goes to screen 9 with isNewGame
 * true. A score won on one difficulty must still be there after a restart on the same record
 * store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Winning and losing a board, and the best scores kept across runs. */
public class EndOfBattleTest {

    /**
     * An empty row: twelve '.' characters, one per lane, which Host.lay turns into the empty cell
     * value 7.
     */
    static final String E = "............";

    @After
    public void stop() {
        Host.stop();
    }

    /** One piece left in lane 0, and the arrow's feed piece matches it. */
    static void layTheLastPiece() throws Exception {
        // Only lane 0 of row 7 holds a piece, and row 8, the feed the lanes are matched against,
        // is all 0s; '4' then shoots lane 0, where the arrow rests on a new board.
        Host.lay(E, E, E, E, E, E, E, "0...........", "000000000000", E);
        Host.key('4');
    }

    @Test
    public void aClearedBoardIsWonAndRaisesTheBestScore() throws Exception {
        SuddenStroke game = Host.board();
        layTheLastPiece();
        assertEquals(9, game.screenState);
        assertFalse(game.isNewGame);
        assertEquals(1, game.nextMenu.measured);
        assertEquals(1, game.battleCount);
        assertEquals(1, game.bestScores[0]);
        // RIGHT_SOFT on the end screen after a win starts another board, state 2, with the chances
        // back to 150.
        Host.key(Host.RIGHT_SOFT);
        assertEquals(2, game.screenState);
        assertEquals(150, game.chancesLeft);
        // The second win in the same run lifts bestScores[0] from 1 to 2.
        layTheLastPiece();
        assertEquals(2, game.bestScores[0]);
        Host.key(Host.LEFT_SOFT);
        assertEquals(3, game.screenState);
    }

    @Test
    public void aBoardWithNoShotLeftOrNoChancesIsLost() throws Exception {
        SuddenStroke game = Host.board();
        String full = "111111111111";
        // No lane reaches a matching piece, so the return to play inside Host.lay is enough to end
        // the board.
        Host.lay(full, full, full, full, full, full, full, full, "000000000000", E);
        assertEquals(9, game.screenState);
        assertTrue(game.isNewGame);
        assertEquals(1, game.newMenu.measured);
        assertEquals(0, game.nextMenu.measured);
        Host.key(Host.RIGHT_SOFT);
        assertEquals(2, game.screenState);
        Host.key(Host.LEFT_SOFT);
        // Set on the event thread, so no tick runs between the change and the keys that follow.
        Host.onGame(() -> game.chancesLeft = 1);
        Host.key('5');
        // two quick scraps spend the last chance and one more before the next tick
        Host.press('6');
        Host.key('6');
        assertEquals(9, game.screenState);
        assertTrue(game.isNewGame);
        // From the loss screen LEFT_SOFT leads to the main menu, and '5' on its item 0 opens state
        // 6.
        Host.key(Host.LEFT_SOFT);
        assertEquals(1, game.screenState);
        Host.key('5');
        assertEquals(6, game.screenState);
    }

    @Test
    public void levelScoresShowTheBestScoreOfEachDifficultyAfterARestart() throws Exception {
        // Uses fresh, not board, so it can pick another difficulty: '5','5' reach the difficulty
        // list and '2','5' start a board of 5 piece types.
        SuddenStroke game = Host.fresh();
        Host.key('5', '5', '2', '5');
        assertEquals(5, game.pieceTypes);
        layTheLastPiece();
        // restart builds a new MIDlet on the same file record store, so bestScores[1] is 1 only if
        // the win was stored.
        game = Host.restart();
        assertEquals(1, game.bestScores[1]);
        // '5' leaves the logo, two '2's step the main menu from item 0 to 4, and '5' opens state
        // 7.
        Host.key('5', '2', '2', '5');
        assertEquals(7, game.screenState);
        // One score per difficulty, joined by '^', the character ScrollingText counts as a line
        // break.
        assertEquals("0^1^0", game.difficultyMenu.text);
        Host.key(Host.LEFT_SOFT);
        assertEquals(1, game.screenState);
    }
}
