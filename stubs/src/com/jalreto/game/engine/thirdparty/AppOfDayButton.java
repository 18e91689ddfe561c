// Plain stand-in for the engine's "app of the day" promotion: an unseen button that opens the more
// games screen when tapped.
package com.jalreto.game.engine.thirdparty;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.mmusia.MMUSIA;

public class AppOfDayButton extends Button {
    public AppOfDayButton(int x, int y, int w, int h) {
        setX(x);
        setY(y);
        setW(w);
        setH(h);
    }

    @Override
    public void onAction() {
        super.onAction();
        if (onClick) {
            MMUSIA.launch(Game.getContext(), 0);
        }
    }
}
