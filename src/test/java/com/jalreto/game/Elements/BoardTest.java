/*
 * Drives StageGame's board directly rather than through taps. setUp launches the game and swaps in
 * an empty 10x16 grid. put places floors or blocks, and push slides a block and runs enough frames
 * for it to stop. The tests read the shared static state (mat, low, blocs, moves) to check sliding
 * and blocking, the win check, and undo through GameState. A last test checks BinLevelParser
 * against the raw bytes of a packed level file.
 */
package com.jalreto.game.Elements;

import static com.jalreto.game.Elements.GameRig.*;
import static org.junit.Assert.*;

import com.jalreto.game.Elements.StageGame.Bloc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.util.ArrayList;

/** The board's rules: sliding and blocking, winning, undo, and the level files. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    @Before
    public void setUp() {
        reset();
        launch();
        // A mode and a current level are set before any board is built, because wins are recorded
        // on App.level.won.
        GameMode.mode = GameMode.Mode.CHALLENGE;
        App.level = App.pack.get(0).get(0);
        parseLevel.nb_moves = 1;
        empty();
    }

    /** An empty 10x16 board; floors (t odd, or 0 for a wall) and blocks (t even) are put on it. */
    private static void empty() {
        StageGame.mat = new Bloc[10][16];
        StageGame.low = new Bloc[10][16];
        StageGame.blocs = new ArrayList<Bloc>();
        // These are the last column and row indexes, one less than the array sizes.
        StageGame.nb_c = 9;
        StageGame.nb_r = 15;
    }

    private static Bloc put(int c, int r, int t) {
        // The Bloc constructor places the piece on the board itself, so the return value is only
        // needed for blocks that the test moves. Floors go to low and do not block a slide.
        return new Bloc(c, r, t, t % 2 == 1 || t == 0);
    }

    /** Pushes a block as the hint replay does and lets its slide end. */
    private static void push(Bloc b, int d) {
        StageGame.sel = b;
        b.push(d);
        // Twelve frames let a one-push slide end, the same count GameRig.slide waits.
        for (int i = 0; i < 12; i++) {
            b.onAction();
        }
    }

    @Test
    public void blocksSlideOverFloorsUntilAWallABlockOrTheGridEdge() {
        put(6, 5, 0);
        put(3, 5, 3);
        put(5, 2, 4);
        Bloc b = put(1, 5, 2);
        assertFalse(StageGame.isFree(6, 5));
        assertTrue(StageGame.isFree(3, 5));
        assertFalse(StageGame.isFree(5, 2));
        assertFalse(StageGame.isFree(-1, 0) || StageGame.isFree(10, 0) || StageGame.isFree(0, -1) || StageGame.isFree(0, 16));
        assertTrue(StageGame.isFree(0, 0) && StageGame.isFree(9, 15));

        // Pushing right from (1,5) passes over the floor at (3,5) and stops at (5,5), next to the
        // wall at (6,5). Pushing up stops at (5,3), under the block at (5,2). Pushing left runs to
        // the grid edge at (0,3), and a second push left neither moves the block nor counts a
        // move.
        push(b, 1);
        assertEquals("2@5,5", at(b));
        push(b, 0);
        assertEquals("2@5,3", at(b));
        push(b, 3);
        assertEquals("2@0,3", at(b));
        int moves = StageGame.moves;
        push(b, 3);
        assertEquals("2@0,3", at(b));
        assertEquals(moves, StageGame.moves);
        assertNull(StageGame.mat[5][5]);
        assertSame(b, StageGame.mat[0][3]);
    }

    private static String at(Bloc b) {
        return b.t + "@" + b.c + "," + b.r;
    }

    /**
     * Floors of type 1 and 3 sit at (1,1) and (2,2). The cases show that a block of type 2 must
     * rest on floor 1, and a block of type 4 on floor 3, for the level to be won.
     */
    private static boolean wins(int[]... blocks) {
        empty();
        put(1, 1, 1);
        put(2, 2, 3);
        for (int[] b : blocks) {
            put(b[0], b[1], b[2]);
        }
        App.level.won = false;
        // A fresh StageGame is enough to call checkBlocs, because the board it checks is static.
        new StageGame().checkBlocs();
        return App.level.won;
    }

    @Test
    public void aLevelIsWonWhenEveryBlockRestsOnTheFloorOfItsElement() {
        assertFalse(wins(new int[] {1, 1, 2}, new int[] {2, 3, 4}));
        assertFalse(wins(new int[] {1, 1, 4}, new int[] {2, 2, 2}));
        assertTrue(wins(new int[] {1, 1, 2}, new int[] {2, 2, 4}));
    }

    @Test
    public void undoGivesBackEachBoardInTurnAndStopsAtTheFirst() {
        put(4, 4, 1);
        Bloc fire = put(1, 1, 2);
        Bloc water = put(3, 3, 4);
        String first = board();
        push(fire, 1);
        String second = board();
        push(water, 2);
        assertNotEquals(second, board());
        GameState.pop();
        assertEquals(second, board());
        GameState.pop();
        assertEquals(first, board());
        // A third pop with no saved board left keeps the first board, and hasData reports the
        // stack empty. The floor at (4,4) survives every pop.
        GameState.pop();
        assertEquals(first, board());
        assertFalse(GameState.hasData());
        assertNotNull(StageGame.low[4][4]);
        push(StageGame.mat[1][1], 2);
        // clear drops the saved boards, so the next pop cannot bring the block back to (1,1).
        GameState.clear();
        GameState.pop();
        assertNull(StageGame.mat[1][1]);
    }

    @Test
    public void levelFilesGiveEachLevelAtItsOffsetAndNoLevelPastTheCount() throws Exception {
        DataInputStream in = new DataInputStream(RuntimeEnvironment.getApplication().getAssets().open("pak/98.bin"));
        byte[] raw = in.readAllBytes();
        int count = java.nio.ByteBuffer.wrap(raw).getInt(0);
        assertEquals(count, BinLevelParser.getCount(98));
        for (int index : new int[] {0, 1, count - 1}) {
            // The file starts with an int count and then one int offset per level. Level i begins
            // at 8 + 4*i plus its offset. It holds a row byte, a column byte, then row*col cell
            // bytes row by row, then a moves byte, then 3 bytes per move.
            int at = 8 + 4 * index + java.nio.ByteBuffer.wrap(raw).getInt(4 + 4 * index);
            BinLevelParser.LevelInfo info = BinLevelParser.get(98, index);
            assertEquals(raw[at], info.row);
            assertEquals(raw[at + 1], info.col);
            for (int r = 0; r < info.row; r++) {
                for (int c = 0; c < info.col; c++) {
                    assertEquals(raw[at + 2 + r * info.col + c], info.bloc[r][c]);
                }
            }
            int end = at + 2 + info.row * info.col;
            assertEquals(raw[end], info.moves);
            assertEquals(raw[end + 3 * info.moves], info.sol[info.moves - 1][2]);
        }
        // An index equal to the count is past the end and gives an empty LevelInfo. Pack 97
        // reports a count of 0.
        BinLevelParser.LevelInfo past = BinLevelParser.get(98, count);
        assertEquals(0, past.row);
        assertNull(past.bloc);
        assertNull(past.sol);
        assertEquals(0, BinLevelParser.getCount(97));
    }
}
