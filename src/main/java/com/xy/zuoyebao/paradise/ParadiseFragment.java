/*
 * Fragment with two entry points: it inflates fragment_paradise, wires the book city and racing
 * views to start BookCityActivity and RachingActivity, and stores the host as a MainActivity in
 * the inherited activity field.
 */
package com.xy.zuoyebao.paradise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xy.zuoyebao.R;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.ParentFragment;
import com.xy.zuoyebao.paradise.bookcity.BookCityActivity;
import com.xy.zuoyebao.ranking.RachingActivity;

public class ParadiseFragment extends ParentFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_paradise, container, false);
        // The cast assumes a MainActivity host; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        v.findViewById(R.id.paradise_bookcity).setOnClickListener(view -> gotoBookCity());
        v.findViewById(R.id.paradise_racing).setOnClickListener(view -> gotoRacing());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void gotoBookCity(){
        startActivity(new Intent(getActivity(), BookCityActivity.class));
    }

    public void gotoRacing(){
        startActivity(new Intent(getActivity(), RachingActivity.class));
    }
}
