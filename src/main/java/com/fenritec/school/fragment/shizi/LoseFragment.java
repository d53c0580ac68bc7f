/*
 * Shows the failed level's score from the activity-scoped MyViewModel, then zeroes the right,
 * wrong and question counters so a retried level starts fresh. The replay button pops this screen
 * off the navigation stack.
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
import com.fenritec.school.databinding.FragmentLoseBinding;

/**
 * 识字闯关失败：显示本关答对、答错数，再玩一次回到本关。
 */
public class LoseFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so it is the same instance that other fragments of this activity
        // filled; a fragment-scoped one would start with its own counters.
        MyViewModel myViewModel = new ViewModelProvider(getActivity()).get(MyViewModel.class);
        FragmentLoseBinding fragmentLoseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_lose, container, false);
        fragmentLoseBinding.setData(myViewModel);
        fragmentLoseBinding.setLifecycleOwner(getActivity());
        // Built before the reset below: with 3 right and 2 wrong it reads 答对3题，答错2题, whereas
        // reading after the reset would show the zeroed counters.
        fragmentLoseBinding.loseScore.setText("答对" + myViewModel.getRightNum().getValue() + "题，答错" + myViewModel.getWrongNum().getValue() + "题");
        // 本关结束，计数清零，再玩一次从第一题开始
        myViewModel.getRightNum().setValue(0);
        myViewModel.getWrongNum().setValue(0);
        myViewModel.getNumber().setValue(0);
        // Pops one entry, returning to the destination below this screen.
        fragmentLoseBinding.replay.setOnClickListener(v -> Navigation.findNavController(v).popBackStack());
        return fragmentLoseBinding.getRoot();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_lose;
    }
}
