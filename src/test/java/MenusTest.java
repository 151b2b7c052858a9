/*
 * Walks the menus the way a player reaches them and checks screenState, menuIndex and the scroll
 * offsets after each key. Each test starts from Host.fresh, so no record store from an earlier
 * test carries over. Host.key waits after each key until the game settles, so every assertion
 * reads the state after that key's handling. The helper scrollToTheEnd holds the rule for where a
 * text stops scrolling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Start, the main menu, instructions, credits and exit, as a player reaches them. */
public class MenusTest {

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void startRunsTheLoadStepsThenTheLogoOpensTheMainMenu() throws Exception {
        SuddenStroke game = Host.fresh();
        // fresh has already waited for loadStep 16, so the intro is done and the logo, state 0, is
        // up.
        assertTrue(game.introDone);
        assertEquals(0, game.screenState);
        Host.key('5');
        assertEquals(1, game.screenState);
        assertEquals(0, game.menuIndex);
        // a call comes in and ends: the host pauses the game and starts it again
        MIDletAccess access = MIDletBridge.getMIDletAccess(game);
        // A pause followed by a start; the '2' after them shows that the main menu still moves
        // from item 0 to 1.
        access.pauseApp();
        access.startApp();
        Host.key('2');
        assertEquals(1, game.menuIndex);
    }

    @Test
    public void mainMenuStepsOverTheItemsItShows() throws Exception {
        SuddenStroke game = Host.fresh();
        Host.key('5');
        // Going up, the menu stops only at items 0, 1, 4, 6, 7 and 8, skipping 2, 3 and 5, and
        // wraps from 8 to 0.
        int[] up = {1, 4, 6, 7, 8, 0};
        for (int i = 0; i < up.length; i++) {
            Host.key('2');
            assertEquals(up[i], game.menuIndex);
        }
        // DOWN visits the same stops in reverse, wrapping from 0 to 8.
        int[] down = {8, 7, 6, 4, 1, 0};
        for (int i = 0; i < down.length; i++) {
            Host.key(Host.DOWN);
            assertEquals(down[i], game.menuIndex);
        }
        // Three '2's reach item 6; '5' there leaves the cursor on item 5 with isFastMode false.
        Host.key('2', '2', '2', '5');
        assertEquals(5, game.menuIndex);
        assertFalse(game.isFastMode);
        // Now '8' and '2' step between 4 and 5, and UP goes from 5 straight to 7, so item 5 has
        // taken item 6's place among the stops.
        Host.key('8');
        assertEquals(4, game.menuIndex);
        Host.key('2');
        assertEquals(5, game.menuIndex);
        Host.key(Host.UP);
        assertEquals(7, game.menuIndex);
    }

    @Test
    public void instructionsOpenScrollWithinTheirLengthAndGoBack() throws Exception {
        SuddenStroke game = Host.fresh();
        // '5' leaves the logo, '2' moves to item 1, and '5' opens state 4; a further '5' opens
        // sub-menu 1, shown by storyMenu.
        Host.key('5', '2', '5');
        assertEquals(4, game.screenState);
        Host.key('5');
        assertEquals(1, game.subMenuState);
        scrollToTheEnd(game.storyMenu, '8');
        // LEFT_SOFT goes back to the list, '2' moves to its next entry, and FIRE opens it, giving
        // sub-menu 2 and helpMenu.
        Host.key(Host.LEFT_SOFT, '2', Host.FIRE);
        assertEquals(2, game.subMenuState);
        scrollToTheEnd(game.helpMenu, Host.DOWN);
        assertTrue(game.helpMenu.scrollOffset > 0);
        // One step up from the end must leave the offset below the end value scrollToTheEnd
        // checked.
        Host.key('2');
        assertTrue(game.helpMenu.scrollOffset < game.helpMenu.lineCount - game.helpMenu.visibleLines + 1);
        // Back twice: first from the text to the list, sub-menu 0, then to the main menu.
        Host.key(Host.LEFT_SOFT);
        assertEquals(0, game.subMenuState);
        Host.key(Host.LEFT_SOFT);
        assertEquals(1, game.screenState);
    }

    @Test
    public void creditsScrollToTheEndOfTheTextAndGoBack() throws Exception {
        SuddenStroke game = Host.fresh();
        // From item 0, going down wraps to 8 and then reaches 7.
        Host.key('5', '8', '8');
        assertEquals(7, game.menuIndex);
        Host.key('5');
        assertEquals(8, game.screenState);
        scrollToTheEnd(game.creditsMenu, '8');
        assertTrue(game.creditsMenu.scrollOffset > 0);
        // One step up from the end brings the offset to lineCount - visibleLines, the last full
        // panel.
        Host.key(Host.UP);
        assertEquals(game.creditsMenu.lineCount - game.creditsMenu.visibleLines, game.creditsMenu.scrollOffset);
        Host.key(Host.LEFT_SOFT);
        assertEquals(1, game.screenState);
    }

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
        Host.fresh();
        // '8' moves to item 8, and only the '5' that follows makes another MIDlet current.
        Host.key('5', '8');
        assertFalse(Host.ended());
        Host.key('5');
        assertTrue(Host.ended());
    }

    /** Presses the key more times than the text has lines: the scroll stops one past the last full panel. */
    private void scrollToTheEnd(ScrollingText text, int keyCode) throws Exception {
        // lineCount + 3 presses reach the end from offset 0 whatever the text's length.
        for (int i = 0; i < text.lineCount + 3; i++) {
            Host.key(keyCode);
        }
        // The end is lineCount - visibleLines + 1, clamped to 0 for a text shorter than its panel:
        // 20 lines in a 7-line panel stop at 14, and 5 lines stop at 0.
        assertEquals(Math.max(0, text.lineCount - text.visibleLines + 1), text.scrollOffset);
    }
}
