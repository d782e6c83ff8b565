/*
 * View-model for a background layer: the "change_layer" flag makes the item reapply its
 * background-layer parameters, and every other message is ignored.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public class VBackgroundLayer extends VNode {
    @Override
    public void handleMessage(String operateType) {

    }

    @Override
    public void handleLayerMessage(String flag, TouchImageItem view) {
        if (flag.equals("change_layer")) {
            view.changeBackgroundLayerParams();
        }
    }
}
