/* Stand-in for the helper library com.zcx.helper: the androidx fragment base (binding, scaling). */
package com.zcx.helper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * onCreateView inflates layoutId(), scales it and binds the @BoundView fields (isClick views get
 * this fragment as click listener), so they are ready in onActivityCreated.
 */
public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        if (view instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        }
        BoundViewHelper.bind(this, view);
        return view;
    }

    /** Starts the given activity. */
    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
