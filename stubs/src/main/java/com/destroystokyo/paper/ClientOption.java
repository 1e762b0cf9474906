// Stand-in for Paper 1.20.4's com.destroystokyo.paper.ClientOption: only the members this plug-in calls.
package com.destroystokyo.paper;

import org.bukkit.inventory.MainHand;

public final class ClientOption<T> {
    public static final ClientOption<MainHand> MAIN_HAND = new ClientOption<>(MainHand.class);

    private final Class<T> mType;

    private ClientOption(Class<T> type) {
        mType = type;
    }

    public Class<T> getType() {
        return mType;
    }
}
