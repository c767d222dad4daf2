// Stand-in for StarrySky (com.lzx.starrysky): entry point to the one shared player.
package com.lzx.starrysky;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {
    private static final PlayerControl PLAYER = new PlayerControl();

    /**
     * Needs no StarrySky.init first, unlike StarrySky.
     */
    public static PlayerControl with() {
        return PLAYER;
    }
}
