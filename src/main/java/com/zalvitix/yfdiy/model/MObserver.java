/*
 * Callback contract for receiving action strings, optionally alongside a layer item.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public interface MObserver {
	public void handleLayerMessage(String action, TouchImageItem tii);
	public void handleMessage(String action);
}
