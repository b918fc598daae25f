/*
 * Runs one image-swap puzzle: the level image is cut into a grid of tiles, shown once in order as
 * a hint overlay and once shuffled as the playing board, and the player drags one tile onto
 * another to swap them. initView reads the grid size and the saved level, then initGame builds
 * both grids and posts startTimerRunnable, which hides the hint and starts the updater loop that
 * refreshes the clock. Each drag event ends in checkIsEnded, which compares itemsShuffled with
 * items. When every position matches, the next level is saved and the score dialog shows and
 * submits the elapsed time. onPause and onResume shift init so paused time is not counted.
 */
package com.norteria.missbarbiedragpuzzle.ui;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norteria.missbarbiedragpuzzle.MainActivity;
import com.norteria.missbarbiedragpuzzle.PuzzleApp;
import com.norteria.missbarbiedragpuzzle.R;
import com.norteria.missbarbiedragpuzzle.models.ItemModel;
import com.norteria.missbarbiedragpuzzle.models.LevelModel;
import com.norteria.missbarbiedragpuzzle.ui.view.MagicTextView;
import com.norteria.missbarbiedragpuzzle.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Displays image and handles the logic.
 *
 */
public class GameFragment extends BaseFragment {

    private MediaPlayer failSound;
    private MediaPlayer successSound;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private ImageView helpButton;

    private LinearLayout helpGrid;
    private LinearLayout gridView;

    /**
     * Index into images, saved under levelModel's name so each grid size keeps its own progress.
     */
    private int level;
    /**
     * Tiles in solved order, where each tile's id equals its solved position.
     */
    private ArrayList<ItemModel> items;
    /**
     * The same tile objects in current board order; the drop handler swaps its entries.
     */
    private ArrayList<ItemModel> itemsShuffled;
    private int itemWidth;
    private int itemHeight;
    /**
     * Random permutation from generateIndexes that sets the starting board order.
     */
    private int[] index;
    private int columns, rows, grid;
    /**
     * Keeps the end dialog from being shown twice in one round.
     */
    private boolean isShowing;
    /**
     * Set once the round is won and cleared when the next timer starts, so onResume does not
     * restart the clock behind the dialog.
     */
    private boolean gameEnded;
    /**
     * Cleared when a drag starts and set again by checkIsEnded, so only one tile can be dragged at
     * a time.
     */
    private boolean isDraggable;
    private LevelModel levelModel;
    private View dialog;
    private PuzzleApp puzzleApp;

    /**
     * Posted by initGame after the level's wait time to end the preview, hide the hint and start
     * counting.
     */
    private Runnable startTimerRunnable = new Runnable() {
        @Override
        public void run() {
            helpGrid.setVisibility(View.GONE);
            gameEnded = false;
            startTimer();
        }
    };


    /**
     * Counts the positions whose board tile id equals the solved id, so a 16-tile grid is won only
     * at 16 matches. Any other result turns dragging back on, which is how a finished drag unlocks
     * the next one.
     */
    private void checkIsEnded() {
        int difference = 0;
        for (int i = 0; i < grid; i++) {
            if (items.get(i).getId() == itemsShuffled.get(i).getId()) {
                difference += 1;
            }
        }
        if (difference == grid && !isShowing) {

            isDraggable = false;
            // Wraps to the first image after the last.
            if (level < images.length - 1) {
                level += 1;
            } else {
                level = 0;
            }
            PrefUtils.editor(getContext()).putInt(levelModel.getName(), level).commit();
            isShowing = true;
            showDialogAndSubmitScore();
        } else {
            isDraggable = true;

        }

    }

    /**
     * Rebuilds a round in order: cut the bitmaps, make the tiles, fill the hint, shuffle, fill the
     * board. Pending callbacks are removed first so a runnable from the last round can't start the
     * clock or hide this round's hint.
     */
    private void initGame() {
        //stop timer
        view.removeCallbacks(startTimerRunnable);
        handler.removeCallbacks(updater);
        timeDisplay.setVisibility(View.INVISIBLE);
        timeDisplay.setText("Time: 00:00");


        isDraggable = true;
        isShowing = false;
        items.clear();
        itemsShuffled.clear();
        gridView.removeAllViews();
        helpGrid.removeAllViews();
        Bitmap bitmap;
        final Bitmap[] bitmaps = new Bitmap[grid];
        bitmap = BitmapFactory.decodeResource(getResources(), images[level]);
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        // Integer division drops remainder pixels; a 1000 px wide image in 4 columns gives 250 px
        // slices.
        int bitmapWidth = bmpW / columns;
        int bitmapHeight = bmpH / rows;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {

                // The x offset comes from i and the y offset from j, and the slice is stored at j
                // * columns + i, so in a 4x4 grid the slice at x step 1, y step 2 lands at index
                // 9.
                bitmaps[(j * columns) + i] = Bitmap.createBitmap(bitmap, i * bitmapWidth, j * bitmapHeight, bitmapWidth, bitmapHeight);
            }
        }

        // Each playable tile gets id and tag equal to its solved position.
        for (int i = 0; i < grid; i++) {
            ItemModel item = new ItemModel(getActivity());
            item.setImageBitmap(bitmaps[i]);
            item.setId(i);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            item.getImageView().setLayoutParams(params);
            item.getImageView().setOnTouchListener(new ItemTouchClickListener());
            // Touch starts a drag on the inner image, and the drag listener sits on the ItemModel,
            // which the drop handler treats as the target container.
            item.setOnDragListener(dragListener);
            item.setTag(i);
            items.add(item);
        }
        // A second set of tiles shares the bitmaps but has no listeners, so the hint overlay can't
        // be dragged.
        final ArrayList<ItemModel> helpItems = new ArrayList<>(grid);
        for (int i = 0; i < grid; i++) {
            ItemModel item = new ItemModel(getActivity());
            item.setImageBitmap(bitmaps[i]);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            item.getImageView().setLayoutParams(params);
            item.setTag(i);
            helpItems.add(item);
        }


        for (int i = 0; i < rows; i++) {
            LinearLayout llInner = new LinearLayout(getActivity());
            llInner.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < columns; j++) {
                // Tiles are placed row by row, so index i * columns + j is row i, column j.
                llInner.addView(helpItems.get((i * columns) + j));
            }

            helpGrid.addView(llInner);
        }


        generateIndexes();

        // Board slot k gets items[index[k]].
        for (int i = 0; i < grid; i++) {
            itemsShuffled.add(items.get(index[i]));
        }


        for (int i = 0; i < rows; i++) {
            LinearLayout llInner = new LinearLayout(getActivity());
            llInner.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < columns; j++) {
                llInner.addView(itemsShuffled.get((i * columns) + j));
            }

            gridView.addView(llInner);
        }
        helpGrid.setVisibility(View.VISIBLE);
        // The solved hint stays up for levelModel.getWaitTime() before the clock starts.
        view.postDelayed(startTimerRunnable, levelModel.getWaitTime());

    }

    /**
     * Advances with wrap-around and saves before rebuilding, so the game reopens on this level.
     */
    private void nextLevel() {
        if (level < images.length - 1) {
            level += 1;
        } else {
            level = 0;
        }

        PrefUtils.editor(getContext()).putInt(levelModel.getName(), level).commit();
        initGame();
    }

    /**
     * From level 0 this wraps to the last image.
     */
    private void previousLevel() {
        if (level > 0) {
            level -= 1;
        } else {
            level = images.length - 1;
        }
        PrefUtils.editor(getContext()).putInt(levelModel.getName(), level).commit();
        initGame();
    }

    private void setListeners() {
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScale(v, 0);
                puzzleApp.playButtonSound();
                nextLevel();
            }
        });
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScale(v, 0);
                puzzleApp.playButtonSound();
                previousLevel();
            }
        });
        // The hint grid spans the screen width and rows tile heights so it covers the board.
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(screenWidth, itemHeight * rows);
        helpGrid.setLayoutParams(layParams);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateScale(v, 0);
                puzzleApp.playButtonSound();
                // Help toggles the hint overlay at any time.
                if (helpGrid.getVisibility() == View.GONE)
                    helpGrid.setVisibility(View.VISIBLE);
                else
                    helpGrid.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts a system drag on any touch while isDraggable. The touched view is passed as local
     * state so the drop handler can find it and its container, and it is hidden so only the shadow
     * shows.
     */
    private final class ItemTouchClickListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean consumed = false;

            if (isDraggable) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                view.setVisibility(View.INVISIBLE);
                // Blocks new drags until a drag event reaches checkIsEnded.
                isDraggable = false;
                consumed = true;
            }


            return consumed;

        }

    }

    /**
     * The clock is stopped first, so the shown and submitted duration match; 125000 ms gives m =
     * 2, s = 5, shown as "02:05".
     */
    private void showDialogAndSubmitScore() {
        gameEnded = true;
        handler.removeCallbacks(updater);
        long m = duration / (1000 * 60);
        long s = (duration / 1000) % 60;
        ((MagicTextView) dialog.findViewById(R.id.dialog_score)).setText(String.format(getString(R.string.score_dialog_message), (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s)));
        final ImageButton okButton = dialog.findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateScale(okButton, 0);
                // The 400 ms wait lets the scale animation play before the dialog hides and the
                // next round is built.
                GameFragment.this.view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setVisibility(View.GONE);
                        initGame();
                        ((MainActivity) getActivity()).showInterstitial();
                    }
                }, 400);
            }
        });
        dialog.setVisibility(View.VISIBLE);

        submitScore();

    }

    /**
     * init marks the start that updater measures from; pause is set too so onResume's shift is
     * zero if no pause came yet.
     */
    private void startTimer() {
        timeDisplay.setVisibility(View.VISIBLE);
        init = System.currentTimeMillis();
        pause = System.currentTimeMillis();
        handler.post(updater);
    }

    long init;
    long pause;
    long now;
    long duration;
    MagicTextView timeDisplay;
    Handler handler;
    /**
     * Reposts itself every 500 ms until removed, so the seconds shown lag by at most half a
     * second.
     */
    final Runnable updater = new Runnable() {
        @Override
        public void run() {
            now = System.currentTimeMillis();
            duration = now - init;
            long m = duration / (1000 * 60);
            long s = (duration / 1000) % 60;
            timeDisplay.setText("Time: " + (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s));
            handler.postDelayed(updater, 500);
        }
    };

    /**
     * Only 16- and 25-tile grids store a score in the outbox; other sizes push without a new
     * score.
     */
    private void submitScore() {
        MainActivity activity = (MainActivity) getActivity();
        switch (grid) {
            case 16:
                activity.mOutbox.mEasyModeScore = duration;
                break;
            case 25:
                activity.mOutbox.mHardModeScore = duration;
                break;
        }
        activity.pushAccomplishments();
    }

    /**
     * Each tile container gets every drag event. DRAG_ENDED makes the dragged image visible again
     * even if it was dropped outside any tile.
     */
    View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            final int action = dragEvent.getAction();
            View draggedView = (View) dragEvent.getLocalState();
            switch (action) {
                case DragEvent.ACTION_DRAG_ENDED:
                    if (draggedView != null) {
                        draggedView.setVisibility(View.VISIBLE);
                    }
                    break;
                case DragEvent.ACTION_DROP:
                    if (draggedView != null) {
                        ViewGroup parentFrom = (ViewGroup) draggedView.getParent();
                        ViewGroup parentTo = (ViewGroup) view;
                        boolean isOtherFrame = !parentTo.equals(parentFrom);
                        // The target's first child moves to the source container and the dragged
                        // image to the target, then the list entries at the two containers' tags
                        // are swapped.
                        if (isOtherFrame) {
                            parentFrom.removeView(draggedView);
                            final View toImage = parentTo.getChildAt(0);
                            parentTo.removeAllViews();
                            parentFrom.addView(toImage);
                            parentTo.addView(draggedView);
                            int id1 = (int) parentFrom.getTag();
                            int id2 = (int) parentTo.getTag();
                            ItemModel item1 = itemsShuffled.get(id1);
                            ItemModel item2 = itemsShuffled.set(id2, item1);
                            itemsShuffled.set(id1, item2);
                        }

                        draggedView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every event, so dragging is unlocked again once a drag finishes without a
            // win.
            checkIsEnded();
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Handler created here posts to the main thread's looper, which drives updater.
        handler = new Handler();
        puzzleApp = (PuzzleApp) getActivity().getApplication();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_game, container, false);
        failSound = MediaPlayer.create(getActivity(), R.raw.fail_sound);
        successSound = MediaPlayer.create(getActivity(), R.raw.success_sound);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the players that onCreateView made for this view.
        if (failSound != null) {
            failSound.release();
        }
        if (successSound != null) {
            successSound.release();
        }
    }

    @Override
    protected void initView() {
        // The "grid" argument is an index into LEVELS and defaults to 0.
        levelModel = LEVELS[getArguments().getInt("grid", 0)];
        grid = levelModel.getGrid();
        columns = levelModel.getColumnCount();
        rows = levelModel.getRowCount();
        itemWidth = screenWidth / columns;
        final int heightRatio = 41;
        final int widthRatio = 32;
        // Tile height keeps a 41:32 ratio: 1080 px over 4 columns gives 270 px width and 270 * 41
        // / 32 = 345 px height.
        itemHeight = itemWidth * heightRatio / widthRatio;
        arrowUp = view.findViewById(R.id.arrowUp);
        arrowDown = view.findViewById(R.id.arrowDown);
        helpButton = view.findViewById(R.id.buttonHelp);


        helpGrid = view.findViewById(R.id.grid_help);
        gridView = view.findViewById(R.id.grid);
        items = new ArrayList<>(grid);
        itemsShuffled = new ArrayList<>(grid);


        // The saved level is read before initGame cuts its image.
        level = PrefUtils.prefs(getContext()).getInt(levelModel.getName(), 0);
        timeDisplay = view.findViewById(R.id.time_display);

        dialog = view.findViewById(R.id.dialog_game_ended);

        initGame();
        // setListeners runs after the sizes are set because it sizes the hint grid from itemHeight
        // and rows.
        setListeners();
        requestAd();

    }


    /**
     * Builds a random permutation of 0..grid-1 by drawing candidates and redrawing any already
     * used by an earlier slot, so later slots need more draws.
     */
    public void generateIndexes() {
        Random r = new Random();
        index = new int[grid];
        for (int i = 0; i < grid; i++) {
            index[i] = -1;
        }
        for (int i = 0; i < grid; i++) {
            boolean isTaken = true;
            while (isTaken) {
                int candidate = r.nextInt(grid);
                isTaken = false;
                for (int j = 0; j < i; j++) {
                    if (index[j] == candidate) {
                        isTaken = true;
                        break;
                    }
                }
                if (!isTaken) {
                    index[i] = candidate;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records when the pause began so onResume can skip that span.
        pause = System.currentTimeMillis();
        handler.removeCallbacks(updater);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Shifts the start forward by the paused span; a 10 s pause adds 10000 ms to init, so
        // duration leaves it out.
        init = init + (System.currentTimeMillis() - pause);
        if (!gameEnded)
            handler.post(updater);
    }

    /**
     * Reports whether the end-of-round dialog is showing.
     */
    public boolean isDialogVisible() {
        return dialog.getVisibility() == View.VISIBLE;
    }
}
