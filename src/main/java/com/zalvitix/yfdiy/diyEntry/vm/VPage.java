/*
 * Page view-model set up by Workspace.initImageView between a Page and its TouchImageView. A
 * "release_memory" message empties the view and undoes every link between model, view-model and
 * view. Layer flags remove, add, raise or lower a child item on the page view.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;
import com.zalvitix.yfdiy.model.VObserver;
import com.zalvitix.yfdiy.view.TouchImageView;

public class VPage extends VNode {
    @Override
    public void handleMessage(String operateType) {
        // The view and its node are read before setNode and setViewEntry clear them, so those two
        // calls must come last. After release, this object holds neither node nor view.
        if (operateType.equals("release_memory")) {
            TouchImageView v = (TouchImageView) getViewEntry();
            // 删除画布上所有子控件
            v.removeAllItem();
            // 处理订阅关系
            v.removeObserver((VObserver) v.getvNode().getNode());
            // 解除M与V的绑定关系
            v.setvNode(null);
            // 解除M与VM的绑定关系
            setNode(null);
            // 解除VM与V的绑定关系
            setViewEntry(null);
        }
    }

    @Override
    public void handleLayerMessage(String flag, TouchImageItem view) {
        // Flags are matched exactly and are case-sensitive, so "ADD_LAYER" must be sent in upper
        // case while the other flags are lower case.
        if (flag.equals("remove_layer")) {
            TouchImageView parentView = (TouchImageView) getViewEntry();
            parentView.removeLayer(view);
        }
        if (flag.equals("ADD_LAYER")) {
            TouchImageView parentView = (TouchImageView) getViewEntry();
            parentView.addLayer(view);
        }
        if (flag.equals("up_layer")) {
            TouchImageView parentView = (TouchImageView) getViewEntry();
            parentView.upLayer(view);
        }
        if (flag.equals("down_layer")) {
            TouchImageView parentView = (TouchImageView) getViewEntry();
            parentView.downLayer(view);
        }
    }
}
