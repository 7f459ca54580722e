/*
 * Launches the splash screen under Robolectric and builds the menu from the intent it started. It
 * then prints the current mode page, marked if locked, followed by an indented tree of the menu's
 * views. The print walk recurses through view groups and names each view that has an id by its
 * resource entry name, along with its text and whether it is visible.
 */
package zalravik.crushants;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zalravik.crushants.screens.MainActivity;
import zalravik.crushants.screens.SplashActivity;

/**
 * Starts the app as the launcher does and prints what the main menu shows. Not part of the test
 * run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + next.getComponent().getShortClassName() + " from the launcher");
        System.out.println("Mode page: " + menu.pager.getCurrentItem() + " of " + menu.pager.getAdapter().getCount()
                + " (0 football, 1 classic, 2 fairy)" + (ModePagerAdapter.isLocked(menu, menu.pager.getCurrentItem()) ? ", locked" : ""));
        print(menu.menuLayout, "");
    }

    private static void print(View view, String indent) {
        // Views without an id have no entry name, and getResourceEntryName would throw for NO_ID.
        // The view pager and everything inside it are left out.
        if (view.getId() != View.NO_ID && view.getId() != R.id.viewpager) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // INVISIBLE and GONE both print as hidden.
            String shown = view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId()) + text + ": " + shown);
        }
        if (view instanceof ViewGroup && view.getId() != R.id.viewpager) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
