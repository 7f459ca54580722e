/*
 * Robolectric tests of a game run. Each test starts GameActivity over "AppData" preferences seeded
 * with skin 1, 7 points, 2 lives and a start date of now, then advances the main looper one
 * GameActivity.FRAME_MS at a time. Tests drive the game by injecting touch-down events at ant
 * sprites, by moving sprites below the view so the ants escape, and by starting chosen formation
 * patterns directly. Some tests stop the loop and call Formation.frame themselves, so movement is
 * measured without the looper.
 */
package zalravik.crushants.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import zalravik.crushants.Formation;
import zalravik.crushants.R;
import zalravik.crushants.dialogs.GameOverDialog;
import zalravik.crushants.dialogs.LevelCompletedDialog;
import zalravik.crushants.dialogs.PauseDialog;
import zalravik.crushants.pattern.BounceFormation;
import zalravik.crushants.pattern.CircleSweep;
import zalravik.crushants.pattern.GridFormation;
import zalravik.crushants.pattern.RotatingSpiral;
import zalravik.crushants.pattern.SineFormation;
import zalravik.crushants.pattern.StaggeredDropPattern;
import zalravik.crushants.pattern.SwayFormation;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    SharedPreferences prefs;
    GameActivity game;

    @Before
    public void startRun() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
        prefs.edit().putInt("Skin", 1).putInt("Points", 7).putInt("Lifes", 2)
                .putLong("StartGameDate", new Date().getTime()).putLong("PlayTimeDiscount", 0).commit();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // One frame runs before every test, so the game loop has ticked once when the test begins.
        frames(1);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameActivity.FRAME_MS));
    }

    boolean touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. The returned boolean says whether the view consumed it, and
        // the tests read that as hit or miss.
        return game.gameView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    GameActivity.Ant antOnScreen() {
        // Waits up to 3000 frames for an unfinished ant whose whole sprite lies inside the view,
        // so a tap 2 pixels in from its corner lands on it.
        for (int i = 0; i < 3000; i++) {
            for (GameActivity.Ant ant : game.ants)
                if (!ant.done && ant.sprite.getY() >= 0 && ant.sprite.getX() >= 0
                        && ant.sprite.getY() + ant.sprite.getHeight() < game.gameView.getHeight()
                        && ant.sprite.getX() + ant.sprite.getWidth() < game.gameView.getWidth())
                    return ant;
            frames(1);
        }
        throw new AssertionError("no ant came on screen");
    }

    /** Starts one formation of the given pattern as the last of the level. */
    void lastFormation(Class<? extends Formation> pattern) {
        // With formationsLeft at 1, the formation started next is the level's last, so finishing
        // it ends the level.
        game.formationsLeft = 1;
        game.startFormation(pattern);
    }

    void escape(GameActivity.Ant ant) {
        // 500 pixels below the bottom edge puts the sprite past the screen. The frame that follows
        // lets the game register the escape.
        ant.sprite.setPosition(ant.sprite.getX(), game.gameView.getHeight() + 500);
        frames(1);
    }

    @Test
    public void runStartsWithStoredStateAndFormationsFall() {
        assertEquals(7, game.points);
        assertEquals(2, game.lifes);
        assertNotNull(game.formation);
        game.startFormation(GridFormation.class);
        GameActivity.Ant ant = game.ants.get(0);
        int y = ant.sprite.getY();
        frames(10);
        assertTrue(ant.sprite.getY() > y);
    }

    @Test
    public void tapCrushesAnAntAndScoresButEmptyGroundDoesNot() {
        GameActivity.Ant ant = antOnScreen();
        // The other ants are parked 500 pixels above the view so the tap can hit only the chosen
        // one.
        for (GameActivity.Ant other : game.ants)
            if (other != ant)
                other.sprite.setPosition(0, -500);
        assertTrue(touch(ant.sprite.getX() + 2, ant.sprite.getY() + 2));
        assertTrue(ant.done);
        // Only ants with a row of 0 or more have a cell in formation.crushed to check.
        if (ant.row >= 0)
            assertTrue(game.formation.crushed[ant.row][ant.col]);
        // 7 seeded points plus one crush gives 8, stored at once. The tap at (300, 600) then lands
        // on empty ground, is not consumed and adds nothing.
        assertEquals(8, prefs.getInt("Points", 0));
        assertFalse(touch(300, 600));
        assertEquals(8, game.points);
    }

    @Test
    public void escapedAntCostsOneLifeOnceAndLivesStopAtZero() {
        lastFormation(GridFormation.class);
        GameActivity.Ant ant = game.ants.get(0);
        escape(ant);
        // Three extra frames after the escape check that the life is taken once, not once per
        // frame: 2 drops to 1. Then two ants escape together from 1 life, and lives must stop at
        // 0.
        frames(3);
        assertEquals(1, game.lifes);
        assertEquals(1, prefs.getInt("Lifes", 0));
        for (GameActivity.Ant two : game.ants.subList(1, 3))
            two.sprite.setPosition(two.sprite.getX(), game.gameView.getHeight() + 500);
        frames(1);
        assertEquals(0, game.lifes);
        assertEquals(0, prefs.getInt("Lifes", -1));
    }

    @Test
    public void groupAntsOfCrushedCircleSweepLeadersFallOutAndTheFormationEnds() {
        lastFormation(CircleSweep.class);
        // Only ants with a row of 0 or more are tapped. Starting from 4 lives, the test expects 1
        // left when the level completes, so three lives are lost along the way.
        game.lifes = 4;
        // Taps and frames repeat for up to 3000 frames, until the level-completed dialog is the
        // latest one shown.
        for (int i = 0; i < 3000 && !(ShadowDialog.getLatestDialog() instanceof LevelCompletedDialog); i++) {
            for (GameActivity.Ant ant : game.ants)
                if (ant.row >= 0 && !ant.done && ant.sprite.getY() >= 0)
                    touch(ant.sprite.getX() + 2, ant.sprite.getY() + 2);
            frames(1);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof LevelCompletedDialog);
        assertEquals(1, game.lifes);
    }

    @Test
    public void levelCompletedOffersNextAndRetry() {
        lastFormation(GridFormation.class);
        while (!(ShadowDialog.getLatestDialog() instanceof LevelCompletedDialog)) {
            GameActivity.Ant ant = antOnScreen();
            touch(ant.sprite.getX() + 2, ant.sprite.getY() + 2);
            frames(1);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message must contain "1", and the game stops running while the dialog is up.
        assertTrue(((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString().contains("1"));
        assertFalse(game.running);
        dialog.findViewById(R.id.next_button).performClick();
        // Next moves to level 2 with three formations left. Two frames later Constants.combo is
        // back to 1.
        assertEquals(2, game.level);
        assertEquals(3, game.formationsLeft);
        frames(2);
        assertEquals(1, zalravik.crushants.Constants.combo);
        lastFormation(SwayFormation.class);
        GameActivity.Ant ant = antOnScreen();
        touch(ant.sprite.getX() + 2, ant.sprite.getY() + 2);
        frames(1);
        // Retry from the dialog that follows one crush keeps the level at 2 and restarts the loop.
        ShadowDialog.getLatestDialog().findViewById(R.id.retry_button).performClick();
        assertEquals(2, game.level);
        assertTrue(game.running);
    }

    @Test
    public void pauseFreezesAntsUntilPlayAndHomeLeaves() {
        game.startFormation(GridFormation.class);
        game.findViewById(R.id.pause_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PauseDialog && dialog.isShowing());
        // While paused, 30 frames must leave the ant where it was. After Play, 5 frames must move
        // it down.
        assertTrue(game.formation.paused);
        GameActivity.Ant ant = game.ants.get(0);
        int y = ant.sprite.getY();
        frames(30);
        assertEquals(y, ant.sprite.getY());
        dialog.findViewById(R.id.play_button).performClick();
        frames(5);
        assertFalse(game.formation.paused);
        assertTrue(ant.sprite.getY() > y);
        // Back brings up a dialog whose Home button finishes the game.
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.home_button).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void pausedTimeIsLeftOutOfProgress() throws InterruptedException {
        long now = new Date().getTime();
        // The run started 100 s ago with 40 s discounted, so progress is 60 within a tolerance of
        // 1. The four other getters must all equal it.
        prefs.edit().putLong("StartGameDate", now - 100_000).putLong("PlayTimeDiscount", 40_000).commit();
        game.startFormation(GridFormation.class);
        Formation f = game.formation;
        assertEquals(60, f.progress(), 1);
        assertEquals(f.progress(), f.difficulty());
        assertEquals(f.progress(), f.elapsed());
        assertEquals(f.progress(), f.getElapsed());
        assertEquals(f.progress(), f.getProgress());
        game.onBackPressed();
        // Real time is slept because the pause is measured in wall-clock time. After at least 1.1
        // s in the pause dialog, Play raises PlayTimeDiscount to at least 41 100 ms, and progress
        // stays about 60.
        Thread.sleep(1100);
        ShadowDialog.getLatestDialog().findViewById(R.id.play_button).performClick();
        assertTrue(prefs.getLong("PlayTimeDiscount", 0) >= 41_100);
        assertEquals(60, f.progress(), 1);
    }

    @Test
    public void gameOverShowsPointsThenCloseLeavesAndRetryKeepsPoints() {
        lastFormation(SwayFormation.class);
        // With one life, a single escape ends the run. The game-over dialog shows the 7 seeded
        // points, and NumberOfPlayedGames becomes 1.
        game.lifes = 1;
        escape(game.ants.get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameOverDialog);
        assertEquals("Points: 7", ((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString());
        assertEquals(1, prefs.getInt("NumberOfPlayedGames", 0));
        // Retry must keep the 7 points, restore 2 lives, leave KeepUserPoints false and restart
        // the loop. A second game over then leaves through the main button.
        dialog.findViewById(R.id.retry_button).performClick();
        assertEquals(7, prefs.getInt("Points", 0));
        assertEquals(2, game.lifes);
        assertFalse(prefs.getBoolean("KeepUserPoints", true));
        assertTrue(game.running);
        lastFormation(SwayFormation.class);
        game.lifes = 1;
        escape(game.ants.get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.main_button_layout).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void everyFormationStartsFromTheGameAndMovesItsAntsDown() {
        // The loop is stopped so that only the explicit frame calls below move the ants.
        game.stopLoop();
        for (Class<? extends Formation> pattern : GameActivity.PATTERNS) {
            game.startFormation(pattern);
            assertFalse(pattern.getSimpleName(), game.ants.isEmpty());
            long before = 0;
            // Y positions are summed as longs. A larger sum after 300 frames means the formation
            // as a whole moved down, even if single ants move up or sideways.
            for (GameActivity.Ant ant : game.ants)
                before += ant.sprite.getY();
            for (int i = 0; i < 300; i++)
                game.formation.frame();
            long after = 0;
            for (GameActivity.Ant ant : game.ants)
                after += ant.sprite.getY();
            assertTrue(pattern.getSimpleName(), after > before);
        }
    }

    @Test
    public void bouncingFormationsDriftSidewaysFromTheRunsStart() {
        game.stopLoop();
        prefs.edit().putLong("StartGameDate", new Date().getTime()).commit();
        for (Class<? extends Formation> pattern : Arrays.asList(BounceFormation.class, SineFormation.class)) {
            game.startFormation(pattern);
            GameActivity.Ant ant = game.ants.get(0);
            int x = ant.sprite.getX();
            game.formation.frame();
            // A single frame must change the first ant's x for both BounceFormation and
            // SineFormation.
            assertNotEquals(pattern.getSimpleName(), x, ant.sprite.getX());
        }
    }

    @Test
    public void pausedFormationHoldsItsAntsStill() {
        game.stopLoop();
        for (Class<? extends Formation> pattern : Arrays.asList(CircleSweep.class, StaggeredDropPattern.class, RotatingSpiral.class)) {
            game.startFormation(pattern);
            // paused is set directly on the formation, and six frames must leave every position
            // unchanged.
            game.formation.paused = true;
            String before = positions();
            for (int i = 0; i < 6; i++)
                game.formation.frame();
            assertEquals(pattern.getSimpleName(), before, positions());
        }
    }

    String positions() {
        // Positions are flattened into one string, so one assertEquals compares every ant at once
        // and prints all coordinates on failure.
        StringBuilder positions = new StringBuilder();
        for (GameActivity.Ant ant : game.ants)
            positions.append(ant.sprite.getX()).append(',').append(ant.sprite.getY()).append(' ');
        return positions.toString();
    }
}
