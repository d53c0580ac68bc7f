/* Stand-in for thoughtbot's CheckableChildRecyclerViewAdapter (expandablecheckrecyclerview is not
 * served by any Maven registry). The adapter's items are a flat list: each group row, followed by
 * its children while the group is expanded (groups start collapsed). A click on a group row toggles
 * it; a click on a child row records the new checked state in its group and rebinds the row. */
package com.thoughtbot.expandablecheckrecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Unlike thoughtbot's adapter, this stub has no onSaveInstanceState or onRestoreInstanceState, so
 * which groups are expanded is kept only in this instance and starts collapsed again when the
 * adapter is recreated.
 */
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CHILD_VIEW_TYPE = 1;
    private static final int GROUP_VIEW_TYPE = 2;

    private final List<? extends CheckedExpandableGroup> groups;
    private final boolean[] expanded;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup<?> group);

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition,
                                                    CheckedExpandableGroup group, int childIndex);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < groups.size(); g++) count += 1 + visibleChildren(g);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? GROUP_VIEW_TYPE : CHILD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP_VIEW_TYPE) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this::toggleGroup);
            return holder;
        }
        CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        holder.setOnChildCheckedListener(this::onChildCheckChanged);
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        CheckedExpandableGroup group = groups.get(at[0]);
        if (at[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (expanded[at[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            CCVH childHolder = (CCVH) holder;
            childHolder.onBindViewHolder(position, group.isChildChecked(at[1]));
            onBindCheckChildViewHolder(childHolder, position, group, at[1]);
        }
    }

    /**
     * Private in this stub, unlike the public toggleGroup of thoughtbot's adapter, so a group
     * expands or collapses only through a click on its row.
     */
    private boolean toggleGroup(int flatPosition) {
        int group = locate(flatPosition)[0];
        int children = groups.get(group).getItemCount();
        expanded[group] = !expanded[group];
        if (expanded[group]) {
            notifyItemRangeInserted(flatPosition + 1, children);
        } else {
            notifyItemRangeRemoved(flatPosition + 1, children);
        }
        return expanded[group];
    }

    private void onChildCheckChanged(View view, boolean checked, int flatPosition) {
        int[] at = locate(flatPosition);
        if (at[1] < 0) return;
        groups.get(at[0]).onChildClicked(at[1], checked);
        notifyItemChanged(flatPosition);
    }

    private int visibleChildren(int group) {
        return expanded[group] ? groups.get(group).getItemCount() : 0;
    }

    /** {group index, child index} of a flat position; the child index is -1 for a group row. */
    private int[] locate(int flatPosition) {
        int rest = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (rest == 0) return new int[] {g, -1};
            rest--;
            int children = visibleChildren(g);
            if (rest < children) return new int[] {g, rest};
            rest -= children;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }
}
