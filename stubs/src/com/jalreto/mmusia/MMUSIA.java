// Plain stand-in for the maker's cross-promotion SDK (served by no registry): opens a plain more
// games screen.
package com.jalreto.mmusia;

import android.content.Context;
import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public final class MMUSIA {
    public static String language, suffix;

    public void Init(Context context, String language, String suffix) {
        MMUSIA.language = language;
        MMUSIA.suffix = suffix;
    }

    public static void launch(Context context, int id) {
        context.startActivity(new Intent(context, MMUSIAMoreGamesActivity.class));
    }

    public static void launchBeforeExit(Context context, int id) {
        launch(context, id);
    }
}
