/*
 * Holds an agent id, a project uid, an autocolor integer, a nick name and a project name in a
 * Serializable bean with plain getters and setters. toString lists every field with its value.
 */
package com.zalvitix.yfdiy.entry;

import java.io.Serializable;

public class AgentSubmitProjectEntry implements Serializable {
	private String agent_id;
	private String projectUid;
	/**
	 * As an int, autocolor reads 0 when it was never set.
	 */
	private int autocolor;
	private String nick_name;
	private String project_name;

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getProjectUid() {
		return projectUid;
	}

	public void setProjectUid(String projectUid) {
		this.projectUid = projectUid;
	}

	public int getAutocolor() {
		return autocolor;
	}

	public void setAutocolor(int autocolor) {
		this.autocolor = autocolor;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	@Override
	public String toString() {
		return "AgentSubmitProjectEntry{" +
				"agent_id='" + agent_id + '\'' +
				", projectUid='" + projectUid + '\'' +
				", autocolor=" + autocolor +
				", nick_name='" + nick_name + '\'' +
				", project_name='" + project_name + '\'' +
				'}';
	}
}
