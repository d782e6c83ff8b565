/*
 * Declares registration, removal and notification of VObserver instances with an action and
 * payload.
 */
package com.zalvitix.yfdiy.model;

public interface VSubject {
	public void registerObserver(VObserver vob);
	public void removeObserver(VObserver vob);
	public void notifyObervers(String action, Object obj);
}
