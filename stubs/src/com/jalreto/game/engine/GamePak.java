// Stand-in for the maker's engine (served by no registry): numbered data files of the asset pack.
package com.jalreto.game.engine;

import java.io.IOException;

public final class GamePak {
    private GamePak() {
    }

    /** Opens data file n, pak/n.bin in the assets. */
    public static InputStreamEx getStreamEx(int n) throws IOException {
        return new InputStreamEx(Game.activity.getAssets().open("pak/" + n + ".bin"));
    }
}
