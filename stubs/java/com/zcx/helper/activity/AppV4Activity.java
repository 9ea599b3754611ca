/* Stand-in for the helper library com.zcx.helper: the androidx activity base (binding, scaling). */
package com.zcx.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.zcx.helper.bound.BoundViewHelper;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * setContentView(int) inflates the layout, scales it to the design width and binds the
 * @BoundView fields of the class chain (isClick views get this activity as click listener).
 * The activity stack of AppApplication tracks every activity from create to destroy.
 */
public class AppV4Activity extends AppCompatActivity {

    /** This activity. */
    public Context context = this;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        View root = content == null || content.getChildCount() == 0 ? null : content.getChildAt(0);
        if (root instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) root);
        }
        BoundViewHelper.bind(this, getWindow().getDecorView());
    }

    /** Starts the given activity. */
    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
