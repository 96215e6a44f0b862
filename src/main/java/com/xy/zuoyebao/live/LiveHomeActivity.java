/*
 * Hosts two lesson fragments in a tabbed pager beneath a header showing the user's avatar,
 * nickname and point count. onCreate binds views first because the tab setup in initData uses the
 * TabLayout and ViewPager fields set by initView. The header reads the application-wide user
 * object. Each tab shows an icon through a custom inflated view. Click handlers close the screen
 * or open YunshuActivity, and beginWait/endWait show or hide a waiting overlay.
 */
package com.xy.zuoyebao.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;
import com.xy.zuoyebao.live.adapter.FmPagerAdapter;
import com.xy.zuoyebao.live.fragment.ChineseTeachingFragment;
import com.xy.zuoyebao.live.fragment.ForeignLessonFragment;
import com.xy.zuoyebao.main.DataApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveHomeActivity extends AppCompatActivity
{
    private TabLayout mLiveTablayout;
    private ViewPager mLiveViewpager;
    private FmPagerAdapter pagerAdapter;
    private RelativeLayout waitView;
    private ArrayList<Fragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_home);
        initView();
        initHeader();
        initData();
    }

    private void initView()
    {
        waitView = findViewById(R.id.waitView);

        mLiveTablayout = (TabLayout) findViewById(R.id.live_tablayout);
        mLiveViewpager = (ViewPager) findViewById(R.id.live_viewpager);
    }

    private void initHeader()
    {
        // May be null; each branch below checks this and falls back to the default avatar or empty
        // text.
        JSONObject user2 = ((DataApplication) getApplication()).getUser_2();
        DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        final CircleImageView faceImg = findViewById(R.id.faceImg);
        final TextView nameLab = findViewById(R.id.nameLab);
        final TextView pointrecordLab = findViewById(R.id.pointrecordLab);
        // One try covers all three views, so a JSONException stops the remaining assignments and
        // only prints the trace.
        try
        {

            if (faceImg != null)
            {
                if (user2 != null && user2.has("ossHead") && !user2.isNull("ossHead"))
                {
                    String image2 = user2.getString("ossHead");
                    ImageLoader.getInstance().displayImage(image2, faceImg, headerOptions, null);
                }
                else
                {

                    faceImg.setImageResource(R.mipmap.head);
                }
            }
            if (nameLab != null)
            {
                if (user2 != null && user2.has("nickName") && !user2.isNull("nickName"))
                {
                    nameLab.setText(user2.getString("nickName"));
                }
                else
                {
                    nameLab.setText("");
                }
            }
            if (pointrecordLab != null)
            {
                // A pointrecord key whose value is JSON null, or is not a number, passes this
                // check but makes getInt throw, which lands in the catch below.
                if (user2 != null && user2.has("pointrecord"))
                {
                    pointrecordLab.setText(String.valueOf(user2.getInt("pointrecord")));
                }
                else
                {
                    pointrecordLab.setText("");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void initData()
    {
        //TabLayout
        int[] images2 = new int[]{R.drawable.tabforeign, R.drawable.tabchinese};
        // List order fixes tab order: position 0 is the foreign-lesson page and position 1 the
        // Chinese-teaching page, matching images2.
        mFragments = new ArrayList<>();
        mFragments.add(new ForeignLessonFragment());
        mFragments.add(new ChineseTeachingFragment());
        mLiveTablayout.addTab(mLiveTablayout.newTab());
        // Passing false means the tabs are not refreshed when the adapter's content changes later.
        mLiveTablayout.setupWithViewPager(mLiveViewpager, false);
        pagerAdapter = new FmPagerAdapter(mFragments, getSupportFragmentManager());
        mLiveViewpager.setAdapter(pagerAdapter);
        // The bound 2 assumes images2 and the tab list both hold exactly two entries; changing the
        // page count means changing all three together.
        for (int i = 0; i < 2; i++)
        {
            mLiveTablayout.getTabAt(i).setIcon(images2[i]);
            // The custom view draws the icon itself through getTabView.
            mLiveTablayout.getTabAt(i).setCustomView(getTabView(images2[i]));
        }
    }

    public View getTabView(int image)
    {
        // Inflated with no parent, so the tab supplies its own layout params.
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabchangesizetab, null);
        ImageView tv = v.findViewById(R.id.main_tv);
        tv.setImageResource(image);
        return v;
    }

    public void beginWait()
    {
        // Looks the overlay up again instead of relying on the field; bringToFront places it above
        // the pager and header so it covers them.
        waitView = findViewById(R.id.waitView);
        if (waitView != null)
        {
            waitView.bringToFront();
            waitView.setVisibility(View.VISIBLE);
        }
    }

    public void endWait()
    {
        // Does nothing if the layout has no overlay.
        if (waitView != null)
        {
            waitView.setVisibility(View.GONE);
        }
    }

    public void showMenu(View view)
    {

    }

    public void donothing(View view)
    {

    }

    public void livetohome(View v)
    {
        // Closes this screen, returning to whatever activity started it.
        finish();
    }

    public void yunshu(View v)
    {
        startActivity(new Intent(this, YunshuActivity.class));
    }

}
