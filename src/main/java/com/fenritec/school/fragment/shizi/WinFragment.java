/*
 * Shows the passed level's score from the activity-scoped MyViewModel, then zeroes the right,
 * wrong and question counters so the next level starts fresh. The next-level button returns to the
 * guessList destination.
 */
package com.fenritec.school.fragment.shizi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;
import com.fenritec.school.databinding.FragmentWinBinding;

/**
 * 识字闯关成功：显示本关答对、答错数，下一关回到关卡列表。
 */
public class WinFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shared with the other fragments of this activity, which is where the counters read below
        // were set.
        MyViewModel myViewModel = new ViewModelProvider(getActivity()).get(MyViewModel.class);
        FragmentWinBinding fragmentWinBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_win, container, false);
        fragmentWinBinding.setData(myViewModel);
        fragmentWinBinding.setLifecycleOwner(getActivity());
        // Read before the reset below: 5 right and 1 wrong shows 答对5题，答错1题; after the reset the
        // counters are zeroed.
        fragmentWinBinding.winScore.setText("答对" + myViewModel.getRightNum().getValue() + "题，答错" + myViewModel.getWrongNum().getValue() + "题");
        // 本关结束，计数清零，下一轮从第一题开始
        myViewModel.getRightNum().setValue(0);
        myViewModel.getWrongNum().setValue(0);
        myViewModel.getNumber().setValue(0);
        // With inclusive false, every destination above guessList is removed and guessList itself
        // stays on top.
        fragmentWinBinding.nextLevel.setOnClickListener(v -> Navigation.findNavController(v).popBackStack(R.id.guessList, false));
        return fragmentWinBinding.getRoot();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_win;
    }
}
