/*
 * Describes one unit as a multi-check group of chapter items, keeping an icon resource id beside
 * the title and logging the unit name and its items when created.
 */
package com.fenritec.school.adapter;

import com.fenritec.common.utils.ZDLog;
import com.thoughtbot.expandablecheckrecyclerview.models.MultiCheckExpandableGroup;

import java.util.List;

/**
 * Recyclerview 父级ViewHolder数据集
 */
public class UnitOfSchool extends MultiCheckExpandableGroup {

    private String mTag="MultiCheckGenre";
    private int iconResId;

    public UnitOfSchool(String UnitName, List<ChapterOfRecycleView> items, int iconResId) {
        super(UnitName, items);
        ZDLog.d(mTag, "UnitName =" + UnitName + "List<Artist> =" + items);
        this.iconResId = iconResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
