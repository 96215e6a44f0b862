/*
 * Second page fragment; it inflates the same foreignlessonliveitem_fragmentlayout as
 * ChineseTeacherLiveItemFragment1 and uses none of the inherited time helpers.
 */
package com.xy.zuoyebao.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xy.zuoyebao.R;

public class ChineseTeacherLiveItemFragment2 extends BaseTimeFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.foreignlessonliveitem_fragmentlayout,container,false);
    }
}
