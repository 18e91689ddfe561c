// Stand-in for the maker's engine (served by no registry): the registered stages, numbered from 1 in
// registration order, and the change from one to another at the start of a frame.
package com.jalreto.game.engine;

import java.util.ArrayList;

public final class StageManager {
    static final ArrayList<GameStage> stages = new ArrayList<>();
    static GameStage current;
    private static int currentNumber, pending;

    private StageManager() {
    }

    static void clear() {
        stages.clear();
        current = null;
        currentNumber = pending = 0;
    }

    static void setStage(int stage) {
        pending = stage;
    }

    static boolean pending() {
        return pending != 0;
    }

    static void apply() {
        if (pending == 0) {
            return;
        }
        currentNumber = pending;
        pending = 0;
        current = stages.get(currentNumber - 1);
        if (!current.initialized) {
            current.initialized = true;
            current.onInitialize();
        }
        current.onEnter();
    }

    /** The number of the current stage, 1 for the first registered. */
    public static int getStage() {
        return currentNumber;
    }

    /** The registered stage counted from 0. */
    public static GameStage getStage(int index) {
        return stages.get(index);
    }
}
