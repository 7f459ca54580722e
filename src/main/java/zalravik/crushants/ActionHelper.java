package zalravik.crushants;

import android.content.Context;
import android.view.View;

/**
 * Runs the action of a tapped control.
 */
public class ActionHelper {

    public interface Action {
        void run();
    }

    public static void performAction(Context context, View view, Action action) {
        action.run();
    }
}
