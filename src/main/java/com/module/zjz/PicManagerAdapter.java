/*
 * ViewPager2 asks this adapter for its page count and for the fragment at each position, and both
 * answers come from the list passed in, which the adapter keeps by reference.
 */
package com.module.zjz;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Serves the pages of ZjzSaveActivity's ViewPager2 from a fixed list of fragments, in list order.
 */
public class PicManagerAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments;

    public PicManagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                             ArrayList<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the list's own instance for this position, so the fragment the caller built
        // is the one shown.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }
}
