/*
 * View-model for this layer type; both handlers ignore every message, so nothing changes.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public class VFregroundLayer extends VNode {
    @Override
    public void handleMessage(String operateType) {

    }

    @Override
    public void handleLayerMessage(String flag, TouchImageItem view) {

    }
}
