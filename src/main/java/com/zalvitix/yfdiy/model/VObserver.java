/*
 * Callback that receives an action string with an untyped payload object.
 */
package com.zalvitix.yfdiy.model;

public interface VObserver {
	void update(String action, Object obj);
}
