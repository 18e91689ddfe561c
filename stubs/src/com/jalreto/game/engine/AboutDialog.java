// Stand-in for the engine's about box: the app's name and version.
package com.jalreto.game.engine;

import android.app.AlertDialog;
import android.content.pm.PackageManager;

public final class AboutDialog {
    private AboutDialog() {
    }

    /** Shown only when force is true. */
    public static void show(boolean force) {
        if (!force) {
            return;
        }
        String version;
        try {
            version = Game.activity.getPackageManager().getPackageInfo(Game.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(Game.activity).setTitle(Game.activity.getApplicationInfo().loadLabel(Game.activity.getPackageManager()))
                .setMessage(version).setPositiveButton(android.R.string.ok, null).show();
    }
}
