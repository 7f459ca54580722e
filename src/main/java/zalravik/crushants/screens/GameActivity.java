/*
 * Runs the level loop on the main thread. A repeating handler task calls nextFrame every FRAME_MS;
 * nextFrame starts a random formation when none is active, advances it, takes a life for each ant
 * past the bottom edge and ends the formation once no ant is left alive. Taps from GameView crush
 * ants. Pause stops the loop and later adds the paused time to PlayTimeDiscount. The level,
 * game-over and pause dialogs decide what runs next, and points and lives are written back to
 * preferences as they change.
 */
package zalravik.crushants.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import zalravik.crushants.ActionHelper;
import zalravik.crushants.Formation;
import zalravik.crushants.R;
import zalravik.crushants.RotatableSprite;
import zalravik.crushants.SoundManager;
import zalravik.crushants.dialogs.GameOverDialog;
import zalravik.crushants.dialogs.LevelCompletedDialog;
import zalravik.crushants.dialogs.PauseDialog;
import zalravik.crushants.pattern.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * The game: formations of ants fall down the field, a tap crushes an ant, and an ant that leaves
 * the bottom costs a life. The run state lives in the "AppData" preferences that the menu reset.
 */
public class GameActivity extends Activity {

    /**
     * Every pattern a formation is drawn from; each needs a no-argument constructor because
     * startFormation builds it by reflection.
     */
    public static final List<Class<? extends Formation>> PATTERNS = List.of(
            BounceFormation.class, BounceFormation2.class, BouncingSwarm.class, BouncingWavePattern.class,
            CircleSweep.class, ColumnDropFormation.class, DenseFormation.class, DescentFormation.class,
            DiveFormation.class, GridFormation.class, MixedFormation.class, OrbitFormation.class,
            OrbitingPattern.class, OrbitingSweep.class, PendulumPattern.class, RadialBurstPattern.class,
            RotatingSpiral.class, RowSwingFormation.class, ScatterFormation.class, ScrollingColumn.class,
            SineFormation.class, SlantRainFormation.class, SparseFormation.class, SpiralFormation.class,
            SpiralSwarm.class, SplitFormation.class, StaggeredDropPattern.class, SwayFormation.class,
            SwayingPattern.class, SwayingRows.class, SweepingPattern.class, WaveFormation.class,
            WaveFormation2.class, WavingFormation.class, ZigzagFormation.class, ZigzagWavePattern.class);
    /**
     * Delay between frames, about 30 frames per second; the formations' per-frame speeds depend on
     * it.
     */
    static final long FRAME_MS = 33;
    static final int ANT_SIZE_DP = 32;
    static final float SPEED_FACTOR = 1f;

    /**
     * One ant on the field; row is -1 for the formation's extras.
     */
    static class Ant {
        final RotatableSprite sprite;
        final int row, col;
        /**
         * Set once the ant is crushed or has left the field; a done ant is not drawn, tapped or
         * counted again.
         */
        boolean done;

        Ant(RotatableSprite sprite, int row, int col) {
            this.sprite = sprite;
            this.row = row;
            this.col = col;
        }
    }

    SharedPreferences prefs;
    final Random random = new Random();
    final Handler handler = new Handler(Looper.getMainLooper());
    GameView gameView;
    /**
     * Level counts from 1; formationsLeft is how many formations remain in the current level.
     */
    int skin, points, lifes, level = 1, formationsLeft;
    long pausedAt;
    boolean running;
    Formation formation;
    final List<Ant> ants = new ArrayList<>();

    /**
     * Checks running before and after the frame, because nextFrame may end the run through
     * gameOver or levelCompleted, and then no new frame must be queued.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running)
                return;
            nextFrame();
            if (running)
                handler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_Scanword_style_full_time_revers);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameView = (GameView) findViewById(R.id.game_view);
        prefs = getSharedPreferences("AppData", Context.MODE_PRIVATE);
        // Skin 1 is the classic mode when none was chosen; lives start at 2.
        skin = prefs.getInt("Skin", 1);
        points = prefs.getInt("Points", 0);
        lifes = prefs.getInt("Lifes", 2);
        findViewById(R.id.pause_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.performAction(GameActivity.this, v, new ActionHelper.Action() {
                    @Override
                    public void run() {
                        pause();
                    }
                });
            }
        });
        startLevel(level);
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        pause();
    }

    void startLevel(int level) {
        this.level = level;
        // A level runs level + 1 formations: level 1 has 2, level 3 has 4.
        formationsLeft = level + 1;
        formation = null;
        ants.clear();
        running = true;
        // Drops any queued frame first, so a restart never leaves two loops posting frames.
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    void nextFrame() {
        // Waits until the view has been laid out, because the formation needs the field size.
        if (gameView.getHeight() == 0)
            return;
        if (formation == null)
            startFormation(PATTERNS.get(random.nextInt(PATTERNS.size())));
        formation.frame();
        boolean alive = false;
        for (Ant ant : ants) {
            // An ant whose top edge reaches the bottom of the view costs one life, only once, and
            // lives never go below zero.
            if (!ant.done && ant.sprite.getY() >= gameView.getHeight()) {
                ant.done = true;
                lifes = Math.max(0, lifes - 1);
                prefs.edit().putInt("Lifes", lifes).apply();
            }
            alive |= !ant.done;
        }
        gameView.invalidate();
        // Game over is checked first, so losing the last life on the final formation ends the run
        // instead of completing the level.
        if (lifes <= 0) {
            gameOver();
        } else if (!alive) {
            formation = null;
            // The level ends once its last formation is cleared; otherwise the next frame starts a
            // new random pattern.
            if (--formationsLeft == 0)
                levelCompleted();
        }
    }

    /**
     * Hands a new formation of the given pattern its inputs and sets it up.
     */
    public void startFormation(Class<? extends Formation> pattern) {
        try {
            formation = pattern.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        float density = getResources().getDisplayMetrics().density;
        // Level 1 adds no extra fall speed and each later level adds 1 px per frame; at a density
        // of 2.75 the ants are 88 px and the display scale is 3. The stored run start and pause
        // total feed the formation's play-time clock, with now as the start when none is stored.
        formation.start(this, random, gameView.getWidth(), gameView.getHeight(), (int) (ANT_SIZE_DP * density),
                SPEED_FACTOR, level - 1, Math.max(1, Math.round(density)),
                prefs.getLong("StartGameDate", new Date().getTime()), prefs.getLong("PlayTimeDiscount", 0));
        // Rebuilds the ant list from every non-null slot: grid ants row by row first, then the
        // extras with row -1.
        ants.clear();
        for (int i = 0; i < formation.sprites.length; i++)
            for (int j = 0; j < formation.sprites[i].length; j++)
                if (formation.sprites[i][j] != null)
                    ants.add(new Ant(formation.sprites[i][j], i, j));
        for (int k = 0; k < formation.extras.length; k++)
            if (formation.extras[k] != null)
                ants.add(new Ant(formation.extras[k], -1, k));
    }

    /**
     * A tap crushes the live ant under it and scores a point.
     */
    boolean tap(float x, float y) {
        if (!running || formation == null)
            return false;
        // Only the first live ant under the tap is crushed, so overlapping ants need one tap each.
        for (Ant ant : ants) {
            if (!ant.done && ant.sprite.contains(x, y)) {
                ant.done = true;
                // Grid ants are also marked in the formation's crushed array; extras have no such
                // flag.
                if (ant.row >= 0)
                    formation.crushed[ant.row][ant.col] = true;
                points++;
                prefs.edit().putInt("Points", points).apply();
                SoundManager.playEffect("Crush", this);
                gameView.invalidate();
                return true;
            }
        }
        return false;
    }

    int angleOf(Ant ant) {
        return ant.row >= 0 ? formation.angleAt(ant.row, ant.col) : formation.extraAngleAt(ant.col);
    }

    void stopLoop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    void pause() {
        // Pausing twice, or after a dialog has already stopped the loop, does nothing.
        if (!running)
            return;
        stopLoop();
        pausedAt = new Date().getTime();
        if (formation != null)
            formation.paused = true;
        new PauseDialog(this, new PauseDialog.PlayListener() {
            @Override
            public void onPlay() {
                resumeRun();
            }
        }, new PauseDialog.HomeListener() {
            @Override
            public void onHome() {
                finish();
            }
        }).show();
    }

    /**
     * The time spent paused is added to PlayTimeDiscount, so it does not count as play time.
     */
    void resumeRun() {
        if (running)
            return;
        // Adds this pause to the stored total, so a 12 s pause adds 12000 ms; commit writes it at
        // once.
        long discount = prefs.getLong("PlayTimeDiscount", 0) + new Date().getTime() - pausedAt;
        prefs.edit().putLong("PlayTimeDiscount", discount).commit();
        if (formation != null) {
            // The running formation is given the new total directly, because start only passed it
            // the value at the moment it began.
            formation.playTimeDiscount = discount;
            formation.paused = false;
        }
        running = true;
        handler.post(frame);
    }

    void levelCompleted() {
        stopLoop();
        new LevelCompletedDialog(this, level, new LevelCompletedDialog.RetryListener() {
            @Override
            public void onRetry() {
                // Retry replays the same level from its first formation and keeps points and
                // lives.
                startLevel(level);
            }
        }, new LevelCompletedDialog.NextListener() {
            @Override
            public void onNext() {
                startLevel(level + 1);
            }
        }).show();
    }

    void gameOver() {
        stopLoop();
        prefs.edit().putInt("NumberOfPlayedGames", prefs.getInt("NumberOfPlayedGames", 0) + 1).commit();
        GameOverDialog.CloseListener close = new GameOverDialog.CloseListener() {
            @Override
            public void onClosed() {
                finish();
            }
        };
        new GameOverDialog(this, "GameOver", getString(R.string.points, points), getString(R.string.close),
                getString(R.string.game_over), new GameOverDialog.CancelListener() {
            @Override
            public void onCancelled() {
                close.onClosed();
            }
        }, close, new GameOverDialog.RewardListener() {
            @Override
            public void onRewarded() {
                // Setting KeepUserPoints before newRun makes newRun keep the points and clear the
                // flag again.
                prefs.edit().putBoolean("KeepUserPoints", true).commit();
                newRun();
            }
        }).show();
    }

    /**
     * Resets the run as the menu does: two lives, a new start, and the points kept only when
     * KeepUserPoints is set, which is then cleared.
     */
    void newRun() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("StartGameDate", new Date().getTime());
        editor.putLong("PlayTimeDiscount", 0);
        if (!prefs.getBoolean("KeepUserPoints", false))
            editor.putInt("Points", 0);
        else
            editor.putBoolean("KeepUserPoints", false);
        editor.putInt("Lifes", 2);
        editor.commit();
        // Reads the points back so the field shows either the kept total or 0.
        points = prefs.getInt("Points", 0);
        lifes = 2;
        startLevel(1);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
}
