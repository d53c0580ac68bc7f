/*
 * Shows a single-column list of books backed by BookAdapter, set up once the fragment's view
 * exists in setupViews, with a back button that pops this screen off the navigation stack.
 */
package com.fenritec.school.fragment.pay;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

public class PurchaseBookFragment extends BaseFragment {
    BookAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_purchase_book;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        RecyclerView recyclerView = getView().findViewById(R.id.purchase_recycle);
        adapter = new BookAdapter();
        // A grid with a span count of 1 lays items out one per row, like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(adapter);
        getView().findViewById(R.id.purchase_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }
}
