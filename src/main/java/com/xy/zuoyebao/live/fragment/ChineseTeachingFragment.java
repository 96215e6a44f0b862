/*
 * Builds a two-page tabbed screen. onCreateView inflates the layout, initView finds the TabLayout
 * and ViewPager, and initData must run after it to fill them. The two
 * ChineseTeacherLiveItemFragment pages go into an FmPagerAdapter, and each tab then gets an image
 * view from getTabView.
 */
package com.xy.zuoyebao.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.live.adapter.FmPagerAdapter;

import java.util.ArrayList;

public class ChineseTeachingFragment extends Fragment{
    private ArrayList<Fragment> mFragments;
    private TabLayout mLiveTablayout;
    private ViewPager mLiveViewpager;
    private FmPagerAdapter pagerAdapter;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chineseteaching, container, false);
        initView(view);
        initData();
        return view;
    }


    /**
     * 初始化
     */
    private void initView(View view){
        mLiveTablayout = view.findViewById(R.id.livelist_tablayout);
        mLiveViewpager = view.findViewById(R.id.livelist_viewpager);
    }

    /**
     * 初始化控件和参数
     */
    private void initData() {
        int[] imageArray = new int[]{R.drawable.tabforeignlist1, R.drawable.tabforeignlist2};
        //碎片集合
        mFragments = new ArrayList<>();
        mFragments.add(new ChineseTeacherLiveItemFragment1());
        mFragments.add(new ChineseTeacherLiveItemFragment2());

        mLiveTablayout.addTab(mLiveTablayout.newTab());
        // Linking before the adapter is set means setAdapter rebuilds the tabs with one tab per
        // page, so getTabAt(0) and getTabAt(1) below exist.
        mLiveTablayout.setupWithViewPager(mLiveViewpager, false);

        // The child fragment manager makes both pages nested fragments owned by this one.
        pagerAdapter = new FmPagerAdapter(mFragments,getChildFragmentManager());
        mLiveViewpager.setAdapter(pagerAdapter);
        // 为每个标签设置图标和自定义视图
        for (int h = 0; h < 2; h++) {
            mLiveTablayout.getTabAt(h).setIcon(imageArray[h]);
            mLiveTablayout.getTabAt(h).setCustomView(getTabView(imageArray[h]));
        }
    }

    /**
     * Takes a drawable resource id, one of the imageArray values, and returns a newly inflated tab
     * item whose ImageView shows it. getActivity() must be non-null, which holds when it is called
     * from onCreateView.
     */
    public View getTabView(int currentPosition) {
        View v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.tabchangesizetabitem, null);
        ImageView main_tv = (ImageView) v.findViewById(R.id.main_tv);
        main_tv.setImageResource(currentPosition);
        return v;
    }
}
