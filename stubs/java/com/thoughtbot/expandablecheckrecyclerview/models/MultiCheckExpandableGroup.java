/* Stand-in for thoughtbot's MultiCheckExpandableGroup (expandablecheckrecyclerview is not served by
 * any Maven registry): any number of the group's children can be checked at once. */
package com.thoughtbot.expandablecheckrecyclerview.models;

import java.util.List;

public class MultiCheckExpandableGroup extends CheckedExpandableGroup {
    public MultiCheckExpandableGroup(String title, List<?> items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int childIndex, boolean isChecked) {
        setChildChecked(childIndex, isChecked);
    }
}
