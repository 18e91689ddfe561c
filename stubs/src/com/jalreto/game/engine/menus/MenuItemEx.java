// Stand-in for the engine's options menu item wrapper.
package com.jalreto.game.engine.menus;

import android.view.MenuItem;

public final class MenuItemEx {
    private final MenuItem item;

    public MenuItemEx(MenuItem item) {
        this.item = item;
    }

    public MenuItemEx setIcon(int icon) {
        item.setIcon(icon);
        return this;
    }

    public int getItemId() {
        return item.getItemId();
    }
}
