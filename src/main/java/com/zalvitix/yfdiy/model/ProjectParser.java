/*
 * Abstract parsing contract. Subclasses fill a Project and its pages, a Layout's template screen,
 * and an Album's template style for a given sheet. The first two methods may throw JSONException.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.model.node.Album;
import com.zalvitix.yfdiy.model.node.Layout;
import com.zalvitix.yfdiy.model.node.Project;

import org.json.JSONException;

public abstract class ProjectParser {
	public abstract void parseProject(Project project) throws JSONException;
	public abstract void parsePages(Project project) throws JSONException;
	public abstract void parseTemplateScreen(Layout layout);
	public abstract void parseTemplateStyle(Album album, int sheet);
}
