// Stand-in for the maker's engine (served by no registry): a short sound from res/raw, silent while
// sound is off.
package com.jalreto.game.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound {
    static final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    final int id;

    Sound(Context context, int rawId) {
        id = pool.load(context, rawId, 1);
    }

    public void play() {
        if (Game.getSoundEnable()) {
            pool.play(id, 1, 1, 1, 0, 1);
        }
    }
}
