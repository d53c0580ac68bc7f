/* Stand-in for thoughtbot's CheckedExpandableGroup (expandablecheckrecyclerview is not served by any
 * Maven registry): an ExpandableGroup that keeps a checked state for each child; subclasses decide
 * what a click on a child does to it. */
package com.thoughtbot.expandablecheckrecyclerview.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Collections;
import java.util.List;

public abstract class CheckedExpandableGroup extends ExpandableGroup<Object> {
    private final boolean[] checked;

    /** Any item type; getItems() is a read-only view of `items`. */
    public CheckedExpandableGroup(String title, List<?> items) {
        super(title, Collections.unmodifiableList(items));
        checked = new boolean[getItemCount()];
    }

    public boolean isChildChecked(int childIndex) {
        return checked[childIndex];
    }

    protected void setChildChecked(int childIndex, boolean isChecked) {
        checked[childIndex] = isChecked;
    }

    /** The child's checkable was toggled to `isChecked` by a click. */
    public abstract void onChildClicked(int childIndex, boolean isChecked);
}
