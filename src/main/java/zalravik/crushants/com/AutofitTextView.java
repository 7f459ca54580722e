/*
 * Keeps a text view's size at or below the largest size set on it, stepping down one pixel at a
 * time on each layout until the widest line fits the inner width.
 */
package zalravik.crushants.com;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size until its longest line fits its width.
 */
public class AutofitTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8f;
    private float maxTextSize;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Any size the app sets explicitly becomes the new upper bound, stored in px.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // The paint is resized directly during the search; the width guard stops the loop from
        // shrinking to the minimum while the view has no width yet.
        while (size > MIN_TEXT_SIZE && width > 0 && widest() > width) {
            size--;
            getPaint().setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private float widest() {
        float widest = 0;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, getPaint().measureText(line));
        }
        return widest;
    }
}
