/*
 * Draws the game from GameActivity's fields on every invalidate and passes finger-down touches to
 * GameActivity.tap. It reads the skin, ants, points and lives straight from the activity, so it
 * must be inflated inside a GameActivity.
 */
package zalravik.crushants.screens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zalravik.crushants.R;

/**
 * The play field of GameActivity: the skin's background, each live ant turned by its angle, and
 * the points and lives.
 */
public class GameView extends View {

    /**
     * Indexed by the skin value, in the same order as the menu's mode pages: 0 football, 1
     * classic, 2 fairy.
     */
    static final int[] BACKGROUNDS = {R.drawable.football_bg, R.drawable.game_fon_1, R.drawable.bg_fairy_taile};
    static final int[] ANTS = {R.drawable.ant_football, R.drawable.ant_classic, R.drawable.ant_fairy};

    private final GameActivity game;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable background, ant;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        game = (GameActivity) context;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Loaded on the first draw, because setContentView inflates this view before GameActivity
        // reads the skin from preferences.
        if (background == null) {
            background = ContextCompat.getDrawable(getContext(), BACKGROUNDS[game.skin]);
            ant = ContextCompat.getDrawable(getContext(), ANTS[game.skin]);
        }
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        for (GameActivity.Ant a : game.ants) {
            if (a.done)
                continue;
            int x = a.sprite.getX(), y = a.sprite.getY();
            canvas.save();
            // Rotates the canvas about the ant's centre so the upright drawable appears at the
            // formation's angle; save and restore keep each turn to one ant.
            canvas.rotate(game.angleOf(a), x + a.sprite.getWidth() / 2f, y + a.sprite.getHeight() / 2f);
            ant.setBounds(x, y, x + a.sprite.getWidth(), y + a.sprite.getHeight());
            ant.draw(canvas);
            canvas.restore();
        }
        canvas.drawText(getResources().getString(R.string.points, game.points), 16, textPaint.getTextSize() + 8, textPaint);
        canvas.drawText(getResources().getString(R.string.lifes, game.lifes), 16, 2 * textPaint.getTextSize() + 16, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false when no live ant is under the finger.
        return event.getAction() == MotionEvent.ACTION_DOWN && game.tap(event.getX(), event.getY());
    }
}
