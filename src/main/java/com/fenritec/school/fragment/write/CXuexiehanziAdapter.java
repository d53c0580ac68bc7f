/*
 * Shows a list of strings in a RecyclerView, one row per string, using CXuexiehanziHolder for each
 * row's view. The adapter keeps the caller's list rather than copying it, so the row count always
 * follows that list's current size.
 */
package com.fenritec.school.fragment.write;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.ZDLog;

import java.util.ArrayList;
import java.util.List;

public class CXuexiehanziAdapter extends RecyclerView.Adapter<CXuexiehanziHolder> {
    List<String> items;

    public CXuexiehanziAdapter(List<String> items){
        this.items = items;
    }

    @NonNull
    @Override
    public CXuexiehanziHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The holder inflates its own layout, so the parent is passed only as the inflation
        // context and container.
        return new CXuexiehanziHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CXuexiehanziHolder holder, int position) {
        /**
         * (显示单个元素)自定义元素的ViewHolder重写bind
         */
        ArrayList<String> arrayList = new ArrayList<String>();
        // Each bind builds a fresh one-element list holding only this row's string, and passes the
        // row position along with it.
        arrayList.add(items.get(position));
        holder.bind(arrayList, position);
    }

    @Override
    public int getItemCount() {
        /**
         * 声明元素有多少个
         */
        ZDLog.d("CWordListAdapter","CWordListAdapter ="+ items.size());
        // Logs the size on every call; RecyclerView calls this often, so the log fires repeatedly.
        return items.size();
    }
}
