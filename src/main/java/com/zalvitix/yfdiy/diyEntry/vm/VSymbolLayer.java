/*
 * View-model for a symbol layer; both handlers ignore every message, so nothing changes.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public class VSymbolLayer extends VNode {
    @Override
    public void handleMessage(String operateType) {

    }

    @Override
    public void handleLayerMessage(String flag, TouchImageItem view) {

    }
}
