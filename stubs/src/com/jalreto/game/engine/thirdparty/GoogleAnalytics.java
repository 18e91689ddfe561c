// Plain stand-in for the engine's analytics: events are written to the log, nothing is sent.
package com.jalreto.game.engine.thirdparty;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
    private GoogleAnalytics() {
    }

    public static void start(Context context) {
        Log.i("Analytics", "start");
    }

    public static void track(String event) {
        Log.i("Analytics", event);
    }

    public static void trackAndDispatch(String event) {
        Log.i("Analytics", event);
    }
}
