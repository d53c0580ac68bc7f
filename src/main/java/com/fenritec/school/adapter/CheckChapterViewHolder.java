/*
 * Shows one chapter row with a check mark and keeps the shared ChapterRecord selection in step
 * with clicks. Checking a chapter of a unit the record does not hold clears the record and starts
 * it over with that unit. The adapter supplies both names through setChapterName and itself
 * through setMainAdapter before any click uses them.
 */
package com.fenritec.school.adapter;

import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.school.R;
import com.fenritec.school.utils.ChapterRecord;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

public class CheckChapterViewHolder extends CheckableChildViewHolder {

    private CheckedTextView childCheckedTextView;
    private String chapterName;
    private RecyclerView.Adapter adapter;
    private String unitName;


    public CheckChapterViewHolder(View itemView) {
        super(itemView);
        childCheckedTextView = itemView.findViewById(R.id.list_item_multicheck_artist_name);

        childCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is toggled first, so isChecked below reports the state after the click.
                childCheckedTextView.toggle();
                if(ChapterRecord.INSTANCE.getUnit().contains(unitName)){
                    if(childCheckedTextView.isChecked()){
                        ChapterRecord.INSTANCE.putChapter(chapterName);
                    }else{
                        ChapterRecord.INSTANCE.removeChapter(chapterName);
                    }
                }else{
                    // A check from a unit the record lacks empties the record, stores this unit
                    // and chapter, then redraws the whole list so every row re-reads its checked
                    // state from the record.
                    if(childCheckedTextView.isChecked()){
                        ChapterRecord.INSTANCE.removeAll();
                        ChapterRecord.INSTANCE.putUnit(unitName);
                        ChapterRecord.INSTANCE.putChapter(chapterName);
                        if(adapter!= null){
                            adapter.notifyDataSetChanged();
                            // Used once and dropped; onBind hands the adapter back each time the
                            // row is bound again.
                            adapter = null;
                        }
                    }else{
                        ChapterRecord.INSTANCE.removeChapter(chapterName);
                    }
                }
            }
        });

    }

    @Override
    public Checkable getCheckable() {
        return childCheckedTextView;
    }

    /**
     * Must run before a click, because the listener reads both names, and unitName decides whether
     * a check joins the current selection or replaces it.
     */
    public void setChapterName(String name,String uName) {
        chapterName = name;
        unitName = uName;
        childCheckedTextView.setText(name);

    }

    public void setMainAdapter(RecyclerView.Adapter ad){
        this.adapter = ad;
    }
}
