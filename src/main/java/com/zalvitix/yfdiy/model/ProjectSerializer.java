/*
 * Abstract contract that turns a whole Project into a string.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.model.node.Project;

public abstract class ProjectSerializer {
	public abstract String serialize(Project project);
}
