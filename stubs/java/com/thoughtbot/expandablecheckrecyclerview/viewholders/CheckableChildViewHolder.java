/* Stand-in for thoughtbot's CheckableChildViewHolder (expandablecheckrecyclerview is not served by
 * any Maven registry): a child row with a Checkable; a click on the row toggles it and tells the
 * adapter. The row listener is set here, before a subclass's constructor can set its own. */
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public interface OnChildCheckedListener {
        void onChildCheckChanged(View view, boolean checked, int flatPosition);
    }

    private OnChildCheckedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public abstract Checkable getCheckable();

    public void setOnChildCheckedListener(OnChildCheckedListener listener) {
        this.listener = listener;
    }

    /** Shows the checked state the group holds for this child. */
    public void onBindViewHolder(int flatPosition, boolean checked) {
        getCheckable().setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        checkable.toggle();
        int position = getBindingAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onChildCheckChanged(v, checkable.isChecked(), position);
        }
    }
}
