/*
 * Builds an expandable list whose groups are units and whose children are checkable chapter rows.
 * Group rows get their title through CUnitViewHolder. Chapter rows take their names from
 * ChapterOfRecycleView items and their checked state from ChapterRecord's chapter list. Each
 * chapter holder also receives this adapter, so that a click can redraw the whole list.
 */
package com.fenritec.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenritec.school.R;
import com.fenritec.school.utils.ChapterRecord;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * 主列表适配器
 * <p>
 *
 * G：CUnitViewHolder 类（自定义）
 *   用户传入  UnitOfSchool extends MultiCheckExpandableGroup extends CheckedExpandableGroup extends ExpandableGroup<ChapterOfRecycleView>
 *   (自定义 extends MultiCheckExpandableGroup)
 *
 * C：用户传入 CheckChapterViewHolder
 *              用户传入 ChapterOfRecycleView 对于 ExpandableGroup<ChapterOfRecycleView>
 */

public class MainShoolAdapter extends CheckableChildRecyclerViewAdapter<CUnitViewHolder, CheckChapterViewHolder> {

    /**
     * The units become the groups of the list, and their items become its children.
     */
    public MainShoolAdapter(List<UnitOfSchool> groups) {
        super(groups);
    }

    @Override
    public CheckChapterViewHolder onCreateCheckChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_multicheck_artist, parent, false);
        return new CheckChapterViewHolder(view);
    }

    @Override
    public void onBindCheckChildViewHolder(CheckChapterViewHolder holder, int position, CheckedExpandableGroup group, int childIndex) {
        // The cast holds only while every group's items are ChapterOfRecycleView, which
        // UnitOfSchool's constructor enforces by its parameter type.
        ChapterOfRecycleView chapterOfRecycleView = (ChapterOfRecycleView) group.getItems().get(childIndex);
        holder.setChapterName(chapterOfRecycleView.getChapterName(),chapterOfRecycleView.getUnitName());
        holder.setMainAdapter(this);
        // Checked state is looked up by chapter name alone, so two chapters with the same name in
        // different units show the same mark; the record, not the library's own check state,
        // decides.
        boolean isChecked = ChapterRecord.INSTANCE.getChapters().contains(chapterOfRecycleView.getChapterName());
        holder.getCheckable().setChecked(isChecked);
    }

    @Override
    public CUnitViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_genre, parent, false);
        return new CUnitViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(CUnitViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setUnitTitle(group);
    }
}
