/*
 * Serves as the base for the app's dialogs: it applies the BaseDialog1 style and passes each newly
 * set content view tree to the screen-scaling helper.
 */
package com.qs.flyingmouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.qs.flyingmouse.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class BaseDialog1 extends Dialog {

	public BaseDialog1(Context context) {
		super(context, R.style.BaseDialog1);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// This runs after super.setContentView, so the decor view already contains the new
		// layout's views.
		ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getWindow().getDecorView());
	}
}
