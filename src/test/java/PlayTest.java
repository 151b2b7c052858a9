/*
 * Checks play on the board: a new game's setup, a shot down a lane, a blocked lane, a side slide,
 * keys sent while a shot runs, the scrapyard and the in-game menu, then the lane data initColumn
 * computes. The tests after the first start from Host.board, a board of 3 piece types, and write
 * rows with Host.lay, which recomputes every lane through initColumn before it returns to play.
 * Rows are twelve characters, one per lane; row 8 is the feed each lane is matched against and row
 * 9 the scrapyard, and Host.row reads a row back in the same form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** A new game, shots, the scrapyard and the in-game menu, on the board the game runs. */
public class PlayTest {

    static final String E = "............";

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void newGameGivesAFreshBoardOfTheChosenDifficulty() throws Exception {
        SuddenStroke game = Host.fresh();
        // '5' leaves the logo and '5' on main-menu item 0 opens the difficulty list, state 6, with
        // the cursor on its item 4.
        Host.key('5', '5');
        assertEquals(6, game.screenState);
        assertEquals(4, game.menuIndex);
        // '2' then '5' start a board of 5 piece types with 150 chances, and rows 7 and 9 empty.
        Host.key('2', '5');
        assertEquals(2, game.screenState);
        assertEquals(5, game.pieceTypes);
        assertEquals(150, game.chancesLeft);
        assertEquals(E, Host.row(7));
        assertEquals(E, Host.row(9));
        // Rows 0 to 8 hold only the 5 types or empty cells, and row 8, the feed, has no empty
        // cell.
        for (int i = 0; i < 9; i++) {
            for (int j = 0; j < 12; j++) {
                byte cell = game.board[i][j];
                assertTrue(cell < 5 || (cell == 7 && i != 8));
            }
        }
    }

    @Test
    public void aShotBlastsTheMatchingRunAndCollapsesItsRows() throws Exception {
        SuddenStroke game = Host.board();
        // Lane 3 holds a 1 in row 3 over 0s in rows 4 and 5, each with a 2 beside it in lane 4,
        // and lane 3's feed piece is a 0.
        Host.lay(E, E, E, "...1........", "...02.......", "...02.......", E, E, "012012012012", E);
        // Three '2's move the arrow from lane 0 to lane 3, and '4' shoots it.
        Host.key('2', '2', '2', '4');
        assertEquals(3, game.cursorColumn);
        // The two 0s go, and rows 4 and 5 close the gap, lane 4's 2s moving into lane 3, while row
        // 3, whose 1 did not match, keeps its piece.
        assertEquals("...1........", Host.row(3));
        assertEquals("...2........", Host.row(4));
        assertEquals("...2........", Host.row(5));
        assertEquals(149, game.chancesLeft);
        // The spent feed piece leaves row 8: the lanes after 3 shift down by one and lane 11 gets
        // a new piece of any of the 3 types.
        assertTrue(Host.row(8).matches("01212012012[012]"));
    }

    @Test
    public void aBlockedLaneTakesNoShotAndSpendsNothing() throws Exception {
        SuddenStroke game = Host.board();
        // Lane 0's nearest piece, in row 7, is a 1 against a feed 0.
        Host.lay(E, E, E, E, E, E, E, "1...........", "000000000000", E);
        Host.key('4');
        assertEquals("1...........", Host.row(7));
        assertEquals("000000000000", Host.row(8));
        assertEquals(150, game.chancesLeft);
    }

    @Test
    public void aSideSlideThatMeetsAMatchingPieceRemovesBoth() throws Exception {
        SuddenStroke game = Host.board();
        // Lane 4 is empty from row 7 up to its 1 in row 5, and in row 6, lane 3 is empty, lane 2
        // holds a 0 and lane 1 a 1.
        Host.lay(E, E, E, E, E, "....1.......", ".10.........", E, "000000000000", E);
        // Four UPs put the arrow on lane 4, and LEFT sends its feed 0 to row 6, from where it
        // slides toward lane 0 into lane 2's 0.
        Host.key(Host.UP, Host.UP, Host.UP, Host.UP, Host.LEFT);
        assertEquals(".1..........", Host.row(6));
        assertEquals("....1.......", Host.row(5));
        assertEquals(E, Host.row(7));
        assertEquals(149, game.chancesLeft);
    }

    @Test
    public void theArrowAndTheScrapyardHoldStillWhileAShotRuns() throws Exception {
        SuddenStroke game = Host.board();
        // '8' wraps the arrow from lane 0 to lane 11 and '2' wraps it back to 0.
        Host.key('8');
        assertEquals(11, game.cursorColumn);
        Host.key('2');
        assertEquals(0, game.cursorColumn);
        // '4' shoots lane 0, and '2', '6', RIGHT and UP follow before its ticks end; none moves
        // the arrow or fills row 9, and only the shot spends a chance.
        Host.press('4');
        Host.press('2');
        Host.press('6');
        Host.press(Host.RIGHT);
        Host.key(Host.UP);
        assertEquals(0, game.cursorColumn);
        assertEquals(E, Host.row(9));
        assertEquals(149, game.chancesLeft);
    }

    @Test
    public void theScrapyardTakesTheArrowLanePieceUntilItsTwelveSlotsAreUsed() throws Exception {
        SuddenStroke game = Host.board();
        Host.lay("1...........", E, E, E, E, E, E, E, "012012012012", E);
        // Two '2's move the arrow to lane 2, whose feed piece is a 2; '6' sends it to row 9 and
        // shifts the feed as a shot would.
        Host.key('2', '2', '6');
        assertEquals(2, game.screenState);
        assertEquals("2...........", Host.row(9));
        assertTrue(Host.row(8).matches("01012012012[012]"));
        assertEquals(149, game.chancesLeft);
        Host.lay("1...........", E, E, E, E, E, E, E, "012012012012", "012012012012");
        // dropCount is raised to 12 on the event thread, between ticks, with row 9 laid full.
        Host.onGame(() -> game.dropCount = 12);
        // RIGHT then changes neither the feed nor row 9 and spends no chance.
        Host.key(Host.RIGHT);
        assertEquals("012012012012", Host.row(8));
        assertEquals("012012012012", Host.row(9));
        assertEquals(149, game.chancesLeft);
    }

    @Test
    public void inGameMenuLeadsToTheBoardTheDifficultiesAndTheMainMenu() throws Exception {
        SuddenStroke game = Host.board();
        Host.key(Host.LEFT_SOFT);
        assertEquals(3, game.screenState);
        Host.key('5');
        assertEquals(2, game.screenState);
        Host.key(Host.LEFT_SOFT, '2', '5');
        assertEquals(6, game.screenState);
        // From the difficulty list FIRE, LEFT_SOFT, two '2's and LEFT_SOFT end on the main menu,
        // state 1.
        Host.key(Host.FIRE, Host.LEFT_SOFT, '2', '2', Host.LEFT_SOFT);
        assertEquals(1, game.screenState);
    }

    /** The worked examples in initColumn's comments, as the game computes them for the board. */
    @Test
    public void initColumnFindsHeightsMarkedRunsAndSideLinks() throws Exception {
        SuddenStroke game = Host.board();
        // Row 8 is all 0s, so the feed piece A is 0 in every lane; lanes 0, 4, 6, 8 and 10 hold
        // the cases checked below.
        Host.lay(E, E, E, "......1.....", "......0.....", "1...1.0...0.", ".10.........", "........1.0.",
                "000000000000", E);
        // feed A, rows 7..3 empty, empty, A, A, B
        assertEquals(5, game.columnHeight[6]);
        assertTrue(game.columnHasMatch[6] && game.markedGrid[6][5] && game.markedGrid[6][4]);
        assertEquals(0, game.columnSideCount[6]);
        // lane 4 lands in row 6, where lane 3 is empty, lane 2 holds A and lane 1 holds B
        assertEquals(3, game.columnHeight[4]);
        assertEquals(2, game.columnSideCount[4]);
        assertTrue(game.linkedGrid[4][6] && !game.columnHasMatch[4]);
        // a blocked row 7
        assertEquals(1, game.columnHeight[8]);
        // A, empty, A: only the run next to the feed is marked
        assertEquals(2, game.columnHeight[10]);
        assertTrue(game.markedGrid[10][7] && !game.markedGrid[10][5]);
        // lane 0 has no lower lane to slide to
        assertEquals(3, game.columnHeight[0]);
        assertTrue(!game.pendingColumn[0] && game.pendingColumn[4]);
    }
}
