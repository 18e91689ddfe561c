// Stand-in for the maker's engine (served by no registry): a looping tune from res/raw; none plays
// while music is off.
package com.jalreto.game.engine;

import android.content.Context;

public final class Music extends Sound {
    private int stream;
    private boolean playing;

    Music(Context context, int rawId) {
        super(context, rawId);
    }

    @Override
    public void play() {
        if (Game.getMusicEnable()) {
            stream = pool.play(id, 1, 1, 1, -1, 1);
            playing = true;
        }
    }

    public void stop() {
        pool.stop(stream);
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
