/*
 * Base of the view-models, pairing one model Node with one view object; as an MObserver,
 * subclasses receive model messages through the overridden handlers.
 */
package com.zalvitix.yfdiy.diyEntry.vm;

import com.zalvitix.yfdiy.model.MObserver;
import com.zalvitix.yfdiy.model.node.Node;

public abstract class VNode implements MObserver {
    protected Node node;
    /**
     * Typed as Object, so subclasses cast it; VPage expects a TouchImageView here.
     */
    protected Object viewEntry;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public Object getViewEntry() {
        return viewEntry;
    }

    public void setViewEntry(Object viewEntry) {
        this.viewEntry = viewEntry;
    }
}
