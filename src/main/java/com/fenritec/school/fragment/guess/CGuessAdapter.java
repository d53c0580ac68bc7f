/*
 * Pages a flat list of strings into RecyclerView rows of ten. The row count is the item count
 * divided by ten and rounded up, and each bound row gets a copy of its slice plus a stored boolean
 * flag keyed "guess" followed by its one-based row number.
 */
package com.fenritec.school.fragment.guess;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.utils.ZDLog;

import java.util.ArrayList;
import java.util.List;

public class CGuessAdapter extends RecyclerView.Adapter<CGuessHolder> {
    List<String> items;

    public CGuessAdapter(List<String> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public CGuessHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new CGuessHolder(layoutInflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CGuessHolder holder, int position) {
        // The flag key is one-based, so row 0 reads "guess1" and row 2 reads "guess3".
        holder.setState(
                SPUtils.getInstance().getBoolean("guess" + (position + 1)),
                position
        );
        // Each row shows a page of up to 10 items
        List<String> subList = items.subList(position * 10, Math.min((position + 1) * 10, items.size()));
        // Passes a new list, so the holder never gets a view backed by the adapter's list.
        holder.bind(new ArrayList<>(subList));
    }

    @Override
    public int getItemCount() {
        ZDLog.d("CWordListAdapter", "CWordListAdapter =" + items.size());
        // Rounds up: 25 items give 25/10 + 1 = 3 rows, 20 give exactly 2, and an empty list gives
        // 0 rows.
        return items.size() % 10 == 0 ? items.size() / 10 : items.size() / 10 + 1;
    }

}
