/*
 * Drives GameFragment through the real activity: each test starts on the level screen with cleared
 * prefs, reads the board back from the grid views, and moves pieces by dispatching drag events
 * straight at board slots. slots() gives the board in grid order, picture() tells which picture is
 * built by comparing one pixel, and solve() uses both with drop() to finish a level. The clock
 * checks rest on idle() moving the looper's clock forward.
 */
package com.norteria.missbarbiedragpuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norteria.missbarbiedragpuzzle.models.ItemModel;
import com.norteria.missbarbiedragpuzzle.ui.GameFragment;
import com.norteria.missbarbiedragpuzzle.ui.SelectLevelFragment;
import com.norteria.missbarbiedragpuzzle.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The level screen's and the game's jobs, each run from MainActivity: menu, play, then a level.
 * The app's classes are instrumented so that its System.currentTimeMillis follows Robolectric's
 * clock, which idleFor advances.
 */
@Config(instrumentedPackages = "com.norteria.missbarbiedragpuzzle")
public class GameTest extends AppTest {

    @Before
    public void openTheLevelScreen() {
        // PrefUtils keeps its first SharedPreferences for the whole process, so across tests too.
        PrefUtils.editor(activity).clear().commit();
        // Every test therefore begins on SelectLevelFragment, with the play click's one-second
        // idle already passed.
        click(R.id.play_btn);
    }

    /**
     * The board's slots in board order, row by row.
     */
    private List<ItemModel> slots() {
        List<ItemModel> slots = new ArrayList<>();
        ViewGroup grid = activity.findViewById(R.id.grid);
        // grid holds one ViewGroup per row and each row one ItemModel per column, so a 4x4 board
        // gives 16 slots, slot row*4+column.
        for (int row = 0; row < grid.getChildCount(); row++) {
            ViewGroup columns = (ViewGroup) grid.getChildAt(row);
            for (int column = 0; column < columns.getChildCount(); column++) {
                slots.add((ItemModel) columns.getChildAt(column));
            }
        }
        return slots;
    }

    /**
     * The index in Constants.images of the picture that the solved picture's first piece is cut from.
     */
    private int picture() {
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.grid_help)).getChildAt(0);
        ItemModel firstPiece = (ItemModel) firstRow.getChildAt(0);
        // Only the top-left pixel is compared against each picture's top-left pixel; the lowest
        // matching index wins, and -1 means none matched.
        int pixel = ((BitmapDrawable) firstPiece.getImageView().getDrawable()).getBitmap().getPixel(0, 0);
        for (int i = 0; i < Constants.images.length; i++) {
            if (BitmapFactory.decodeResource(activity.getResources(), Constants.images[i]).getPixel(0, 0) == pixel) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The three events a real drag brings to the target slot; the dragged view travels as local
     * state, with no touch involved.
     */
    private void drop(View piece, ViewGroup slot) {
        slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setLocalState(piece).build());
        slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(piece).build());
        slot.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setLocalState(piece).build());
    }

    /**
     * Drags every piece home: the piece whose id is p goes to board slot p.
     */
    private void solve() {
        // Each ItemModel's id is where its own ImageView belongs; the slots stay in shuffled order
        // and only ImageViews move. A drop swaps, so the parent check skips a piece already home,
        // and because slot p is filled before slot p+1 is looked at, a later swap never takes a
        // piece out of an earlier slot.
        List<ItemModel> slots = slots();
        for (int p = 0; p < slots.size(); p++) {
            for (ItemModel item : slots) {
                if (item.getId() == p && item.getImageView().getParent() != slots.get(p)) {
                    drop(item.getImageView(), slots.get(p));
                }
            }
        }
    }

    @Test
    public void easyAndHardOpenTheirBoardsAndBackReturns() {
        click(R.id.easy_btn);
        assertTrue(shown() instanceof GameFragment);
        // One child per row: 4 rows and 16 slots for easy, 5 and 25 for hard.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.grid)).getChildCount());
        assertEquals(16, slots().size());
        // The banner shows "Ad" only after loadAd, so this proves the game screen asked for one.
        assertEquals("Ad", text(R.id.adView));
        activity.onBackPressed();
        idle(1000);
        assertTrue(shown() instanceof SelectLevelFragment);

        click(R.id.hard_btn);
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.grid)).getChildCount());
        assertEquals(25, slots().size());
    }

    @Test
    public void otherGamesOpensTheStore() {
        click(R.id.other_games_btn);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void gameShowsTheSavedPictureShuffledThenRunsTheClock() {
        // Index 2 is saved under the easy level's key, so the board must show the third picture.
        PrefUtils.editor(activity).putInt("easy", 2).commit();
        click(R.id.easy_btn);
        assertEquals(2, picture());
        int[] solved = new int[16];
        int[] board = new int[16];
        // solved is 0..15 in order and board holds each slot's id; unequal arrays prove the
        // shuffle moved something, and the sorted board equalling solved proves each id appears
        // exactly once.
        for (int p = 0; p < 16; p++) {
            solved[p] = p;
            board[p] = slots().get(p).getId();
        }
        assertFalse(Arrays.equals(solved, board));
        Arrays.sort(board);
        assertArrayEquals(solved, board);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_help).getVisibility());

        // After easy's wait time (3000 ms) the solved picture hides and the clock shows; the
        // pattern allows 00:00 to 00:09.
        idle(Constants.LEVELS[0].getWaitTime());
        assertEquals(View.GONE, activity.findViewById(R.id.grid_help).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_display).getVisibility());
        assertTrue(text(R.id.time_display).matches("Time: 00:0\\d"));
    }

    @Test
    public void droppingAPieceSwapsItWithTheSlotsPiece() {
        click(R.id.easy_btn);
        List<ItemModel> slots = slots();
        View first = slots.get(0).getChildAt(0);
        View second = slots.get(1).getChildAt(0);
        // A drop on its own slot leaves the piece there; a drop on slot 1 swaps, sending slot 1's
        // piece to slot 0, and the dragged piece ends visible.
        drop(first, slots.get(0));
        assertSame(first, slots.get(0).getChildAt(0));

        drop(first, slots.get(1));
        assertSame(first, slots.get(1).getChildAt(0));
        assertSame(second, slots.get(0).getChildAt(0));
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void solvingEndsTheLevelAndOkBuildsTheNextPicture() {
        click(R.id.easy_btn);
        // Waits past the preview so the clock is running when the board is solved.
        idle(Constants.LEVELS[0].getWaitTime() + 1000);
        solve();
        View dialog = activity.findViewById(R.id.dialog_game_ended);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // Strips the "Time: " prefix so the dialog's message can be rebuilt from the same time
        // string.
        String time = text(R.id.time_display).substring("Time: ".length());
        assertEquals(activity.getString(R.string.score_dialog_message, time), text(R.id.dialog_score));
        // Solving moves the saved easy picture from 0 to 1 and fills only the easy outbox score.
        assertEquals(1, PrefUtils.prefs(activity).getInt("easy", 0));
        assertTrue(activity.mOutbox.mEasyModeScore >= 0);
        assertEquals(-1, activity.mOutbox.mHardModeScore);

        // Back is ignored while the end dialog shows, so the game stays.
        activity.onBackPressed();
        idle(1000);
        assertTrue(shown() instanceof GameFragment);

        // OK hides the dialog, builds picture 1 with the help grid showing again, and shows an
        // interstitial, which this stub opens as an AlertDialog.
        click(R.id.dialog_ok);
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals(1, picture());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_help).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void solvingHardKeepsItsTimeAsTheHardScore() {
        click(R.id.hard_btn);
        idle(Constants.LEVELS[1].getWaitTime() + 1000);
        solve();
        // Hard has its own outbox field and prefs key; easy's stay untouched.
        assertTrue(activity.mOutbox.mHardModeScore >= 0);
        assertEquals(-1, activity.mOutbox.mEasyModeScore);
        assertEquals(1, PrefUtils.prefs(activity).getInt("hard", 0));
    }

    @Test
    public void arrowsStepThroughThePicturesSavedPerDifficulty() {
        click(R.id.easy_btn);
        // Down from picture 0 wraps to the last, 2; up from 2 wraps to 0, then up gives 1.
        click(R.id.arrowDown);
        assertEquals(Constants.images.length - 1, picture());
        click(R.id.arrowUp);
        assertEquals(0, picture());
        click(R.id.arrowUp);
        assertEquals(1, picture());

        // Each difficulty keeps its own index: hard still opens at 0, and easy reopens at 1 where
        // its arrows left it.
        activity.onBackPressed();
        idle(1000);
        click(R.id.hard_btn);
        assertEquals(0, picture());
        activity.onBackPressed();
        idle(1000);
        click(R.id.easy_btn);
        assertEquals(1, picture());
    }

    @Test
    public void helpButtonShowsAndHidesTheSolvedPicture() {
        click(R.id.easy_btn);
        // Waits out the preview so the help grid starts hidden; each click then toggles it.
        idle(Constants.LEVELS[0].getWaitTime());
        click(R.id.buttonHelp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid_help).getVisibility());
        click(R.id.buttonHelp);
        assertEquals(View.GONE, activity.findViewById(R.id.grid_help).getVisibility());
    }

    @Test
    public void pausedTimeIsNotCountedAndTheSolvedClockStays() {
        click(R.id.easy_btn);
        // About 2 s run before the pause and 1 s after, so the display reads about 00:03; counting
        // the paused minute would pass 01:00.
        idle(Constants.LEVELS[0].getWaitTime() + 2000);
        controller.pause();
        idle(60_000);
        controller.resume();
        idle(1000);
        assertTrue(text(R.id.time_display).matches("Time: 00:0\\d"));

        // After solving, a pause and resume must not restart the clock: five more seconds leave
        // the shown time unchanged.
        solve();
        String solvedAt = text(R.id.time_display);
        controller.pause();
        controller.resume();
        idle(5000);
        assertEquals(solvedAt, text(R.id.time_display));
    }
}
