/*
 * Lists the current grade part's words that are studied and still visible, as large tappable text
 * views read from the activity-scoped WordsReviewViewModel. Tapping a word clears its visibility
 * and stores it; the store reposts the list, and the observer rebuilds the rows without that word.
 */
package com.fenritec.school.fragment.words;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

/**
 * 复习生字：列出本部分已学且未复习的字，点一个字即标记为已复习。
 */
public class WordsReviewFragment extends BaseFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_words_review;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        WordsReviewViewModel viewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()))
                .get(WordsReviewViewModel.class);
        LinearLayout list = getView().findViewById(R.id.review_list);
        // The part comes from the SPUtils key grade; the view model caches one LiveData per part,
        // so coming back to this screen reuses it.
        viewModel.getWords(SPUtils.getInstance().getString("grade")).observe(getViewLifecycleOwner(), words -> {
            // Each post rebuilds every row, so clearing first avoids showing words twice.
            list.removeAllViews();
            for (Word word : words) {
                if (!word.isStudied() || !word.isVisibility()) continue;
                TextView item = new TextView(getContext());
                item.setTextSize(28);
                item.setPadding(24, 12, 24, 12);
                item.setText(word.getName());
                item.setOnClickListener(v -> {
                    // Changes the Word from the current list; updateWords then writes it and
                    // reposts, which runs this observer again.
                    word.setVisibility(false);
                    viewModel.updateWords(word);
                });
                list.addView(item);
            }
        });
        getView().findViewById(R.id.review_back).setOnClickListener(v -> Navigation.findNavController(v).popBackStack());
    }
}
