/*
 * Lets a ViewPager sit inside another horizontally scrolling parent by deciding, on each touch,
 * which of the two handles horizontal drags. On each press it stops the parent from intercepting.
 * On each move it gives the gesture back only when the user drags outward past the first or last
 * page by more than 50 pixels.
 */
package com.xy.zuoyebao.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager
{

    /**
     * X position of the last ACTION_DOWN; each move measures its drag distance from here.
     */
    private float x1;

    public ChildViewPager(@NonNull Context context)
    {
        super(context);
    }

    public ChildViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                x1 = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = getCurrentItem();
                float x2 = ev.getX();
                if (index == 0)
                {
                    // Rightward drag on the first page: down at 100 and move at 160 gives 60 > 50,
                    // so the parent may take over, while a move at 140 keeps the gesture here.
                    if (x2 - x1 > 50)
                    {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    else
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                else if (index == getAdapter().getCount() - 1)
                {
                    // Mirror case on the last page, for leftward drags. With a single page the
                    // first-page branch is checked first, so only rightward drags release.
                    if (x1 - x2 > 50)
                    {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    else
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                else
                {
                    // Middle pages always keep the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Runs after any decision, so the pager still receives and scrolls with every event.
        return super.dispatchTouchEvent(ev);
    }
}
