/*
 * Declares how MObserver instances are registered, removed and sent action strings, with or
 * without a TouchImageItem.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.diyEntry.TouchImageItem;

public interface MSubject {
	public void registerObserver(MObserver mob);
	public void removeObserver(MObserver mob);
	public void removeAllObserver();
	public void notifyObervers(String action);
	public void notifyLayerObserver(String action, TouchImageItem tii);
}
