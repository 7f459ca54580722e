/*
 * Robolectric tests of the main menu, reached the way the launcher reaches it. The splash screen
 * must start MainActivity and finish, and each test then works from the menu built from that
 * intent. Clicks go through helpers that idle the main looper so posted work runs before the
 * assertions. Started activities are read back from the shadow's queues of started intents. The
 * tests seed or check "AppData" and "AntSmasherShop" preferences to tie menu actions to the stored
 * run state and to shop unlocks.
 */
package zalravik.crushants;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import zalravik.crushants.dialogs.QuestionDialog;
import zalravik.crushants.dialogs.SpinnerDialog;
import zalravik.crushants.screens.GameActivity;
import zalravik.crushants.screens.MainActivity;
import zalravik.crushants.screens.NewStore;
import zalravik.crushants.screens.NewTutorialActivity;
import zalravik.crushants.screens.OptionsActivity;
import zalravik.crushants.screens.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    MainActivity menu;

    @Before
    public void openMenu() {
        // Gives every media source an empty MediaInfo. Without a provider, Robolectric's
        // ShadowMediaPlayer has no info for the menu music, which the launch test expects to be
        // playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash screen started is reused below, so the menu is built exactly as
        // that launch asked.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs whatever the menu posted to the main looper during setup before any test looks at
        // it.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    SharedPreferences prefs(String name) {
        return menu.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Takes the next intent from the activity's shadow queue, so two calls in a row check two
     * separate launches. It fails when nothing is queued.
     */
    static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * performClick returns true only when a click listener ran, so the assertion catches a button
     * with no handler. Idling afterwards lets follow-up work posted by the click run.
     */
    void click(int id) {
        assertTrue(menu.findViewById(id).performClick());
        idle();
    }

    @Test
    public void launchShowsClassicPageAndPlaysMusic() {
        // The menu opens on page 1, the classic mode. Both arrows show because that page has a
        // neighbour on each side.
        assertEquals(1, menu.pager.getCurrentItem());
        assertEquals(View.VISIBLE, menu.leftArrow.getVisibility());
        assertEquals(View.VISIBLE, menu.rightArrow.getVisibility());
        assertTrue(SoundManager.music.isPlaying());
    }

    @Test
    public void arrowsMovePagesHideAtEndsAndSetBackgrounds() {
        // Walks to page 0, then clicks left once more to check the pager stays at 0. The same is
        // checked at page 2 on the right, with each page's background checked on the way.
        menu.leftArrow.performClick();
        assertEquals(0, menu.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, menu.leftArrow.getVisibility());
        assertSame(menu.footballBackground, menu.menuLayout.getBackground());
        menu.leftArrow.performClick();
        assertEquals(0, menu.pager.getCurrentItem());
        menu.rightArrow.performClick();
        assertSame(menu.defaultBackground, menu.menuLayout.getBackground());
        menu.rightArrow.performClick();
        assertEquals(2, menu.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, menu.rightArrow.getVisibility());
        assertSame(menu.fairyBackground, menu.menuLayout.getBackground());
        menu.rightArrow.performClick();
        assertEquals(2, menu.pager.getCurrentItem());
    }

    @Test
    public void lockedPagesFollowShopFlagsOnResume() {
        // By default only the classic page is unlocked, so pages 0 and 2 show their lock overlay.
        ModePagerAdapter adapter = (ModePagerAdapter) menu.pager.getAdapter();
        assertEquals(View.VISIBLE, adapter.getViewAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, adapter.getViewAt(1).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, adapter.getViewAt(2).findViewById(R.id.lock).getVisibility());
        // A purchase is imitated by writing the shop flag directly. The pause and resume make the
        // menu reread the flags, and only the fairy page unlocks.
        prefs("AntSmasherShop").edit().putBoolean("FairyMode", true).commit();
        menu.onPause();
        menu.onResume();
        assertEquals(View.VISIBLE, adapter.getViewAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.GONE, adapter.getViewAt(2).findViewById(R.id.lock).getVisibility());
        assertTrue(ModePagerAdapter.isLocked(menu, 0));
        assertFalse(ModePagerAdapter.isLocked(menu, 1));
        assertFalse(ModePagerAdapter.isLocked(menu, 2));
    }

    @Test
    public void playOnClassicPageResetsRunAndStartsGame() {
        // Seeds a run in progress with 40 points and no lives. This shows that Play starts a fresh
        // run: Skin becomes page index 1, Points 0 and Lifes 2.
        prefs("AppData").edit().putInt("Points", 40).putInt("Lifes", 0).commit();
        int multiplier = Constants.multiplier;
        ShadowLog.clear();
        click(R.id.text_view_play);
        // Constants.multiplier is shared static state, so it is read just before the click. If it
        // was 3 beforehand, it must become 4 and the logged event must end with "/3".
        assertEquals(multiplier + 1, Constants.multiplier);
        assertEquals(Constants.eventTrackingCategory + "/" + Constants.playAgainEvent + "/" + multiplier,
                ShadowLog.getLogsForTag(Analytics.TAG).get(0).msg);
        started(menu, GameActivity.class);
        assertEquals(1, prefs("AppData").getInt("Skin", -1));
        assertEquals(0, prefs("AppData").getInt("Points", -1));
        assertEquals(2, prefs("AppData").getInt("Lifes", -1));
    }

    @Test
    public void playOnLockedPageOpensStoreScrolledAndUnlockedPageStartsItsSkin() {
        menu.pager.setCurrentItem(0);
        click(R.id.text_view_play);
        // A locked page sends the player to the store with EXTRA_SCROLL true. Once FootballMode is
        // set, the same button starts the game with Skin 0.
        assertTrue(started(menu, NewStore.class).getBooleanExtra("EXTRA_SCROLL", false));
        prefs("AntSmasherShop").edit().putBoolean("FootballMode", true).commit();
        click(R.id.text_view_play);
        started(menu, GameActivity.class);
        assertEquals(0, prefs("AppData").getInt("Skin", -1));
    }

    @Test
    public void helpOpensTutorialThatForwardAndBackClose() {
        click(R.id.btn_help);
        Intent intent = started(menu, NewTutorialActivity.class);
        // The tutorial is built from the exact intent the menu sent, once for each way out,
        // because the first instance is already finishing after the forward button.
        NewTutorialActivity tutorial = Robolectric.buildActivity(NewTutorialActivity.class, intent).setup().get();
        tutorial.forwardButton.performClick();
        assertTrue(tutorial.isFinishing());
        tutorial = Robolectric.buildActivity(NewTutorialActivity.class, intent).setup().get();
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void settingsStoreVibrationAndBackCloses() {
        click(R.id.btn_setting);
        // One click turns the switch on from its default off. The listener must have committed
        // that to AppData before the back button finishes the screen.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, started(menu, OptionsActivity.class)).setup().get();
        ((CompoundButton) options.findViewById(R.id.vibration_switch)).performClick();
        assertTrue(prefs("AppData").getBoolean("Vibration", false));
        options.findViewById(R.id.button_back).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void scoreOpensLeaderboard() {
        click(R.id.score);
        // The leaderboard is started for a result, so it is read from the for-result queue, not
        // from getNextStartedActivity.
        Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals("YOUR_LEADERBOARD_ID", intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void spinPopupPlaysTutorialFirstThenGame() {
        click(R.id.spin);
        Dialog spin = ShadowDialog.getLatestDialog();
        assertTrue(spin instanceof SpinnerDialog && spin.isShowing());
        // With no played games stored, Play in the spinner dialog opens the tutorial for a result.
        // After NumberOfPlayedGames is 1, the same button starts the game directly.
        spin.findViewById(R.id.play).performClick();
        assertEquals(NewTutorialActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        prefs("AppData").edit().putInt("NumberOfPlayedGames", 1).putInt("Lifes", 0).commit();
        spin.findViewById(R.id.play).performClick();
        started(menu, GameActivity.class);
    }

    @Test
    public void spinPopupCloseResetsRun() {
        prefs("AppData").edit().putInt("Points", 40).commit();
        click(R.id.spin);
        Dialog spin = ShadowDialog.getLatestDialog();
        // Closing the spinner dialog must dismiss it, reset Points from 40 to 0 and set SkinSpin
        // to 1.
        spin.findViewById(R.id.close_button).performClick();
        assertFalse(spin.isShowing());
        assertEquals(0, prefs("AppData").getInt("Points", -1));
        assertEquals(1, prefs("AppData").getInt("SkinSpin", 0));
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back only asks before quitting. No leaves the menu running, and a second back answered
        // with OK finishes it.
        menu.onBackPressed();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof QuestionDialog);
        question.findViewById(R.id.no_button).performClick();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void storeAndNoAdsButtonsOpenStore() {
        // The store button starts the store for a result, while No Ads starts it plainly, so each
        // is checked on its own queue.
        click(R.id.store);
        assertEquals(NewStore.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(R.id.no_ads);
        started(menu, NewStore.class);
    }
}
