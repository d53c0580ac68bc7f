/*
 * Gives a ViewPager2 its pages from the fragment list passed in, so page n is entry n of that list
 * and the page count is the list's size.
 */
package com.fenritec.school.fragment.lianzi.UnitLevel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** The unit pages of the lianzi screen, one fragment a page. */
public class UnitAdapter extends FragmentStateAdapter {
    /**
     * Kept as the caller's list itself, so the caller must fill it before the pager first asks for
     * pages.
     */
    private final List<Fragment> fragments;

    public UnitAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
