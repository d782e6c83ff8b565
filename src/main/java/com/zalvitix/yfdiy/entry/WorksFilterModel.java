/*
 * Pairs a LocalProject with a selection flag so a list of works can track which entries are
 * picked; the no-argument constructor leaves the flag false and the project null.
 */
package com.zalvitix.yfdiy.entry;

import com.zalvitix.yfdiy.diyEntry.LocalProject;

public class WorksFilterModel {

    private  boolean isSelected;

    private LocalProject localProject;


    public WorksFilterModel() {
    }

    public WorksFilterModel(boolean isSelected, LocalProject localProject) {
        this.isSelected = isSelected;
        this.localProject = localProject;

    }



    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public LocalProject getLocalProject() {
        return localProject;
    }

    public void setLocalProject(LocalProject localProject) {
        this.localProject = localProject;
    }
}
