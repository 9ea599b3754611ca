/* Stand-in for the helper library com.zcx.helper: a RecyclerView that shows all its rows inside a scrolling parent. */
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class AppAdaptRecycler extends RecyclerView {

    public AppAdaptRecycler(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public AppAdaptRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
