/*
 * Mutable holder for a named group of plans, with a selected flag that starts true.
 */
package com.quavatra.dailyplan.model;

import java.util.ArrayList;

public class GroupSchsModel {

    /**
     * New groups count as selected until setSelected(false).
     */
    public boolean selected = true;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String groupName, groupId;
    /**
     * Starts empty so addScheme works without setSchemes; setSchemes installs the caller's list
     * object itself, and addScheme then appends to it.
     */
    public ArrayList<SchemPlanModel> schemes = new ArrayList<SchemPlanModel>();

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public ArrayList<SchemPlanModel> getSchemes() {
        return schemes;
    }

    public String getGroupId() {
        return this.groupId;
    }
    public void setSchemes(ArrayList<SchemPlanModel> schemes) {
        this.schemes = schemes;
    }

    public void addScheme(SchemPlanModel schemPlanModel){
        schemes.add(schemPlanModel);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
