// Stand-in for the maker's engine (served by no registry): the application that registers the stages.
package com.jalreto.game.engine;

import android.app.Application;

public abstract class GameApplication extends Application {

    /** Called by each new GameActivity, after the parameters apply: registers the stages. */
    public abstract void onEngineInitialize();

    public abstract AppParameters onCreateParameters();

    public abstract AdLayout onCreateAdBanner();

    public void addStage(Class<? extends GameStage> stage) {
        try {
            StageManager.stages.add(stage.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setFirstStage(int stage) {
        StageManager.setStage(stage);
    }
}
