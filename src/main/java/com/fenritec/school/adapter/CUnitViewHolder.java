package com.fenritec.school.adapter;

import android.view.View;
import android.widget.TextView;

import com.fenritec.school.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/** A unit's row in the course list; a tap opens or closes its chapters. */
public class CUnitViewHolder extends GroupViewHolder {
    private final TextView title;

    public CUnitViewHolder(View itemView) {
        super(itemView);
        // The title view of the row layout this holder is built from.
        title = itemView.findViewById(R.id.list_item_genre_name);
    }

    /**
     * Call on every bind, because the holder is reused for other units.
     */
    public void setUnitTitle(ExpandableGroup group) {
        title.setText(group.getTitle());
    }
}
