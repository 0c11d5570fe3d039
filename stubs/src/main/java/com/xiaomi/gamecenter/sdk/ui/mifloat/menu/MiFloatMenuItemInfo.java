// Stand-in for the game-centre SDK's floating-menu item: only its id is read.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

public class MiFloatMenuItemInfo {
    private final String id;

    public MiFloatMenuItemInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
