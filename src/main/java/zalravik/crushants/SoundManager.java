package zalravik.crushants;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the menu music in a loop and short effects, each from res/raw.
 */
public class SoundManager {

    static MediaPlayer music;

    /**
     * Starts the music once; later calls keep the running loop.
     */
    public static void playMusic(Context context) {
        if (music == null) {
            music = MediaPlayer.create(context, R.raw.music);
            // If create gives null, music stays null and the next call tries again.
            if (music == null)
                return;
            music.setLooping(true);
        }
        if (!music.isPlaying())
            music.start();
    }

    /**
     * Plays the effect "name", stored as res/raw/effect_name (lower case).
     */
    public static void playEffect(String name, Context context) {
        int id = context.getResources().getIdentifier("effect_" + name.toLowerCase(), "raw", context.getPackageName());
        // getIdentifier gives 0 for a missing resource, and then nothing plays.
        MediaPlayer effect = id == 0 ? null : MediaPlayer.create(context, id);
        if (effect == null)
            return;
        effect.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each effect has its own player, released when it finishes so that players do not
                // pile up.
                mp.release();
            }
        });
        effect.start();
    }
}
