/*
 * Pager adapter over a list of fragments supplied by the caller; it keeps that list reference, so
 * later changes to the list change what getCount and getItem report.
 */
package com.xy.zuoyebao.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的碎片适配器：第 i 页就是列表中的第 i 个碎片。标签用自定义视图，没有标题。
 */
public class FmPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public FmPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, while getItem assumes a non-null list and an in-range
        // position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
