/*
 * Runs a lane-shooting puzzle MIDlet: each of twelve lanes has a feed piece at the right, which
 * the player fires left into a playfield to destroy matching pieces or sends to a scrapyard.
 * Start-up goes through VservManager, after which startMainApp shows one full-screen canvas that a
 * timer repaints every 100 ms. Each paint is one frame: it first runs sixteen resource-loading
 * steps, then draws the screen chosen by screenState and advances menu slides, shots and effects,
 * while keyPressed only changes state between frames. All game state lives in the MIDlet's fields,
 * and three TextLoader records keep the board, the best scores and the progress string.
 */
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet's fields are shared by its lifecycle methods and the anonymous canvas: keyPressed
 * writes screenState, menuIndex, animTick and the shot flags, and paint reads them to draw, finish
 * menu slides and move shots one step per frame.
 */
public class SuddenStroke extends MIDlet {

    Display display;

    /**
     * The anonymous canvas built by startMainApp; a new one is made on every start, while the
     * state it draws stays in these fields.
     */
    Canvas canvas;
    /**
     * Each run only asks the canvas to repaint; all game progress happens inside paint, so the
     * schedule period sets the speed of every animation.
     */
    TimerTask refreshTask;
    /**
     * Created once in constructorMainApp, scheduled by startMainApp with a 100 ms period and
     * cancelled by destroyMainApp.
     */
    Timer refreshTimer;

    // The one Random shared by board setup and feed refills.
    private Random random;

    /**
     * Fixed at 176 by 220 by the canvas initializer instead of read from the canvas; every
     * coordinate in paint assumes these sizes.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Counts painted frames on the logo and board screens; the logo prompt hides on every fourth
     * frame and the board wheel steps on every third.
     */
    int frameTick;
    //loadStep selects the resource loaded by each paint call while loading.
    byte loadStep;
    /**
     * Loaded in constructorMainApp because the loading screen draws them before any paint-driven
     * load step has run.
     */
    Image loaderTextImage, loaderBarImage;
    /**
     * Static images loaded in load steps 1 and 8; no code in this class draws them itself.
     */
    static Image basicGlyphsImage, extendedGlyphsImage, scrollArrowImage;
    /**
     * Each image is filled by one of the paint-driven load steps 0 to 15 and stays null until that
     * step runs, or for good if its load throws.
     */
    Image backgroundImage, introImage, gameImage, selectionArrowImage, blocksImage, cracksImage, digitsImage, dirtImage, wheelImage1, wheelImage2, wheelImage3, wheelImage4, gameOverImage, blastImage, menuImage1, menuImage2, panelImage;
    /**
     * Moves the player has left: resetBoard sets 150, each fired shot and each scrapped piece
     * takes one, and reaching zero with no shot in flight loses the battle. Shown as three digits
     * and saved in the progress record.
     */
    short chancesLeft;
    /**
     * Ten horizontal cells by twelve lanes, indexed [cell][lane]: cells 0 to 7 are the playfield
     * from left to right, cell 8 is the feed holding each lane's next piece, cell 9 the scrapyard;
     * lanes count up from the bottom of the screen. Values 0 to pieceTypes - 1 are pieces and 7 is
     * an empty cell, which also picks tile 7 of the block strip.
     */
    byte[][] board;
    /**
     * Per lane, one more than the number of playfield cells a shot from the feed would pass, as
     * found by initColumn; 1 means the cell beside the feed is blocked and the fire keys refuse
     * the shot.
     */
    byte[] columnHeight;
    /**
     * Leftward moves made by the current shot, starting at 1; the shot keeps moving while dropStep
     * is below its lane's columnHeight.
     */
    byte dropStep;
    /**
     * Per lane, how many lanes downward a shot that found no match can slide after stopping; 0 for
     * lanes with a match.
     */
    byte[] columnSideCount;
    /**
     * Downward slides made by the current shot, starting at 1 and running while it is at most the
     * lane's columnSideCount.
     */
    byte sideStep;
    /**
     * Indexed [cell][lane]; initColumn sets an entry for each matching piece found in a shot's
     * slide path.
     */
    boolean[][] placedGrid;
    /**
     * Indexed [lane][cell]: the cells on a lane's shot path that match that lane's feed piece;
     * after a matching shot each marked cell is closed up by dropping the cells above it.
     */
    boolean[][] markedGrid;
    /**
     * Per lane, true when the shot path holds a piece equal to the feed piece. initColumn only
     * ever sets it, so callers clear it before a rescan.
     */
    boolean[] columnHasMatch;
    /**
     * Indexed [lane][cell]: true when the downward slide of that lane's shot, in the cell where it
     * stops, crosses a matching piece.
     */
    boolean[][] linkedGrid;
    /**
     * Dirt splash at effectX and effectY: values 1 and 2 draw it and step it on, while 0 and 15
     * draw nothing; a shot that destroyed something sets 15, so only a shot that stays on the
     * board splashes.
     */
    byte effectState;
    /**
     * Battles won in a row, saved as three digits; a win adds one and a loss brings it to zero.
     * The board shows battleCount plus one, the battle being played.
     */
    byte battleCount;
    /**
     * Set to 1 when a shot leaves the feed; it then rises by one each frame and the dirt image
     * flashes at the feed arrow while it is 2 or 3.
     */
    byte flashState;
    /**
     * Per lane, true when a shot finds no match, passes at least one cell and is not in lane 0, so
     * it may go on sliding down.
     */
    boolean[] pendingColumn;
    /**
     * True while a shot is animating; it locks the cursor and the scrap keys, so cursorColumn,
     * which indexes all per-shot data in paint, stays fixed for the whole shot.
     */
    boolean isDropping;
    /**
     * Set with isDropping when a shot is fired; the first dropping frame refills the feed and
     * clears it, and a new shot waits for that.
     */
    boolean spawnPending;
    /**
     * Picks the end screen's text and right-key label: true after a loss (lose text, NEW GAME),
     * false after a win (win text, NEXT GAME).
     */
    boolean isNewGame;
    /**
     * Number of piece kinds, 3, 5 or 7 by difficulty; pieces take values 0 to pieceTypes - 1,
     * which leaves 7 for empty cells. A win updates the bestScores slot chosen by this value.
     */
    byte pieceTypes;
    /**
     * The five texts are handed to the ScrollingText objects in load steps 1 to 4.
     */
    String creditsText;
    String storyText;
    String introText;
    String winText;
    String loseText;
    /**
     * The lane the arrow points at, 0 to 11; UP or 2 raises it, DOWN or 8 lowers it, each wrapping
     * at the ends.
     */
    byte cursorColumn;
    /**
     * Next free scrapyard lane; each scrap press on the board adds one, and once it reaches 12 no
     * more pieces are scrapped until resetBoard sets it back to 0.
     */
    byte dropCount;
    /**
     * Current screen: 0 logo, 1 main menu, 2 board, 3 menu opened from the board, 4 instructions,
     * 5 saved-game choice, 6 difficulty list, 7 level scores, 8 credits, 9 end of battle.
     */
    byte screenState;
    /**
     * Highlighted entry, with a range set by screenState: main menu 0, 1, 4, 5 or 6, 7, 8; board
     * menu 0, 1, 2, 8; instructions 2 or 3; saved-game choice 1 or 3; difficulty 4 to 6.
     */
    byte menuIndex;
    /**
     * On the instructions screen: 0 shows its two-entry menu, 1 the story text and 2 the help
     * text.
     */
    byte subMenuState;
    /**
     * isFastMode picks which of main menu entries 5 and 6 is listed, and selecting one switches to
     * the other. isNextGame makes the main menu's first entry return straight to the board; a loss
     * clears it.
     */
    boolean isFastMode, isNextGame;
    /**
     * Scratch list of the menu entries on screen, top row first, rebuilt every frame from
     * menuIndex; one extra slot holds a copy drawn above the top row for the slide.
     */
    byte[] menuOffsets;
    /**
     * effectX and effectY place the dirt splash where a shot comes to rest; arrowX and arrowY
     * place the flash beside the feed.
     */
    int effectX, effectY, arrowX, arrowY;
    /**
     * One slot per blast started by the current shot: effectStage counts its frames (0 means
     * idle), effectColumn holds the playfield cell and effectRow the lane.
     */
    int[] effectStage;
    int[] effectRow;
    int[] effectColumn;
    /**
     * Six fragments of the blast image drawn in stages 3 and 4: fragment k is the clipWidths[k] by
     * clipHeights[k] area at (clipOffsetX[k], clipOffsetY[k]) of the image.
     */
    int[] clipWidths;
    int[] clipHeights;
    int[] clipOffsetX;
    int[] clipOffsetY;
    /**
     * Blasts started by the current shot; firing sets it back to 0, so the slots are reused from
     * the first.
     */
    byte effectCount;
    /**
     * Which of the four wheel images the board draws, 0 to 3.
     */
    byte wheelFrame;

    /**
     * Each text block keeps its own scrollOffset, which the select and left soft keys set back to
     * 0.
     */
    ScrollingText creditsMenu;
    ScrollingText helpMenu;
    ScrollingText storyMenu;
    ScrollingText nextMenu;
    ScrollingText newMenu;
    ScrollingText difficultyMenu;
    /**
     * Shared by every short label: paint calls setText and then drawWrappedText for each label on
     * each frame.
     */
    ScrollingText softKeyMenu;
    /**
     * Three records: 0 holds the board, 1 the best scores, 2 the progress string; the objects are
     * created in load step 12.
     */
    TextLoader[] textLoaders;
    /**
     * 1 when the progress record held a saved game; it sends the main menu's first entry to the
     * saved-game choice, which sets it back to 0.
     */
    byte savedFlag;
    /**
     * Best win streak per difficulty: [0] for 3 piece types, [1] for 5 and [2] for 7, stored as
     * raw bytes in record 1.
     */
    byte[] bestScores;

    /**
     * -1 when no menu slide runs; a move key sets 0, each frame adds one, and at 13 paint steps
     * menuIndex and returns it to -1. New moves are taken only at -1.
     */
    byte animTick;
    /**
     * Direction of the running slide: false moves the rows up and steps menuIndex forward, true
     * moves them down and steps it back.
     */
    boolean slideUp;
    /**
     * False during the paint-driven load steps; the select and left soft keys do nothing until it
     * is true.
     */
    boolean introDone;

    /**
     * Options passed to VservManager, filled in startApp; the canvas has its own field of the same
     * name, which its quit paths fill.
     */
    static Hashtable configHashTable;

    /**
     * Set by the first startApp that takes the VservManager path; while it is true, later calls on
     * that path return at once.
     */
    static boolean isStartInstanceRunning = false;

    /**
     * Pausing acts only once VservManager.startMainApp is true, since before that the game has not
     * been started through startMainApp.
     */
    public final void pauseApp() {
        if(!VservManager.startMainApp)
            return;
        pauseMainApp();
    }
    public final void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }


    /**
     * On the first start the MIDlet builds a VservManager from the options below and calls
     * showAtStart; once VservManager.startMainApp is true, every start, a resume included, goes
     * straight to startMainApp.
     */
    protected void startApp() {

        if(VservManager.startMainApp){
            startMainApp();
            return;
        }
        if(isStartInstanceRunning)
            return;
        isStartInstanceRunning = true;

        configHashTable = new Hashtable();
        configHashTable.put("cancelLabel","Quit");
        configHashTable.put("fetchDataMessage","Loading");
        configHashTable.put("adTitle","Spcl Offer");
        configHashTable.put("appId","YOUR_APP_ID");
        configHashTable.put("viewMandatory","false");
        configHashTable.put("skipLabel","Cancel");
        new VservManager(this,configHashTable).showAtStart();
    }

    /**
     * Allocates the timer, the refresh task and every board and per-lane array, then loads the two
     * loader images. It must run before startMainApp, which schedules refreshTask on refreshTimer,
     * and before the first paint, which indexes these arrays; a failed image load is only printed.
     */
    public void constructorMainApp() {
        refreshTask = new TimerTask() {

            public final void run() {
                canvas.repaint();
            }
        };
        refreshTimer = new Timer();
        loadStep = 0;

        // Ten cells across (playfield 0 to 7, feed 8, scrapyard 9) by twelve lanes; the per-lane
        // arrays below have twelve entries to match.
        board = new byte[10][8 + 4];
        columnHeight = new byte[12];
        columnSideCount = new byte[12];
        // placedGrid is indexed cell first, while markedGrid and linkedGrid are indexed lane
        // first.
        placedGrid = new boolean[8][12];
        markedGrid = new boolean[12][8];
        columnHasMatch = new boolean[12];
        linkedGrid = new boolean[12][8];
        pendingColumn = new boolean[12];

        // Starts at the easy count; load step 14 may replace it from the progress record.
        pieceTypes = 3;
        creditsText = "SUDDENSTROKE^^Conceptualized And Developed By ^Example Studio^www.studio.example^^Published By - Sample Publisher^www.publisher.example^© 2009 All Rights Reserved^^For Support And Information^support@studio.example^^CREDITS: ^Programmer-Alex Doe^^Lllustrator-Sam Roe^Ported by-Jordan Poe";
        storyText = "Destory evil's arsenal of weapons implanted on human land.Do it now,else they'll destory us.Hint:Use same weapon as evil's to destory them.";
        introText = "Key UP/2-Move the arrow up.^Key DOWN/8- Move the arrow down. Key LEFT/4 - To destroy the weapons.^Key RIGHT/6 - Shift unwanted weapon to the ^scrapyard.";
        winText = "That's the best one can ever do for humanity. Wanna save humans one more time ? ";
        loseText = "You've failed to destroy evils. They're still rising against us. Are you up again to challange them one more time ? ";
        // With isFastMode true the main menu lists entry 6 rather than 5.
        isFastMode = true;
        // Seven slots: the main menu uses all of them, six rows plus the copy drawn above the top
        // row.
        menuOffsets = new byte[7];
        // Up to ten blast slots for one shot.
        effectStage = new int[10];
        effectRow = new int[10];
        effectColumn = new int[10];
        // Fragment 1, for example, is the 9 by 9 area at (0, 7) of the blast image.
        clipWidths = new int[]{8, 9, 10, 7, 12, 9};
        clipHeights = new int[]{7, 9, 6, 9, 12, 8};
        clipOffsetX = new int[]{0, 0, 0, 9, 16, 16};
        clipOffsetY = new int[]{0, 7, 16, 7, 0, 14};
        creditsMenu = new ScrollingText();
        helpMenu = new ScrollingText();
        storyMenu = new ScrollingText();
        nextMenu = new ScrollingText();
        newMenu = new ScrollingText();
        difficultyMenu = new ScrollingText();
        softKeyMenu = new ScrollingText();
        textLoaders = new TextLoader[3];
        savedFlag = 0;
        // One raw byte per difficulty, so record 1 holds three bytes.
        bestScores = new byte[]{0 ,0 ,0 };
        // No menu slide is running at start.
        animTick = -1;
        random = new Random();
        try {
            // Only the loader images are loaded here; all others wait for the paint-driven steps.
            loaderBarImage = Image.createImage("/loader_sq.png");
            loaderTextImage = Image.createImage("/loader.png");
        } catch (Exception e) {
            System.out.println("Images cannot be loaded in the constructor");
        }
    }
    
    public final void destroyMainApp(boolean unconditional) {
        // The timer is null only when the game never started.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    // The repaints stop while paused. A cancelled task cannot be scheduled again, so a new one
    // waits for startMainApp, which the host's startApp calls when the game resumes.
    public final void pauseMainApp() {
        refreshTask.cancel();
        refreshTask = new TimerTask() {
            public final void run() {
                canvas.repaint();
            }
        };
    }

    /**
     * Builds a new canvas on every call, but the game state lives in the MIDlet's fields, so a
     * canvas made on a later start keeps the board and skips the loading frames because introDone
     * stays true. The canvas is shown before the timer starts repainting it.
     */
    public final void startMainApp(){
        display = Display.getDisplay(this);
        canvas = new Canvas() {

            // Shadows the MIDlet's static table inside the canvas, so the quit paths below fill
            // this field and leave the static one as startApp set it.
            Hashtable configHashTable;

            {
                // Full-screen mode is set as the canvas is built; the size is fixed here instead
                // of read from getWidth and getHeight, so the layout numbers below assume 176 by
                // 220.
                setFullScreenMode(true);
                screenWidth = 176;
                screenHeight = 220;
            }

            // Level 0 writes the board as one string, ten rows of twelve bytes appended in row
            // order, which load step 12 splits back by twelves; level 1 writes the three
            // bestScores bytes. Other levels write nothing. It needs the TextLoader objects
            // created in load step 12.
            public final void saveState(int level) {
                int i;
                String temp;
                temp = "";
                if (level == 0) {
                    for (i = 0; i < 10; ++i) {
                        temp = temp + new String(board[i]);
                    }
                    textLoaders[level].save(temp);
                }
                if (level == 1) {
                    temp = new String(bestScores);
                    textLoaders[level].save(temp);
                }
            }

            // Builds a fresh random board for the current pieceTypes, restores 150 chances and an
            // empty scrapyard, then lets initColumn plan every lane. battleCount, bestScores and
            // screenState are left to the caller.
            public final void resetBoard() {
                effectState = 0;
                dropCount = 0;
                // fillLimits[i] bounds how many lanes of playfield cell i start filled:
                // Math.abs(nextInt() % limit) gives 0 to limit - 1, so cell 0 can get up to 10
                // filled lanes and cell 7, beside the feed, always gets none. A limit of 6 gives 0
                // to 5.
                byte[] fillLimits = {11,10,9,7,9,6,6,1};
                byte[] fillHeights = new byte[12];
                int i;
                int j;
                for (i = 0; i < 8; ++i) {
                    fillHeights[i] = (byte)  Math.abs(random.nextInt() % fillLimits[i]);
                }
                // The feed, cell 8, starts full in all twelve lanes and the scrapyard, cell 9,
                // starts empty.
                fillHeights[8] = 12;
                fillHeights[9] = 0;

                chancesLeft = 150;
                for (i = 0; i < board.length; ++i) {
                    for (j = 0; j < board[0].length; ++j) {
                        // Lanes below the fill height get a random piece from 0 to pieceTypes - 1
                        // and the rest hold 7, the empty value; filling from lane 0 upward leaves
                        // no gap under any piece.
                        if (j < fillHeights[i]) {
                            board[i][j] = (byte)  Math.abs(random.nextInt() % pieceTypes);
                        } else {
                            board[i][j] = 7;
                        }
                    }
                }
                // Ends any shot in progress so paint does not go on moving it across the new
                // board.
                isDropping = false;

                // initColumn only ever sets columnHasMatch, so every lane is cleared first.
                for (i = 0; i < 12; ++i) {
                    columnHasMatch[i] = false;
                }
                // board[0].length is 12, so every lane is planned.
                for (i = 0; i < board[0].length; ++i) {
                    initColumn(i);
                }
                System.out.println("in reset");

            }

            // Scans lane x from cell 7, beside the feed, toward cell 0 to plan the shot the feed
            // piece board[8][x] would make: it counts the cells the shot passes, marks the
            // matching ones, and for a shot with no match counts how many lanes it can then slide
            // down. Callers clear columnHasMatch[x] first. It also resets dropStep and sideStep,
            // so it runs only between shots.
            public final void initColumn(int x) {
                int j;
                boolean sameColor;

                sameColor = false;
                // Starts at 1, so a lane whose first cell blocks ends with 1, the value the fire
                // keys treat as no shot.
                columnHeight[x] = 1;
                columnSideCount[x] = 0;
                for (j = 0; j < 8; ++j) {
                    markedGrid[x][j] = false;
                    linkedGrid[x][j] = false;
                }
                // With feed piece 2 and cells 7 to 4 holding empty, empty, 2, 2, columnHeight goes
                // 2, 3, 4, 5, cells 5 and 4 are marked, and the empty cell 3 ends the scan at 5.
                // Had cell 5 held a 1, the scan would stop there with columnHeight 3.
                for (j = 8 - 1; j >= 0; --j) {
                    // A piece of another kind blocks the path at once and is not counted.
                    if ((board[j][x] != 7) && (board[j][x] != board[8][x])) {
                        break;
                    }
                    if (board[j][x] == board[8][x]) {
                        sameColor = true;
                        columnHasMatch[x] = true;
                        pendingColumn[x] = false;
                        markedGrid[x][j] = true;
                    }
                    // Once a match has been passed, the next empty cell ends the run, so only one
                    // unbroken group of matching pieces is taken.
                    if ((sameColor == true) && (board[j][x] == 7)) {
                        break;
                    }
                    ++columnHeight[x];
                }
                // A shot that found no match, passed at least one cell and is not in lane 0 may
                // slide down; lane 0 has no lane below it.
                if ((columnHeight[x] != 1) && (sameColor == false) && (x != 0)) {
                    pendingColumn[x] = true;
                } else {
                    pendingColumn[x] = false;
                }
                if (pendingColumn[x] == true) {
                    // i is the cell where the shot stops, 7 - (columnHeight - 2); columnHeight 3
                    // gives cell 6, the last empty cell before the blocker.
                    int i = 7 - (columnHeight[x] - 2);
                    // Walks down the lanes below x in cell i: empty or matching cells extend the
                    // slide and any other piece ends it. With lanes x - 1 and x - 2 empty and x -
                    // 3 holding another kind, columnSideCount becomes 2.
                    for (j = x - 1; j >= 0; --j) {
                        if ((board[i][j] != 7) && (board[i][j] != board[8][x])) {
                            break;
                        }
                        if (board[i][j] == board[8][x]) {
                            System.out.println(board[8][x] + "//"+board[i][j]);
                            placedGrid[i][j] = true;
                            // linkedGrid is keyed by the stopping cell i, the same cell paint
                            // looks up when the slide ends.
                            linkedGrid[x][i] = true;
                        }
                        ++columnSideCount[x];
                    }
                }
                // dropStep and sideStep are shared by all lanes and start again at 1 for the next
                // shot.
                dropStep = 1;
                sideStep = 1;
            }

            // Dispatches on key codes first and passes the rest through getGameAction, so the
            // digit keys and the arrow and fire actions reach matching branches. Menu moves only
            // start a slide through animTick, and paint steps menuIndex when the slide ends;
            // selections change screenState and menuIndex at once. MIDP delivers key events and
            // paint calls serially, so both read and write the shared fields without locks.
            public final void keyPressed(int keyCode) {
                switch (keyCode) {


                    // The corner digit keys return without any action.
                    case KEY_NUM1:
                    case KEY_NUM3:
                    case KEY_NUM7:
                    case KEY_NUM9:
                        return;
                    // -6 and -202 lead to the same code, which acts on the label drawn at the left
                    // edge: Menu on the board, BACK on text screens, MENU on the end screen.
                    case -202:
                    case -6:
                        // Each press of this key starts the text screens from the top.
                        helpMenu.scrollOffset = 0;
                        storyMenu.scrollOffset = 0;
                        creditsMenu.scrollOffset = 0;
                        nextMenu.scrollOffset = 0;
                        newMenu.scrollOffset = 0;
                        // Until loading ends this key does nothing, because images and texts may
                        // not exist yet.
                        if (introDone == true) {
                            if (screenState == 0) { //logo
                                screenState = 1;



                            } else if (screenState == 1) { //main menu
                                // Entry 0: a saved game leads to the saved-game choice with entry
                                // 3 highlighted, a game already in play returns straight to the
                                // board, and otherwise the difficulty list opens on entry 4.
                                if (menuIndex == 0) { //load previous or new
                                    if (savedFlag == 1) {
                                        screenState = 5;
                                        menuIndex = 3;
                                    } else {
                                        if (isNextGame == true) {
                                            screenState = 2;
                                        } else {
                                            screenState = 6;
                                            menuIndex = 4;
                                        }
                                    }
                                    // Set after each of these branches, so the next choice of
                                    // entry 0 returns to the board unless a loss clears it first.
                                    isNextGame = true;
                                } else if (menuIndex == 1) { //instruction
                                    helpMenu.scrollOffset = 0;
                                    storyMenu.scrollOffset = 0;
                                    menuIndex = 2;
                                    screenState = 4;
                                } else if (menuIndex == 4) { //level
                                    screenState = 7;
                                } else if (menuIndex == 5) {

                                    // Entries 5 and 6 form one toggle: choosing either flips
                                    // isFastMode and moves menuIndex to the other, which is the
                                    // entry the menu lists in the new mode.
                                    menuIndex = 6;
                                    isFastMode = true;

                                } else if (menuIndex == 6) {
                                    isFastMode = false;
                                    menuIndex = 5;

                                } else if (menuIndex == 7) { //credit
                                    creditsMenu.scrollOffset = 0;
                                    screenState = 8;
                                } else if (menuIndex == 8) { //exit
                                    // Quitting fills the canvas's own option table and hands over
                                    // to showAtEnd; nothing else is done here.
                                    configHashTable = new Hashtable();
                                    configHashTable.put("appId","YOUR_APP_ID");
                                    configHashTable.put("cancelLabel","Quit");
                                    configHashTable.put("fetchDataMessage","Loading");
                                    configHashTable.put("adTitle","Spcl Offer");
                                    configHashTable.put("viewMandatory","false");
                                    configHashTable.put("skipLabel","Cancel");
                                    new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                }





                            } else if (screenState == 3) { //new game sub menu
                                // Board menu: 0 returns to the board unchanged, 1 opens the
                                // difficulty list for a new board, 2 goes to the main menu on
                                // entry 0, 8 quits.
                                if (menuIndex == 0) {
                                    screenState = 2;
                                } else if (menuIndex == 1) {
                                    screenState = 6;
                                    menuIndex = 4;

                                } else if (menuIndex == 2) {
                                    screenState = 1;
                                    menuIndex = 0;

                                } else if (menuIndex == 8) { //exit
                                    configHashTable = new Hashtable();
                                    configHashTable.put("appId","YOUR_APP_ID");
                                    configHashTable.put("cancelLabel","Quit");
                                    configHashTable.put("fetchDataMessage","Loading");
                                    configHashTable.put("adTitle","Spcl Offer");
                                    configHashTable.put("viewMandatory","false");
                                    configHashTable.put("skipLabel","Cancel");
                                    new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                }


                            } else if (screenState == 5) { //Restart
                                // Both choices overwrite record 2 with "000000", so the saved flag
                                // is cleared whether the player resumes or starts over.
                                textLoaders[2].save("000000");
                                savedFlag = 0;
                                // Entry 3 resumes the loaded board and entry 1 opens the
                                // difficulty list; either way menuIndex becomes 4, the first
                                // difficulty entry.
                                screenState = 6;

                                if (menuIndex == 3) {
                                    screenState = 2;
                                }


                                menuIndex = 4;
                            } else if (screenState == 6) {
                                // Entries 4, 5 and 6 give 3, 5 and 7 piece types, and resetBoard
                                // runs on every choice here, whichever level was used before.
                                screenState = 2;
                                //reset board if difficulty level changes.

                                if (menuIndex == 4) {

                                    pieceTypes = 3;
                                } else if (menuIndex == 5) {
                                    pieceTypes = 5;
                                } else {
                                    pieceTypes = 7;
                                }
                                resetBoard();
                            } //instruction and about
                            else if (screenState == 4) {
                                // On the instructions screen this key first closes an open text
                                // and only from the menu goes back to the main menu.
                                if (subMenuState == 1 || subMenuState == 2) {
                                    subMenuState = 0;
                                } else if (subMenuState == 0) { // main menu

                                    screenState = 1;
                                    menuIndex = 0;
                                }
                            } else if (screenState == 8 || screenState == 7) {

                                // The level and credits screens both go back to the main menu with
                                // menuIndex unchanged.
                                screenState = 1;



                            } else if (screenState == 2) { //board

                                // From the board this opens the board menu on entry 0, which
                                // returns to the board.
                                screenState = 3;
                                menuIndex = 0;

                            } else if (screenState == 9) { //you win

                                // After a loss the key leads to the main menu; after a win, to the
                                // board menu.
                                if (isNewGame == true) {
                                    screenState = 1;
                                    menuIndex = 0;
                                } else {
                                    menuIndex = 0;
                                    screenState = 3;
                                }
                            }
                        }
                        break;
                    // -7 and -203 lead to the same code, which acts on the label drawn at the
                    // right edge: Save-Exit on the board and NEXT GAME or NEW GAME on the end
                    // screen.
                    case -203:
                    case -7:
                        if (screenState == 2) {


                            // Record 0 takes the board first; record 2 then marks the save as
                            // present, so the next run offers the saved-game choice.
                            saveState(0);
                            // The progress record is written as fixed characters: flag "1", then
                            // pieceTypes, battleCount in three digits and chancesLeft. For example
                            // 3, 2 and 150 give "13002150". Load step 14 reads one digit each for
                            // the flag and pieceTypes, three for battleCount and the rest for
                            // chances.
                            textLoaders[2].save("1" + pieceTypes + "" + ("" + (1000 + battleCount)).substring(1) + "" + chancesLeft);

                            // This assigns the canvas's own option table, not the static one.
                            configHashTable = new Hashtable();

                            configHashTable.put("appId","YOUR_APP_ID");
                            configHashTable.put("cancelLabel","Quit");
                            configHashTable.put("fetchDataMessage","Loading");
                            configHashTable.put("adTitle","Spcl Offer");
                            configHashTable.put("viewMandatory","false");
                            configHashTable.put("skipLabel","Cancel");
                            new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                            // Returning skips the break at the end of the case once control has
                            // gone to showAtEnd.
                            return;
                        }
                        // resetBoard already ran when the battle ended, so this key only shows the
                        // new board.
                        if (screenState == 9) {
                            screenState = 2;
                            return;
                        }

                        break;

                    // Digit 2 matches the UP action: on menus it starts a slide that steps
                    // menuIndex forward, on the board it moves the cursor one lane up, and on text
                    // screens it scrolls back.
                    case KEY_NUM2:

                        if (screenState == 1) { //main menu
                            // A slide starts only when none is running, so presses during a slide
                            // are dropped.
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = false;
                            }


                        } else if (screenState == 8) {

                            // Scrolling back stops at offset 0.
                            if (creditsMenu.scrollOffset > 0) {
                                creditsMenu.scrollOffset--;
                            }

                        } else if (screenState == 9) {
                            if (nextMenu.scrollOffset > 0) {
                                nextMenu.scrollOffset--;
                            }
                            if (newMenu.scrollOffset > 0) {
                                newMenu.scrollOffset--;
                            }

                        }
                        // The cursor moves only between shots, wrapping from lane 11 to lane 0.
                        if (screenState == 2) {
                            if (isDropping == false) {
                                cursorColumn++;
                                if (cursorColumn > 11) {
                                    cursorColumn = 0;
                                }
                            }
                        } else if (screenState == 3) { //new game sub menu
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = false;
                            }


                        } else if (screenState == 4 && subMenuState == 0) { //help  menu
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = false;
                            }


                        } else if (screenState == 4 && subMenuState == 2) { //help
                            if (helpMenu.scrollOffset > 0) {
                                helpMenu.scrollOffset--;
                            }

                        } else if (screenState == 6) {
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = false;
                            }

                        } else if (screenState == 5) { //Restart

                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = false;
                            }


                        }
                        // On the instructions screen both texts scroll together, whichever one is
                        // shown.
                        if (screenState == 4) {
                            if (helpMenu.scrollOffset > 0) {
                                helpMenu.scrollOffset--;
                            }

                            if (storyMenu.scrollOffset > 0) {
                                storyMenu.scrollOffset--;
                            }
                        }
                        break;

                    // Digit 4 fires the feed piece of the cursor's lane, as the LEFT action does.
                    case KEY_NUM4:
                        if (screenState == 1) { //main menu
                            return;
                        }
                        if (screenState == 2) {
                            try {
                                // A lane with columnHeight 1 has a blocker beside the feed, so the
                                // press does nothing and costs no chance. Otherwise a chance is
                                // spent, paint starts the shot on the next frame and blast slots
                                // are reused from 0; spawnPending holds off a second shot until
                                // the feed has been refilled.
                                if (columnHeight[cursorColumn] == 1 && isDropping == false && spawnPending == false) {
                                    isDropping = false;
                                } else if ((isDropping == false) && (spawnPending == false)) {
                                    chancesLeft--;
                                    isDropping = true;
                                    spawnPending = true;
                                    effectCount = 0;
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    // These keys do nothing.
                    case KEY_POUND:
                    case KEY_STAR:
                        break;
                    // Digit 5 is the select key, as FIRE is; on the main menu it acts only when no
                    // slide is running, so menuIndex has settled.
                    case KEY_NUM5:
                        helpMenu.scrollOffset = 0;
                        storyMenu.scrollOffset = 0;
                        creditsMenu.scrollOffset = 0;
                        nextMenu.scrollOffset = 0;
                        newMenu.scrollOffset = 0;
                        if (introDone == true) {
                            if (screenState == 0) { //logo
                                screenState = 1;



                            } else if (screenState == 1) { //main menu

                                if (animTick == -1) {
                                    if (menuIndex == 0) { //load previous or new
                                        if (savedFlag == 1) {
                                            screenState = 5;
                                            menuIndex = 3;
                                        } else {
                                            if (isNextGame == true) {
                                                screenState = 2;
                                            } else {
                                                screenState = 6;
                                                menuIndex = 4;
                                            }
                                        }
                                        isNextGame = true;
                                    } else if (menuIndex == 1) { //instruction
                                        helpMenu.scrollOffset = 0;
                                        storyMenu.scrollOffset = 0;
                                        menuIndex = 2;
                                        screenState = 4;
                                    } else if (menuIndex == 4) { //level
                                        screenState = 7;
                                    } else if (menuIndex == 5) {

                                        menuIndex = 6;
                                        isFastMode = true;

                                    } else if (menuIndex == 6) {
                                        isFastMode = false;
                                        menuIndex = 5;

                                    } else if (menuIndex == 7) { //credit
                                        creditsMenu.scrollOffset = 0;
                                        screenState = 8;
                                    } else if (menuIndex == 8) { //exit
                                        configHashTable = new Hashtable();
                                        configHashTable.put("appId","YOUR_APP_ID");
                                        configHashTable.put("cancelLabel","Quit");
                                        configHashTable.put("fetchDataMessage","Loading");
                                        configHashTable.put("adTitle","Spcl Offer");
                                        configHashTable.put("viewMandatory","false");
                                        configHashTable.put("skipLabel","Cancel");
                                        new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                    }


                                }
                            } else if (screenState == 3) { //new game sub menu

                                if (menuIndex == 0) {
                                    screenState = 2;
                                } else if (menuIndex == 1) {
                                    screenState = 6;
                                    menuIndex = 4;

                                } else if (menuIndex == 2) {
                                    screenState = 1;
                                    menuIndex = 0;

                                } else if (menuIndex == 8) { //exit
                                    configHashTable = new Hashtable();
                                    configHashTable.put("appId","YOUR_APP_ID");
                                    configHashTable.put("cancelLabel","Quit");
                                    configHashTable.put("fetchDataMessage","Loading");
                                    configHashTable.put("adTitle","Spcl Offer");
                                    configHashTable.put("viewMandatory","false");
                                    configHashTable.put("skipLabel","Cancel");
                                    new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                }


                            } else if (screenState == 5) { //Restart

                                textLoaders[2].save("000000");
                                savedFlag = 0;
                                screenState = 6;

                                if (menuIndex == 3) {
                                    screenState = 2;
                                }


                                menuIndex = 4;
                            } else if (screenState == 6) {

                                screenState = 2;
                                //reset board if difficulty level changes.

                                if (menuIndex == 4) {

                                    pieceTypes = 3;
                                } else if (menuIndex == 5) {
                                    pieceTypes = 5;
                                } else {
                                    pieceTypes = 7;
                                }
                                resetBoard();
                            } //instruction and about
                            else if (screenState == 4) {

                                // On the instructions screen this key opens the highlighted text,
                                // the story for entry 2 and the help for entry 3, or closes one
                                // that is open.
                                if ((subMenuState != 1) && (subMenuState != 2)) {

                                    if (menuIndex == 2) {   //story

                                        subMenuState = 1;

                                    } else if (menuIndex == 3) {
                                        subMenuState = 2;

                                    }
                                } else {
                                    subMenuState = 0;
                                }

                            } //credits and level scores
                            else if (screenState == 8 || screenState == 7) {
                                creditsMenu.scrollOffset = 0;
                                screenState = 1;



                            }
                        }
                        break;
                    case KEY_NUM0:
                        break;
                    case KEY_NUM6:
                        // As with the arrow keys, nothing happens while a shot is dropping.
                        if (screenState == 2 && isDropping == false) {
                            // While fewer than 12 pieces have been scrapped, the feed piece of the
                            // cursor's lane goes to scrapyard lane dropCount, the feed lanes above
                            // move down one, a random piece enters lane 11 and every lane is
                            // planned again. With the cursor on lane 4 and dropCount 2, the lane-4
                            // piece lands in scrapyard lane 2 and feed lanes 5 to 11 move to 4 to
                            // 10.
                            if (dropCount < 12) {
                                chancesLeft--;
                                board[9][dropCount] = board[8][cursorColumn];
                                for (int i = cursorColumn; i < 12 - 1; ++i) {
                                    board[8][i] = board[8][i + 1];
                                }
                                board[8][12 - 1] = (byte)Math.abs(random.nextInt() % pieceTypes);
                                // Every lane's feed piece may have changed, so all twelve plans
                                // are rebuilt, with columnHasMatch cleared first because
                                // initColumn only sets it.
                                for (int i = 0; i < 12; ++i) {
                                    columnHasMatch[i] = false;
                                    initColumn(i);
                                    System.out.println(i + "  " + columnHeight[i] + " " + columnSideCount[i]);
                                }

                            }
                            // This counts every press on the board outside a shot, including
                            // presses after all 12 slots are full.
                            dropCount++;

                        }

                        break;
                    // Digit 8 matches the DOWN action: on menus it starts a slide that steps
                    // menuIndex back, on the board it moves the cursor one lane down, and on text
                    // screens it scrolls forward.
                    case KEY_NUM8:


                        if (screenState == 1) { //main menu
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = true;
                            }


                        } else if (screenState == 2) {
                            if (isDropping == false) {
                                cursorColumn--;
                                if (cursorColumn < 0) {
                                    cursorColumn = 11;
                                }
                            }
                        } else if (screenState == 8) {

                            // Forward scrolling is allowed while scrollOffset is at most lineCount
                            // - visibleLines; with 10 lines and 6 visible, the offset can reach 5.
                            if (creditsMenu.scrollOffset <= creditsMenu.lineCount - creditsMenu.visibleLines) {
                                creditsMenu.scrollOffset++;
                            }

                        } else if (screenState == 9) {



                            // The end screen scrolls both end texts, though only one of them is
                            // drawn.
                            if (nextMenu.scrollOffset <= nextMenu.lineCount - nextMenu.visibleLines) {
                                nextMenu.scrollOffset++;
                            }



                            if (newMenu.scrollOffset <= newMenu.lineCount - newMenu.visibleLines) {
                                newMenu.scrollOffset++;
                            }


                        } else if (screenState == 3) { //new game sub menu
                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = true;
                            }


                        } else if (screenState == 4 && subMenuState == 0) { //help  menu

                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = true;
                            }


                        } else if (screenState == 4 && subMenuState == 2) { //help
                            if (helpMenu.scrollOffset <= helpMenu.lineCount - helpMenu.visibleLines) {
                                helpMenu.scrollOffset++;
                            }

                        } else if (screenState == 6) {

                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = true;
                            }

                        } else if (screenState == 5) { //Restart

                            if (animTick == -1) {
                                animTick = 0;
                                slideUp = true;
                            }


                        }
                        if (screenState == 4) {
                            if (helpMenu.scrollOffset <= helpMenu.lineCount - helpMenu.visibleLines) {
                                helpMenu.scrollOffset++;
                            }

                            if (storyMenu.scrollOffset <= storyMenu.lineCount - storyMenu.visibleLines) {
                                storyMenu.scrollOffset++;
                            }
                        }
                        break;
                    // Keys with no case of their own go through getGameAction; the arrow and fire
                    // actions repeat the digit-key branches above.
                    default:
                        switch (getGameAction(keyCode)) {
                            case UP:


                                if (screenState == 1) { //main menu
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = false;
                                    }


                                } else if (screenState == 8) {

                                    if (creditsMenu.scrollOffset > 0) {
                                        creditsMenu.scrollOffset--;
                                    }

                                } else if (screenState == 9) {
                                    if (nextMenu.scrollOffset > 0) {
                                        nextMenu.scrollOffset--;
                                    }
                                    if (newMenu.scrollOffset > 0) {
                                        newMenu.scrollOffset--;
                                    }

                                }
                                if (screenState == 2) {
                                    if (isDropping == false) {
                                        cursorColumn++;
                                        if (cursorColumn > 11) {
                                            cursorColumn = 0;
                                        }
                                    }
                                } else if (screenState == 3) { //new game sub menu
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = false;
                                    }


                                } else if (screenState == 4 && subMenuState == 0) { //help  menu
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = false;
                                    }


                                } else if (screenState == 4 && subMenuState == 2) { //help
                                    if (helpMenu.scrollOffset > 0) {
                                        helpMenu.scrollOffset--;
                                    }

                                } else if (screenState == 6) {
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = false;
                                    }

                                } else if (screenState == 5) { //Restart

                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = false;
                                    }


                                }
                                if (screenState == 4) {
                                    if (helpMenu.scrollOffset > 0) {
                                        helpMenu.scrollOffset--;
                                    }

                                    if (storyMenu.scrollOffset > 0) {
                                        storyMenu.scrollOffset--;
                                    }
                                }
                                break;
                            // LEFT fires, repeating the digit-4 branch.
                            case LEFT:
                                if (screenState == 1) { //main menu
                                    return;
                                }
                                if (screenState == 2) {
                                    try {
                                        System.out.println("alexsdsdsdsdsdsdsdoe");
                                        if (columnHeight[cursorColumn] == 1 && isDropping == false && spawnPending == false) {
                                            isDropping = false;
                                        } else if ((isDropping == false) && (spawnPending == false)) {
                                            chancesLeft--;
                                            isDropping = true;
                                            spawnPending = true;
                                            effectCount = 0;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                break;

                            // FIRE repeats the digit-5 selection for each screen.
                            case FIRE:
                                if (introDone == true) {
                                    if (screenState == 0) { //logo
                                        screenState = 1;
                                    } else if (screenState == 1) { //main menu

                                        if (animTick == -1) {
                                            if (menuIndex == 0) { //load previous or new
                                                if (savedFlag == 1) {
                                                    screenState = 5;
                                                    menuIndex = 3;
                                                } else {
                                                    if (isNextGame == true) {
                                                        screenState = 2;
                                                    } else {
                                                        screenState = 6;
                                                        menuIndex = 4;
                                                    }
                                                }
                                                isNextGame = true;
                                            } else if (menuIndex == 1) { //instruction
                                                menuIndex = 2;
                                                screenState = 4;
                                            } else if (menuIndex == 4) { //level
                                                screenState = 7;
                                            } else if (menuIndex == 5) {

                                                menuIndex = 6;
                                                isFastMode = true;

                                            } else if (menuIndex == 6) {
                                                isFastMode = false;
                                                menuIndex = 5;

                                            } else if (menuIndex == 7) { //credit
                                                screenState = 8;
                                            } else if (menuIndex == 8) { //exit
                                                configHashTable = new Hashtable();
                                                configHashTable.put("appId","YOUR_APP_ID");
                                                configHashTable.put("cancelLabel","Quit");
                                                configHashTable.put("fetchDataMessage","Loading");
                                                configHashTable.put("adTitle","Spcl Offer");
                                                configHashTable.put("viewMandatory","false");
                                                configHashTable.put("skipLabel","Cancel");
                                                new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                            }

                                        }
                                    } else if (screenState == 3) { //new game sub menu


                                        if (menuIndex == 0) {
                                            screenState = 2;
                                        } else if (menuIndex == 1) {
                                            screenState = 6;
                                            menuIndex = 4;

                                        } else if (menuIndex == 2) {
                                            screenState = 1;
                                            menuIndex = 0;

                                        } else if (menuIndex == 8) { //exit
                                            configHashTable = new Hashtable();
                                            configHashTable.put("appId","YOUR_APP_ID");
                                            configHashTable.put("cancelLabel","Quit");
                                            configHashTable.put("fetchDataMessage","Loading");
                                            configHashTable.put("adTitle","Spcl Offer");
                                            configHashTable.put("viewMandatory","false");
                                            configHashTable.put("skipLabel","Cancel");
                                            new VservManager(SuddenStroke.this,configHashTable).showAtEnd();
                                        }


                                    } else if (screenState == 5) { //Restart

                                        textLoaders[2].save("000000");
                                        savedFlag = 0;
                                        screenState = 6;

                                        if (menuIndex == 3) {
                                            screenState = 2;
                                        }


                                        menuIndex = 4;
                                    } else if (screenState == 6) {
                                        screenState = 2;
                                        //reset board if difficulty level changes.

                                        if (menuIndex == 4) {

                                            pieceTypes = 3;
                                        } else if (menuIndex == 5) {
                                            pieceTypes = 5;
                                        } else {
                                            pieceTypes = 7;
                                        }
                                        resetBoard();
                                    } //instruction and about
                                    else if (screenState == 4) {
                                        if ((subMenuState != 1) && (subMenuState != 2)) {
                                            if (menuIndex == 2) {   //story

                                                subMenuState = 1;

                                            } else if (menuIndex == 3) {     //game play
                                                subMenuState = 2;

                                            }
                                        } else {
                                            subMenuState = 0;
                                        }

                                    } //credits and level scores
                                    else if (screenState == 8 || screenState == 7) {


                                        screenState = 1;



                                    }
                                }
                                break;
                            case DOWN:
                                if (screenState == 1) { //main menu
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = true;
                                    }


                                } else if (screenState == 2) {
                                    if (isDropping == false) {
                                        cursorColumn--;
                                        if (cursorColumn < 0) {
                                            cursorColumn = 11;
                                        }
                                    }
                                } else if (screenState == 8) {

                                    if (creditsMenu.scrollOffset <= creditsMenu.lineCount - creditsMenu.visibleLines) {
                                        creditsMenu.scrollOffset++;
                                    }

                                } else if (screenState == 9) {

                                    if (nextMenu.scrollOffset <= nextMenu.lineCount - nextMenu.visibleLines) {
                                        nextMenu.scrollOffset++;
                                    }

                                    if (newMenu.scrollOffset <= newMenu.lineCount - newMenu.visibleLines) {
                                        newMenu.scrollOffset++;
                                    }


                                } else if (screenState == 3) { //new game sub menu
                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = true;
                                    }


                                } else if (screenState == 4 && subMenuState == 0) { //help  menu

                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = true;
                                    }


                                } else if (screenState == 4 && subMenuState == 2) { //help
                                    if (helpMenu.scrollOffset <= helpMenu.lineCount - helpMenu.visibleLines) {
                                        helpMenu.scrollOffset++;
                                    }

                                } else if (screenState == 6) {

                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = true;
                                    }

                                } else if (screenState == 5) { //Restart

                                    if (animTick == -1) {
                                        animTick = 0;
                                        slideUp = true;
                                    }


                                }
                                if (screenState == 4) {
                                    if (helpMenu.scrollOffset <= helpMenu.lineCount - helpMenu.visibleLines) {
                                        helpMenu.scrollOffset++;
                                    }

                                    if (storyMenu.scrollOffset <= storyMenu.lineCount - storyMenu.visibleLines) {
                                        storyMenu.scrollOffset++;
                                    }
                                }
                                break;
                            // RIGHT scraps the cursor lane's feed piece, repeating the digit-6
                            // branch.
                            case RIGHT:
                                if (screenState == 2 && isDropping == false) {
                                    if (dropCount < 12) {
                                        chancesLeft--;
                                        board[9][dropCount] = board[8][cursorColumn];
                                        for (int i = cursorColumn; i < 12 - 1; ++i) {
                                            board[8][i] = board[8][i + 1];
                                        }
                                        board[8][12 - 1] = (byte)Math.abs(random.nextInt() % pieceTypes);
                                        for (int i = 0; i < 12; ++i) {
                                            columnHasMatch[i] = false;
                                            initColumn(i);
                                            System.out.println(i + "  " + columnHeight[i] + " " + columnSideCount[i]);
                                        }

                                    }
                                    dropCount++;

                                }
                        }
                        break;
                }
            }


            // Each call is one 100 ms frame and does all the game work: until introDone it shows
            // the loader and runs one load step; afterwards it draws the current screen, finishes
            // menu slides and, on the board, checks for a win or loss, moves any shot one step and
            // ages the blast, splash and flash effects. An exception ends the frame early and is
            // printed, and the next tick tries again.
            public final void paint(Graphics g) {
                try {
                    if (introDone == false) {
                        int ctr;
                        // Step 15 still runs on the frame that sets introDone, since the switch
                        // below runs either way, so loading spans sixteen frames, steps 0 to 15.
                        if (loadStep >= 15) {
                            introDone = true;
                        }


                        // The loading screen is a white fill with the loader text image centred on
                        // it.
                        g.setColor(0x00FFFFFF);
                        g.fillRect(0, 0, screenWidth, screenHeight);

                        g.drawImage(loaderTextImage, screenWidth / 2, screenHeight / 2 - loaderTextImage.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                        // One bar segment per finished step, 7 pixels apart, so the bar grows with
                        // loadStep.
                        for (ctr = 0; ctr < loadStep; ++ctr) {
                            g.drawImage(loaderBarImage, screenWidth / 2 - loaderTextImage.getWidth() / 2 + ctr * (7) + 10, screenHeight / 2 - loaderTextImage.getHeight() / 2 + 107, Graphics.TOP | Graphics.LEFT);
                        }
                        // A failed step is printed and loadStep still advances, so loading always
                        // moves on; anything that step would have loaded stays null.
                        try {
                            switch (loadStep) {

                                case 0:
                                    blocksImage = Image.createImage("/blocks.png");
                                    break;
                                case 1:

                                    selectionArrowImage = Image.createImage("/selection_arrow.png");
                                    basicGlyphsImage = Image.createImage("/text1.png");
                                    extendedGlyphsImage = Image.createImage("/text2.png");

                                    creditsMenu.setText(creditsText, 170, 100, 10, 100, 12, 6, screenWidth, screenHeight, true);
                                    break;
                                case 2:
                                    backgroundImage = Image.createImage("/bg.png");

                                    storyMenu.setText(storyText, 170, 100, 10, 100, 12, 6, screenWidth, screenHeight, true);
                                    break;

                                case 3:

                                    introImage = Image.createImage("/intro.png");
                                    helpMenu.setText(introText, 170, 100, 10, 100, 12, 6, screenWidth, screenHeight, true);

                                    break;
                                case 4:

                                    gameImage = Image.createImage("/game.png");

                                    nextMenu.setText(winText, 120, 100, 60, 148, 12, 4, screenWidth, screenHeight, true);
                                    newMenu.setText(loseText, 120, 100, 60, 148, 12, 4, screenWidth, screenHeight, true);
                                    break;


                                case 5:


                                    menuImage1 = Image.createImage("/menu1.png");
                                    Image.createImage("/menu1i.png");
                                    break;

                                case 6:


                                    menuImage2 = Image.createImage("/menu2.png");
                                    Image.createImage("/menu2i.png");
                                    break;

                                case 7:
                                    cracksImage = Image.createImage("/cracks.png");
                                    digitsImage = Image.createImage("/digits.png");
                                    break;
                                case 8:
                                    dirtImage = Image.createImage("/dirt.png");
                                    blastImage = Image.createImage("/blast.png");
                                    scrollArrowImage = Image.createImage("/au.png");
                                    break;
                                case 9:


                                    wheelImage1 = Image.createImage("/wheel1.png");
                                    wheelImage2 = Image.createImage("/wheel2.png");
                                    wheelImage3 = Image.createImage("/wheel3.png");
                                    wheelImage4 = Image.createImage("/wheel4.png");
                                    break;
                                case 10:
                                    gameOverImage = Image.createImage("/gameover.png");

                                    wheelImage4 = Image.createImage("/wheel4.png");
                                    try {
                                        int[] rgbData; // pixel data of the wheel image

                                        // getRGB copies the whole image into one ARGB int per
                                        // pixel, row after row, with the scan length equal to the
                                        // width.
                                        rgbData = (new int[wheelImage1.getWidth() * wheelImage1.getHeight()]);
                                        wheelImage1.getRGB(rgbData, 0, wheelImage1.getWidth(), 0, 0, wheelImage1.getWidth(), wheelImage1.getHeight());
                                        // make near-black pixels translucent
                                        for (int p = 0; p < rgbData.length; p++) {
                                            // Opaque pixels whose red, green and blue are each at
                                            // most 0x11.
                                            if ((rgbData[p] >>> 24) == 0xff && ((rgbData[p] >> 16) & 0xff) <= 0x11 && ((rgbData[p] >> 8) & 0xff) <= 0x11 && (rgbData[p] & 0xff) <= 0x11) {
                                                // Alpha 85 of 255 with black colour leaves the pixel
                                                // about one third opaque; createRGBImage below keeps
                                                // this alpha because its last argument is true.
                                                rgbData[p] = (85 << 24);
                                            }
                                        }
                                        // create the new image
                                        wheelImage1 = Image.createRGBImage(rgbData, wheelImage1.getWidth(), wheelImage1.getHeight(), true);


                                        // The second wheel image gets the same treatment; wheels 3
                                        // and 4 follow in step 11.
                                        rgbData = (new int[wheelImage2.getWidth() * wheelImage2.getHeight()]);
                                        wheelImage2.getRGB(rgbData, 0, wheelImage2.getWidth(), 0, 0, wheelImage2.getWidth(), wheelImage2.getHeight());
                                        for (int p = 0; p < rgbData.length; p++) {
                                            if ((rgbData[p] >>> 24) == 0xff && ((rgbData[p] >> 16) & 0xff) <= 0x11 && ((rgbData[p] >> 8) & 0xff) <= 0x11 && (rgbData[p] & 0xff) <= 0x11) {
                                                rgbData[p] = (85 << 24);
                                            }
                                        }
                                        wheelImage2 = Image.createRGBImage(rgbData, wheelImage2.getWidth(), wheelImage2.getHeight(), true);
                                    } catch (Exception e) {
                                    }
                                    break;
                                case 11:
                                    try {
                                        int[] rgbData; // pixel data of the wheel image

                                        rgbData = (new int[wheelImage3.getWidth() * wheelImage3.getHeight()]);
                                        wheelImage3.getRGB(rgbData, 0, wheelImage3.getWidth(), 0, 0, wheelImage3.getWidth(), wheelImage3.getHeight());
                                        // make near-black pixels translucent
                                        for (int p = 0; p < rgbData.length; p++) {
                                            if ((rgbData[p] >>> 24) == 0xff && ((rgbData[p] >> 16) & 0xff) <= 0x11 && ((rgbData[p] >> 8) & 0xff) <= 0x11 && (rgbData[p] & 0xff) <= 0x11) {
                                                rgbData[p] = (85 << 24);
                                            }
                                        }
                                        // create the new image
                                        wheelImage3 = Image.createRGBImage(rgbData, wheelImage3.getWidth(), wheelImage3.getHeight(), true);


                                        rgbData = (new int[wheelImage4.getWidth() * wheelImage4.getHeight()]);
                                        wheelImage4.getRGB(rgbData, 0, wheelImage4.getWidth(), 0, 0, wheelImage4.getWidth(), wheelImage4.getHeight());
                                        for (int p = 0; p < rgbData.length; p++) {
                                            if ((rgbData[p] >>> 24) == 0xff && ((rgbData[p] >> 16) & 0xff) <= 0x11 && ((rgbData[p] >> 8) & 0xff) <= 0x11 && (rgbData[p] & 0xff) <= 0x11) {
                                                rgbData[p] = (85 << 24);
                                            }
                                        }
                                        wheelImage4 = Image.createRGBImage(rgbData, wheelImage4.getWidth(), wheelImage4.getHeight(), true);

                                    } catch (Exception e) {
                                    }
                                    break;
                                case 12:
                                    for (int i = 0; i < textLoaders.length; i++) {
                                        // TextLoader ids 0, 1 and 2 match the record indices used
                                        // by saveState and by the progress code.
                                        textLoaders[i] = new TextLoader(i);
                                    }

                                    String temp;
                                    temp = textLoaders[0].load();
                                    if (temp != null) {
                                        // A result of "~" writes the board as it stands into
                                        // record 0; null leaves the board untouched.
                                        if (temp.equals("~")) {
                                            saveState(0);
                                        } else {

                                            // The stored string is split into ten rows of twelve
                                            // bytes, the layout saveState(0) writes; a shorter
                                            // string makes new String throw, which ends this step
                                            // with earlier rows replaced and the lane plans below
                                            // not run.
                                            byte[] array = temp.getBytes();
                                            for (int i = 0; i < 10; ++i) {
                                                String temp1 = new String(array, i * 12, 12);
                                                board[i] = temp1.getBytes();
                                            }
                                        }
                                    }
                                    // Lanes are planned for the loaded board so a resumed game can
                                    // fire at once.
                                    for (int i = 0; i < board[0].length; ++i) {
                                        initColumn(i);
                                    }
                                    break;

                                case 13:
                                    temp = textLoaders[1].load();
                                    if (temp != null) {
                                        if (temp.equals("~")) {
                                            saveState(1);
                                        } else {
                                            byte[] array = temp.getBytes();
                                            // Only the first three bytes are kept, one best score
                                            // per difficulty.
                                            String temp1 = new String(array, 0, 3);
                                            bestScores = temp1.getBytes();
                                        }
                                    }
                                    break;
                                // Record 2 is the progress string; its format is built by the
                                // right soft key on the board.
                                case 14:
                                    temp = textLoaders[2].load();
                                    if (temp != null) {
                                        if (temp.equals("~")) {
                                            saveState(2);
                                        } else {
                                            byte[] array = temp.getBytes();
                                            System.out.println("    ';''''"+array.length);
                                            // Example: "13002150" gives flag 1, pieceTypes 3,
                                            // battleCount 2 and chancesLeft 150. chancesLeft is
                                            // every character after the fifth, so "1301299"
                                            // gives 12 battles and 99 chances, and the reset
                                            // record "000000" gives 0, 0, 0 and 0.
                                            String temp1 = new String(array, 0, 1);
                                            // A character that is not a digit makes the parse
                                            // throw, which ends this step and leaves the remaining
                                            // fields as they were.
                                            savedFlag = Byte.parseByte(temp1);

                                            temp1 = new String(array, 1, 1);
                                            pieceTypes = Byte.parseByte(temp1);

                                            temp1 = new String(array, 2, 3);
                                            battleCount = Byte.parseByte(temp1);
                                            temp1 = new String(array, 5, array.length - 5);
                                            chancesLeft = Short.parseShort(temp1);
                                            System.out.println("game_loaded " + savedFlag);
                                            System.out.println("type " + pieceTypes);
                                            System.out.println("no_of_battles " + battleCount);
                                            System.out.println("no_of_chances " + chancesLeft);

                                        }
                                    }
                                    break;
                                case 15:
                                    int ctr1;

                                    // translucent panel behind the scrolling texts
                                    int[] rgbData = new int[170 * 106];
                                    // Alpha 119 with black colour, so each pixel of the 170 by 106
                                    // panel darkens what lies under it by just under half.
                                    for (ctr1 = 0; ctr1 < rgbData.length; ctr1++) {
                                        rgbData[ctr1] = (119 << 24);
                                    }
                                    panelImage = Image.createRGBImage(rgbData, 170, 106, true);
                                    // The main menu opens on entry 0.
                                    menuIndex = 0;
                                    break;

                            }
                        } catch (Exception e) {
                            System.out.println("Images cannot be loaded in the paint " + loadStep + "  " + e);
                        }
                        ++loadStep;



                    } else {

                        int slideSign;
                        if (screenState == 0) { //logo
                            try {

                                // frameTick drives the blinking prompt on this screen.
                                frameTick++;
                                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                                String str = "PRESS 5";
                                // The label is set on every frame because softKeyMenu is shared by
                                // all labels.
                                softKeyMenu.setText(str, 140, 100, 115, 162, 12, 7, screenWidth, screenHeight, false);
                                // Hidden on every fourth frame, so the prompt blinks once every
                                // 400 ms.
                                if (frameTick % 4 != 0) {
                                    softKeyMenu.drawWrappedText(g);
                                }
                            } catch (Exception e) {
                            }


                        } else if (screenState == 1) { //main menu
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            
                            // menuOffsets[0..5] list six entries from menuIndex on with the same
                            // skips as the slide end below: 2 and 3 are passed over and only one
                            // of 5 and 6 is listed, by isFastMode, with wrap from 8 to 0. With
                            // isFastMode true and menuIndex 4 the list is 4, 6, 7, 8, 0, 1.
                            menuOffsets[0] = menuIndex;
                            for (int i = 1; i < 6; ++i) {
                                menuOffsets[i] = (byte) (menuOffsets[i - 1] + 1);
                                if (menuOffsets[i] > 8) {
                                    menuOffsets[i] = 0;
                                } else if (menuOffsets[i] == 2) {
                                    menuOffsets[i] += 2;
                                } else if (menuOffsets[i] == 5) {
                                    if (isFastMode) {
                                        menuOffsets[i]++;
                                    }
                                } else if (menuOffsets[i] == 6) {
                                    if (!isFastMode) {
                                        menuOffsets[i] = 7;
                                    }
                                }
                            }
                            // The menu has six entries, so slot 5 holds the entry just before
                            // menuIndex. Slot 6 copies it (moving forward) or the one before that
                            // (moving back) for a row above the top, so a row is already in place
                            // on the side the slide brings entries in from.
                            if (!slideUp) {
                                menuOffsets[5 + 1] = menuOffsets[5];
                            } else {
                                menuOffsets[5 + 1] = menuOffsets[4];
                            }
                            for (int i = 0; i < 7; ++i) {
                                int menuRow = i;
                                if (!slideUp) {
                                    if (i == 5 + 1) {
                                        menuRow = -1;
                                    }
                                } else {
                                    if (i == 5 + 1) {
                                        menuRow = -2;
                                    }
                                    if (i == 5) {
                                        menuRow = -1;
                                    }
                                }

                                slideSign = 1;
                                if (slideUp) {
                                    slideSign = -1;
                                }
                                int labelShift;
                                if (isNextGame && menuOffsets[i] == 0) {
                                    labelShift = 0;
                                } else {
                                    labelShift = 10;
                                }

                                // Each row is a 92 by 10 window at y 122 + 14 * row, shifted
                                // animTick + 1 pixels along the slide. menuImage1 is a strip of
                                // 10-pixel labels, placed so label menuOffsets[i] + 1 fills the
                                // window, or label 0 for entry 0 once isNextGame is set; entry 4
                                // on row 0 at rest puts the strip at y 72, showing strip rows 50
                                // to 59.
                                g.setClip(60, 88 + 34 + menuRow * 14 - (animTick + 1) * slideSign, 92, 10);
                                g.drawImage(menuImage1, 60, 88 + 34 + menuRow * 14 - (menuOffsets[i] * 10) - labelShift - (animTick + 1) * slideSign, Graphics.TOP | Graphics.LEFT);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            //Remove letters before and after the sprite
                            g.setClip(60, 88 + 6, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);

                            // Row 5 sits exactly under this band at rest, so the incoming row
                            // shows only while a slide moves it up.
                            g.setClip(60, 88 + 104, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);
                            // At 13 the rows have moved 13 of their 14-pixel pitch; stepping
                            // menuIndex and returning animTick to -1 redraws each entry one row on
                            // at offset 0.
                            if (animTick != -1) {
                                ++animTick;
                            }
                            if (animTick == 13) {
                                // Forward steps follow the list order: 1 goes to 4, 4 goes to 6
                                // when isFastMode is set and to 5 otherwise, 5 or 6 go to 7, and 8
                                // wraps to 0.
                                if (!slideUp) {
                                    ++menuIndex;
                                    if (menuIndex == 2) {
                                        menuIndex = 4;
                                    } else if (menuIndex == 5) {
                                        if (isFastMode) {
                                            ++menuIndex;
                                        }
                                    } else if (menuIndex == 6) {
                                        if (!isFastMode) {
                                            menuIndex = 7;
                                        }
                                    }
                                    if (menuIndex > 8) {
                                        menuIndex = 0;
                                    }

                                    animTick = -1;
                                } else {
                                    // Backward steps undo them: 4 goes to 1, 7 goes to 6 or 5 by
                                    // isFastMode, and 0 wraps to 8.
                                    --menuIndex;

                                    if (menuIndex == 6) {
                                        if (!isFastMode) {
                                            --menuIndex;
                                        }
                                    } else if (menuIndex == 5) {
                                        if (isFastMode) {
                                            menuIndex = 4;
                                        }
                                    } else if (menuIndex == 3) {
                                        menuIndex = 1;
                                    }

                                    if (menuIndex < 0) {
                                        menuIndex = 8;
                                    }
                                    animTick = -1;
                                }
                            }

                        } else if (screenState == 2) { //board
                            // The board screen's own drawing follows after the screen switch.
                            g.drawImage(gameImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                        } else if (screenState == 3) { //new game sub menu
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            // Lists four entries from menuIndex in the cycle 0, 1, 2, 8, where 2
                            // is followed by 8 and 8 by 0; from menuIndex 2 the list is 2, 8, 0,
                            // 1.
                            menuOffsets[0] = menuIndex;
                            for (int i = 1; i < 4; ++i) {
                                menuOffsets[i] = (byte) (menuOffsets[i - 1] + 1);
                                if (menuOffsets[i] > 8) {
                                    menuOffsets[i] = 0;
                                } else if (menuOffsets[i] == 3) {
                                    menuOffsets[i] = 8;
                                }
                            }
                            if (!slideUp) {
                                menuOffsets[3 + 1] = menuOffsets[3];
                            } else {
                                menuOffsets[3 + 1] = menuOffsets[2];
                            }
                            for (int i = 0; i < 5; ++i) {
                                int menuRow = i;
                                if (!slideUp) {
                                    if (i == 3 + 1) {
                                        menuRow = -1;
                                    }
                                } else {
                                    if (i == 3 + 1) {
                                        menuRow = -2;
                                    }
                                    if (i == 3) {
                                        menuRow = -1;
                                    }
                                }

                                slideSign = 1;
                                if (slideUp) {
                                    slideSign = -1;
                                }
                                int labelShift;
                                // Entry 8 reads label 7 of menuImage2; the other entries read the
                                // label with their own number.
                                if (menuOffsets[i] == 8) {
                                    labelShift = 10;
                                } else {
                                    labelShift = 0;
                                }

                                g.setClip(60, 88 + 34 + menuRow * 14 - (animTick + 1) * slideSign, 92, 10);
                                g.drawImage(menuImage2, 60, 88 + 34 + menuRow * 14 - (menuOffsets[i] * 10) + labelShift - (animTick + 1) * slideSign, Graphics.TOP | Graphics.LEFT);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            //Remove letters before and after the sprite
                            g.setClip(60, 88 + 6, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);

                            // Row 3 sits under this band at rest, at y 164.
                            g.setClip(60, 88 + 76, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);
                            if (animTick != -1) {
                                ++animTick;
                            }
                            // Forward, 2 goes to 8 and 8 wraps to 0; backward, 8 becomes 7, which
                            // maps to 2, and 0 wraps to 8.
                            if (animTick == 13) {
                                if (!slideUp) {
                                    ++menuIndex;
                                    if (menuIndex == 3) {
                                        menuIndex = 8;
                                    }
                                    if (menuIndex > 8) {
                                        menuIndex = 0;
                                    }

                                    animTick = -1;
                                } else {
                                    --menuIndex;

                                    if (menuIndex == 7) {
                                        menuIndex = 2;
                                    }

                                    if (menuIndex < 0) {
                                        menuIndex = 8;
                                    }
                                    animTick = -1;
                                }
                            }


                        } else if (screenState == 4) { //instruction sub menu, story and game play
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            // Two entries, 2 and 3: slot 1 holds the other one and slot 2 the copy
                            // above the top row; labels come from menuImage1 at index + 1.
                            if (subMenuState == 0) {
                                menuOffsets[0] = menuIndex;
                                if (menuOffsets[0] == 2) {
                                    menuOffsets[1] = 3;
                                } else {
                                    menuOffsets[1] = 2;
                                }
                                if (!slideUp) {
                                    menuOffsets[1 + 1] = menuOffsets[1];
                                } else {
                                    menuOffsets[1 + 1] = menuOffsets[0];
                                }
                                for (int i = 0; i < 3; ++i) {
                                    int menuRow = i;
                                    if (!slideUp) {
                                        if (i == 1 + 1) {
                                            menuRow = -1;
                                        }
                                    } else {
                                        if (i == 1 + 1) {
                                            menuRow = -2;
                                        }
                                        if (i == 1) {
                                            menuRow = -1;
                                        }
                                    }

                                    slideSign = 1;
                                    if (slideUp) {
                                        slideSign = -1;
                                    }

                                    g.setClip(65, 88 + 34 + menuRow * 14 - (animTick + 1) * slideSign, 92, 10);
                                    g.drawImage(menuImage1, 65, 88 + 34 + menuRow * 14 - (menuOffsets[i] * 10) - 10 - (animTick + 1) * slideSign, Graphics.TOP | Graphics.LEFT);
                                    g.setClip(0, 0, screenWidth, screenHeight);
                                }
                                //Remove letters before and after the sprite
                                g.setClip(65, 88 + 6, 92, 11);
                                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                                g.setClip(0, 0, screenWidth, screenHeight);

                                g.setClip(65, 88 + 48, 92, 11);
                                g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                                g.setClip(0, 0, screenWidth, screenHeight);
                                if (animTick != -1) {
                                    ++animTick;
                                }
                                // With two entries, either direction just swaps 2 and 3.
                                if (animTick == 13) {
                                    if (!slideUp) {
                                        if (menuIndex == 2) {
                                            menuIndex = 3;
                                        } else {
                                            menuIndex = 2;
                                        }
                                        animTick = -1;
                                    } else {

                                        if (menuIndex == 2) {
                                            menuIndex = 3;
                                        } else {
                                            menuIndex = 2;
                                        }


                                        animTick = -1;
                                    }
                                }
                            } else if (subMenuState == 1) { //story
                                // Story and help text share the darkened panel at (10, 88), each
                                // with its own scroll offset.
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.drawImage(panelImage, 10, 88, Graphics.TOP | Graphics.LEFT);
                                storyMenu.drawScrollingText(g);
                            } else if (subMenuState == 2) { //game play
                                g.setClip(0, 0, screenWidth, screenHeight);
                                g.drawImage(panelImage, 10, 88, Graphics.TOP | Graphics.LEFT);
                                helpMenu.drawScrollingText(g);
                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                            String str = "BACK";
                            // BACK is drawn at the left edge, where the left soft key acts.
                            softKeyMenu.setText(str, 140, 100, 3, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);

                        } else if (screenState == 5) { //Restart
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            // Entries 1 and 3 from menuImage2, each drawn with the label of its
                            // own number; either direction swaps them.
                            menuOffsets[0] = menuIndex;
                            if (menuOffsets[0] == 1) {
                                menuOffsets[1] = 3;
                            } else {
                                menuOffsets[1] = 1;
                            }
                            if (!slideUp) {
                                menuOffsets[1 + 1] = menuOffsets[1];
                            } else {
                                menuOffsets[1 + 1] = menuOffsets[0];
                            }
                            for (int i = 0; i < 3; ++i) {
                                int menuRow = i;
                                if (!slideUp) {
                                    if (i == 1 + 1) {
                                        menuRow = -1;
                                    }
                                } else {
                                    if (i == 1 + 1) {
                                        menuRow = -2;
                                    }
                                    if (i == 1) {
                                        menuRow = -1;
                                    }
                                }

                                slideSign = 1;
                                if (slideUp) {
                                    slideSign = -1;
                                }

                                g.setClip(65, 88 + 34 + menuRow * 14 - (animTick + 1) * slideSign, 92, 10);
                                g.drawImage(menuImage2, 65, 88 + 34 + menuRow * 14 - (menuOffsets[i] * 10) - (animTick + 1) * slideSign, Graphics.TOP | Graphics.LEFT);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            //Remove letters before and after the sprite
                            g.setClip(65, 88 + 6, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);

                            g.setClip(65, 88 + 48, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);
                            if (animTick != -1) {
                                ++animTick;
                            }
                            if (animTick == 13) {
                                if (!slideUp) {
                                    if (menuIndex == 1) {
                                        menuIndex = 3;
                                    } else {
                                        menuIndex = 1;
                                    }
                                    animTick = -1;
                                } else {

                                    if (menuIndex == 1) {
                                        menuIndex = 3;
                                    } else {
                                        menuIndex = 1;
                                    }


                                    animTick = -1;
                                }
                            }


                        } else if (screenState == 6) { //difficulty selection
                            // Three entries cycling 4, 5, 6; from 5 the list is 5, 6, 4, and the
                            // band at y 150 covers row 2 at rest.
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            menuOffsets[0] = menuIndex;
                            for (int i = 1; i < 3; ++i) {
                                menuOffsets[i] = (byte) (menuOffsets[i - 1] + 1);
                                if (menuOffsets[i] > 6) {
                                    menuOffsets[i] = 4;
                                }
                            }
                            if (!slideUp) {
                                menuOffsets[2 + 1] = menuOffsets[2];
                            } else {
                                menuOffsets[2 + 1] = menuOffsets[1];
                            }
                            for (int i = 0; i < 4; ++i) {
                                int menuRow = i;
                                if (!slideUp) {
                                    if (i == 2 + 1) {
                                        menuRow = -1;
                                    }
                                } else {
                                    if (i == 2 + 1) {
                                        menuRow = -2;
                                    }
                                    if (i == 2) {
                                        menuRow = -1;
                                    }
                                }

                                slideSign = 1;
                                if (slideUp) {
                                    slideSign = -1;
                                }

                                g.setClip(60, 88 + 34 + menuRow * 14 - (animTick + 1) * slideSign, 92, 10);
                                g.drawImage(menuImage2, 60, 88 + 34 + menuRow * 14 - (menuOffsets[i] * 10) - (animTick + 1) * slideSign, Graphics.TOP | Graphics.LEFT);
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            //Remove letters before and after the sprite
                            g.setClip(60, 88 + 6, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);

                            g.setClip(60, 88 + 62, 92, 11);
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);
                            if (animTick != -1) {
                                ++animTick;
                            }
                            // Forward, 6 wraps to 4; backward, 4 wraps to 6.
                            if (animTick == 13) {
                                if (!slideUp) {
                                    ++menuIndex;
                                    if (menuIndex > 6) {
                                        menuIndex = 4;
                                    }

                                    animTick = -1;
                                } else {
                                    --menuIndex;

                                    if (menuIndex < 4) {
                                        menuIndex = 6;
                                    }
                                    animTick = -1;
                                }
                            }

                        } else if (screenState == 7) { //level Information screen
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, screenWidth, screenHeight);

                            String str = "BACK";
                            softKeyMenu.setText(str, 140, 100, 3, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);
                            g.drawImage(panelImage, 10, 88, Graphics.TOP | Graphics.LEFT);
                            String levels;
                            levels = "EASY ^MEDIUM ^HARD";

                            for (int i = 0; i < 3; ++i) {
                                difficultyMenu.setText(levels, 140, 100, 20, 105, 12, 7, screenWidth, screenHeight, true);
                            }

                            difficultyMenu.drawScrollingText(g);
                            levels = "";
                            // Scores are listed in the same order as the names, for 3, 5 and 7
                            // piece types, and printed as numbers.
                            levels = levels + bestScores[0] + "^" + bestScores[1] + "^" + bestScores[2];
                            for (int i = 0; i < 3; ++i) {
                                difficultyMenu.setText(levels, 140, 100, 80, 105, 12, 7, screenWidth, screenHeight, true);
                            }
                            difficultyMenu.drawScrollingText(g);

                        } else if (screenState == 8) { //ABOUT screen
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(panelImage, 10, 88, Graphics.TOP | Graphics.LEFT);

                            g.setClip(0, 0, screenWidth, screenHeight);

                            creditsMenu.drawScrollingText(g);
                            g.setClip(0, 0, screenWidth, screenHeight);
                            String str = "BACK";
                            softKeyMenu.setText(str, 140, 100, 3, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);
                            g.setClip(0, 0, screenWidth, screenHeight);

                        } else if (screenState == 9) { //next game
                            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                            g.drawImage(gameOverImage, 94 - 32, 88 + 34, Graphics.TOP | Graphics.LEFT);

                            String str;
                            if (isNewGame == true) {
                                newMenu.drawScrollingText(g);
                                // Zeroed on every frame of the lose screen; after a win the count
                                // is kept for the next battle.
                                battleCount = 0;
                                str = "NEW GAME";
                                softKeyMenu.setText(str, 140, 100, screenWidth - 48, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                                softKeyMenu.drawWrappedText(g);
                                // After a loss the main menu's first entry opens the difficulty
                                // list; after a win it returns to the board.
                                isNextGame = false;
                            } else {
                                nextMenu.drawScrollingText(g);
                                str = "NEXT GAME";
                                softKeyMenu.setText(str, 140, 100, screenWidth - 48, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                                softKeyMenu.drawWrappedText(g);
                                isNextGame = true;

                            }
                            g.setClip(0, 0, screenWidth, screenHeight);
                            str = "MENU";
                            softKeyMenu.setText(str, 140, 100, 3, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }

                        if (screenState == 2) {
                            g.setClip(0, 0, screenWidth, screenHeight);
                            // wheelFrame picks one of four images; frames 1 and 2 are drawn one
                            // pixel higher than 0 and 3.
                            if (wheelFrame == 0) {
                                g.drawImage(wheelImage1, 0, 12, Graphics.TOP | Graphics.LEFT);
                            }
                            if (wheelFrame == 1) {
                                g.drawImage(wheelImage2, 0, 11, Graphics.TOP | Graphics.LEFT);
                            }
                            if (wheelFrame == 2) {
                                g.drawImage(wheelImage3, 0, 11, Graphics.TOP | Graphics.LEFT);
                            }
                            if (wheelFrame == 3) {
                                g.drawImage(wheelImage4, 0, 12, Graphics.TOP | Graphics.LEFT);
                            }
                            // The wheel steps on every third frame, with frameTick counted after
                            // this test, so four images take twelve frames, 1.2 s.
                            if (frameTick % 3 == 0) {
                                ++wheelFrame;
                            }
                            if (wheelFrame == 4) {
                                wheelFrame = 0;
                            }

                            frameTick++;
                            // Menu is drawn where the left soft key acts and Save-Exit where the
                            // right one does.
                            String s = "Menu";
                            softKeyMenu.setText(s, 140, 100, 3, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);

                            s = "Save-Exit";
                            softKeyMenu.setText(s, 140, 100, screenWidth - 45, screenHeight - 8, 12, 7, screenWidth, screenHeight, false);
                            softKeyMenu.drawWrappedText(g);
                            g.setClip(0, 0, screenWidth, screenHeight);

                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL));

                            // Three digits of chancesLeft are cut from digitsImage, a strip of
                            // 8-pixel digits: each clip is one 8 by 10 cell and the strip moves
                            // left by digit * 8. For 150 the cells at x 129, 121 and 113 show 0, 5
                            // and 1.
                            g.setClip(137 - 8, 30, 8, 10);
                            g.drawImage(digitsImage, (137 - 8) - chancesLeft % 10 * 8, 30, Graphics.TOP | Graphics.LEFT);
                            g.setClip(137 - 16, 30, 8, 10);
                            g.drawImage(digitsImage, (137 - 16) - (chancesLeft / 10) % 10 * 8, 30, Graphics.TOP | Graphics.LEFT);
                            g.setClip(137 - 24, 30, 8, 10);
                            g.drawImage(digitsImage, (137 - 24) - chancesLeft / 100 * 8, 30, Graphics.TOP | Graphics.LEFT);


                            g.setClip(0, 0, screenWidth, screenHeight);
                            // Raised only while drawn, so the counter shows the battle being
                            // played, 001 with no wins, and lowered again right after.
                            ++battleCount;
                            g.setClip(137 - 8, 30 - 12, 8, 10);
                            g.drawImage(digitsImage, (137 - 8) - battleCount % 10 * 8, 30 - 12, Graphics.TOP | Graphics.LEFT);
                            g.setClip(137 - 16, 30 - 12, 8, 10);
                            g.drawImage(digitsImage, (137 - 16) - (battleCount / 10) % 10 * 8, 30 - 12, Graphics.TOP | Graphics.LEFT);
                            g.setClip(137 - 24, 30 - 12, 8, 10);
                            g.drawImage(digitsImage, (137 - 24) - battleCount / 100 * 8, 30 - 12, Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, screenWidth, screenHeight);

                            --battleCount;
                            int j;
                            boolean ended;
                            boolean stuck;
                            ended = true;
                            stuck = true;
                            // ended stays true only when all 96 playfield cells, cells 0 to 7 in
                            // every lane, are empty.
                            for (int i = 0; i < 8; ++i) {
                                for (j = 0; j < board[0].length; ++j) {
                                    if (board[i][j] != 7) {
                                        ended = false;
                                        break;
                                    }
                                }
                            }
                            // A cleared playfield is a win: the streak grows, the slot for the
                            // current pieceTypes takes it when it is at least the stored best,
                            // record 1 is written and the next board is built before the end
                            // screen shows.
                            if (ended == true) {
                                ++battleCount;
                                if (pieceTypes == 3 && bestScores[0] <= battleCount) {
                                    bestScores[0] = battleCount;
                                } else if (pieceTypes == 5 && bestScores[1] <= battleCount) {
                                    bestScores[1] = battleCount;
                                } else if (pieceTypes == 7 && bestScores[2] <= battleCount) {
                                    bestScores[2] = battleCount;
                                }
                                saveState(1);
                                resetBoard();
                                screenState = 9;
                                stuck = false;

                                isNewGame = false;
                            }
                            // The board counts as stuck only when, in every lane, cells 7 and 6
                            // beside the feed are filled and cell 7 differs from that lane's feed
                            // piece; any lane that fails one of these keeps play going.
                            for (int i = 0; i < 12; ++i) {
                                if (board[7][i] == 7 || board[6][i] == 7 || board[7][i] == board[8][i]) {
                                    stuck = false;
                                    break;
                                }
                            }
                            // Losses wait until no shot is moving, so a shot in flight finishes
                            // first; a stuck loss zeroes the streak and builds the next board at
                            // once.
                            if (stuck == true && !isDropping) {
                                battleCount = 0;
                                screenState = 9;
                                resetBoard();
                                isNewGame = true;
                            }
                            // Running out of chances is also a loss, checked after the stuck test
                            // with the same wait for a moving shot.
                            if (chancesLeft <= 0 && !isDropping) {
                                resetBoard();
                                isNewGame = true;
                                screenState = 9;
                            }

                            // Draws each cell as a 14 by 14 window on blocksImage, a strip of
                            // 14-pixel tiles picked by the cell value. Playfield cell i sits at x
                            // 7 + 14 * i, the feed at x 133 and the scrapyard at x 152; lane j
                            // sits at y screenHeight - 21 - 14 * j, so lane 0 is at y 199 and lane
                            // 11 at y 45.
                            for (int i = 0; i < board.length; ++i) {
                                for (int j1 = 0; j1 < board[0].length; ++j1) {
                                    if (i <= 7) {
                                        g.setClip((7) + i * (14), screenHeight - 21 - j1 * (14), 14, 14);
                                        g.drawImage(blocksImage, (7) + i * (14) - board[i][j1] * (14), screenHeight - 21 - j1 * (14), Graphics.TOP | Graphics.LEFT);
                                        g.setClip(0, 0, screenWidth, screenHeight);

                                    } else if (i == 8) {
                                        g.setClip((8) + (i + 1) * (14) - 1, screenHeight - 21 - j1 * (14), 14, 14);
                                        g.drawImage(blocksImage, (8) + (i + 1) * (14) - board[i][j1] * (14) - 1, screenHeight - 21 - j1 * (14), Graphics.TOP | Graphics.LEFT);
                                        g.setClip(0, 0, screenWidth, screenHeight);
                                    } else if (i == 9) {
                                        g.setClip((7) + (i + 1) * (14) + 5, screenHeight - 21 - j1 * (14), 14, 14);
                                        g.drawImage(blocksImage, (7) + (i + 1) * (14) - board[i][j1] * (14) + 5, screenHeight - 21 - j1 * (14), Graphics.TOP | Graphics.LEFT);
                                        g.setClip(0, 0, screenWidth, screenHeight);
                                        // Filled scrapyard cells get the cracks image on top.
                                        if (board[9][j1] != 7) {
                                            g.drawImage(cracksImage, (7) + (i + 1) * (14) + 5, screenHeight - 21 - j1 * (14), Graphics.TOP | Graphics.LEFT);
                                        }
                                    }
                                }
                            }
                            // Each blast slot from 0 to effectCount is drawn and aged: stages 1
                            // and 2 draw the whole blast image on the cell, 3 and 4 draw its six
                            // fragments scattered round it, 5 and 6 draw nothing, and after 6 the
                            // slot returns to 0.
                            for (int i = 0; i <= effectCount; ++i) {
                                if (effectStage[i] != 0) {
                                    int x = (7) + effectColumn[i] * (14);
                                    int y = screenHeight - 21 - effectRow[i] * (14);
                                    switch (effectStage[i]) {
                                        case 1:
                                        case 2:
                                            g.drawImage(blastImage, x - clipOffsetX[0], y - clipOffsetY[0], Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 3:
                                        case 4:
                                            // Fragment 4 shows the image's 12 by 12 area at (16,
                                            // 0) with its corner at (x + 17, y - 7); each clip
                                            // keeps the rest of the image hidden.
                                            g.setClip(x - 5, y - 9, clipWidths[0], clipHeights[0]);
                                            g.drawImage(blastImage, x - 5 - clipOffsetX[0], y - 9 - clipOffsetY[0], Graphics.TOP | Graphics.LEFT);
                                            g.setClip(x - 14, y + 3, clipWidths[1], clipHeights[1]);
                                            g.drawImage(blastImage, x - clipOffsetX[1] - 14, y - clipOffsetY[1] + 3, Graphics.TOP | Graphics.LEFT);
                                            g.setClip(x - 6, y + 18, clipWidths[2], clipHeights[2]);
                                            g.drawImage(blastImage, x - clipOffsetX[2] - 6, y - clipOffsetY[2] + 18, Graphics.TOP | Graphics.LEFT);
                                            g.setClip(x + 9, y + 10, clipWidths[3], clipHeights[3]);
                                            g.drawImage(blastImage, x + 9 - clipOffsetX[3], y - clipOffsetY[3] + 10, Graphics.TOP | Graphics.LEFT);
                                            g.setClip(x + 17, y - 7, clipWidths[4], clipHeights[4]);
                                            g.drawImage(blastImage, x + 17 - clipOffsetX[4], y - clipOffsetY[4] - 7, Graphics.TOP | Graphics.LEFT);
                                            g.setClip(x + 18, y + 19, clipWidths[5], clipHeights[5]);
                                            g.drawImage(blastImage, x + 18 - clipOffsetX[5], y - clipOffsetY[5] + 19, Graphics.TOP | Graphics.LEFT);
                                            break;
                                    }
                                }
                                if (effectStage[i] != 0) {
                                    ++effectStage[i];
                                }
                                if (effectStage[i] >= 7) {
                                    effectStage[i] = 0;
                                }
                            }
                            // A shot moves one cell per frame. The first phase carries the piece
                            // left from the feed through columnHeight - 1 cells, starting a blast
                            // whenever it enters a filled cell, which it overwrites.
                            if (isDropping) {
                                if (dropStep < columnHeight[cursorColumn]) {
                                    if (frameTick % 1 == 0) {
                                        // initColumn counted only empty and matching cells, and
                                        // the board does not change during a shot, so any filled
                                        // cell here matches and is destroyed.
                                        if (board[8 - dropStep][cursorColumn] != 7) {
                                            effectStage[effectCount] = 1;
                                            effectColumn[effectCount] = 8 - dropStep;
                                            effectRow[effectCount] = cursorColumn;
                                            effectCount++;
                                        }
                                        // Moves the piece from cell 9 - dropStep to 8 - dropStep
                                        // and empties the cell behind; with dropStep 1 it leaves
                                        // the feed, cell 8, for cell 7.
                                        board[8 - dropStep][cursorColumn] = board[9 - dropStep][cursorColumn];
                                        board[9 - dropStep][cursorColumn] = 7;
                                        dropStep++;
                                    }
                                } else {
                                    if (frameTick % 1 == 0) {
                                        // j1 = 9 - columnHeight, the cell where the first phase
                                        // left the piece; with columnHeight 5 it is cell 4.
                                        int j1 = 8 - 1 - (columnHeight[cursorColumn] - 2);
                                        // Second phase: the piece slides one lane down per frame,
                                        // columnSideCount times, blasting any matching piece it
                                        // lands on.
                                        if (sideStep <= columnSideCount[cursorColumn]) {
                                            if (board[j1][cursorColumn - sideStep] != 7) {
                                                effectStage[effectCount] = 1;
                                                effectColumn[effectCount] = j1;
                                                effectRow[effectCount] = cursorColumn - sideStep;
                                                effectCount++;
                                            }
                                            // Moves the piece from lane cursorColumn - sideStep +
                                            // 1 down to cursorColumn - sideStep within cell j1.
                                            board[j1][cursorColumn - sideStep] = board[j1][cursorColumn - sideStep + 1];
                                            board[j1][cursorColumn - sideStep + 1] = 7;
                                            sideStep++;
                                        } else {
                                            // The splash is placed on the piece's resting cell, x
                                            // 7 + 14 * j1 - 11, at the y of the lane it slid down
                                            // to.
                                            effectX = (7) + j1 * (14) - 11;
                                            effectY = screenHeight - 21 - (cursorColumn - sideStep + 1) * (14);
                                            // A matching shot removes itself by emptying cell 9 -
                                            // columnHeight, the cell where it came to rest.
                                            if (columnHasMatch[cursorColumn]) {
                                                board[9 - columnHeight[cursorColumn]][cursorColumn] = 7;
                                            }
                                            // A slide that crossed a matching piece empties the
                                            // cell where the shot came to rest, columnSideCount
                                            // lanes below the cursor.
                                            if (linkedGrid[cursorColumn][j1]) {
                                                board[j1][cursorColumn - columnSideCount[cursorColumn]] = 7;
                                            }
                                            // effectState ends as 15 when the shot destroyed
                                            // something and 1 otherwise. This branch repeats on
                                            // each frame until the blasts finish, so a shot that
                                            // stays on the board keeps its splash shown until then
                                            // and for one frame after.
                                            if (columnHasMatch[cursorColumn] || linkedGrid[cursorColumn][j1]) {
                                                effectState = 15;
                                            } else {
                                                effectState = 0;
                                            }
                                            if (effectState != 15)
                                                effectState = 1;
                                            // The shot ends once no blast was started or the
                                            // newest blast has reached stage 6.
                                            boolean isAnimComplete = (effectCount == 0 || effectStage[effectCount - 1] >= 6);





                                            if (isAnimComplete) {//if animation is complete



                                                // Clearing isDropping frees the cursor and the scrap
                                                // keys again.
                                                isDropping = false;



                                                // Each cell marked on this lane is closed up: in
                                                // that cell the pieces above move down one lane and
                                                // lane 11 empties. With the cursor on lane 3, lanes
                                                // 4 to 11 of a marked cell move to lanes 3 to 10.
                                                if (columnHasMatch[cursorColumn] == true) {
                                                    System.out.println("sdsdsdsds" + effectStage[effectCount - 1] + " " + effectCount);
                                                    for (int k = 0; k < 8; ++k) {
                                                        if (markedGrid[cursorColumn][k] == true) {
                                                            for (int l = cursorColumn; l < 12 - 1; ++l) {
                                                                board[k][l] = board[k][l + 1];
                                                            }
                                                            board[k][12 - 1] = 7;
                                                        }
                                                        markedGrid[cursorColumn][k] = false;
                                                    }
                                                }
                                                // The feed changed when the shot started, so every
                                                // lane is planned again, with columnHasMatch cleared
                                                // first because initColumn only sets it.
                                                for (int l = 0; l < 12; ++l) {
                                                    columnHasMatch[l] = false;
                                                }
                                                for (int l = 0; l < 12; ++l) {
                                                    initColumn(l);
                                                }


                                            }
                                        }

                                    }
                                }
                                // Runs on the shot's first frame, after the piece has left feed
                                // cell 8: the feed lanes above the cursor move down one to fill
                                // its lane and lane 11 gets a new random piece. The lane plans are
                                // not rebuilt, so they still describe the piece in flight.
                                if (spawnPending == true) {
                                    for (int i = cursorColumn; i < 12 - 1; ++i) {
                                        board[8][i] = board[8][i + 1];
                                    }
                                    board[8][12 - 1] = (byte)Math.abs(random.nextInt() % pieceTypes);
                                    spawnPending = false;
                                    // The flash sits beside the feed, at x 122 on the cursor's
                                    // lane.
                                    arrowX = 137 - 15;
                                    arrowY = screenHeight - 21 - cursorColumn * (14);
                                    flashState = 1;

                                }
                                g.setClip(0, 0, screenWidth, screenHeight);
                            }
                            // The arrow is drawn at x 122, just left of the feed, 3 pixels below
                            // its lane's top.
                            g.drawImage(selectionArrowImage, 137 - 15, screenHeight - 21 - cursorColumn * (14) + 3, Graphics.TOP | Graphics.LEFT);
                        }

                        // This block runs on every screen after loading, so a splash or flash
                        // started on the board goes on counting if the screen changes.
                        if (effectState != 0 && effectState < 3) {
                            g.drawImage(dirtImage, effectX, effectY, Graphics.TOP | Graphics.LEFT);
                            ++effectState;
                        }
                        // The flash shows on the frames where flashState is 2 and 3, the second
                        // and third frames of the shot.
                        if ((flashState > 1 && flashState < 4)) {
                            g.drawImage(dirtImage, arrowX, arrowY, Graphics.TOP | Graphics.LEFT);
                        }
                        if ((flashState != 0)) {
                            flashState++;
                        }

                    }
                } catch (Exception e) {
                    System.out.println("alexdoe");
                }
            }
        };
        // The canvas becomes the current screen before the timer starts repainting it.
        display.setCurrent(canvas);
        // No delay and a 100 ms period, so every frame count in paint is in 100 ms ticks; the
        // 13-frame menu slide lasts about 1.3 s.
        refreshTimer.schedule(refreshTask, 0, 100);
    }
}
