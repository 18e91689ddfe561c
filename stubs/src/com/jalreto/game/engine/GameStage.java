// Stand-in for the maker's engine (served by no registry): one screen of the game.
package com.jalreto.game.engine;

public abstract class GameStage {
    boolean initialized;

    public void onInitialize() {
    }

    public void onEnter() {
    }

    public void onAction() {
    }

    public void onRender() {
    }

    public void onBackButton() {
    }

    public void onCall(int id) {
    }

    /** Whether the stage is entered again when the activity resumes. */
    public boolean enterOnResume() {
        return true;
    }

    /** Runs onCall(id) on the main thread once the frame in progress is over. */
    public void call(final int id) {
        Game.activity.post(() -> onCall(id));
    }
}
