/*
 * View-model for an image-text layer: the "change_layer" flag makes the item reapply its
 * image-text parameters, and every other message is ignored.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public class VImgText extends VNode {
    @Override
    public void handleMessage(String operateType) {

    }

    @Override
    public void handleLayerMessage(String flag, TouchImageItem view) {
        if (flag.equals("change_layer")) {
            view.changeImgTextParams();
        }
    }
}
