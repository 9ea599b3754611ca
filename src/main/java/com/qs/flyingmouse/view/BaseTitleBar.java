/*
 * Builds a title bar by inflating a layout into itself, handing it to the screen-scaling helper
 * and caching the child views by id. XML attributes then set the title, right image and
 * background. All setters act on the cached views, so they depend on init having run in the
 * constructor. A top strip sized to the status-bar height takes the same background as the bar,
 * both from XML and from setBackgroundColor. The right side offers an image layout or a text view,
 * and setRightText switches to the text.
 */
package com.qs.flyingmouse.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/**
 * 标题栏
 */
public class BaseTitleBar extends RelativeLayout {

    protected LinearLayout leftLayout;
    protected ImageView leftImage;

    protected LinearLayout rightLayout;
    protected ImageView rightImage;

    protected TextView titlebarTopLine;
    protected TextView titleView;
    protected RelativeLayout titleLayout;

    // 右侧TextView,与右侧LinearLayout相对
    private TextView rightTv;

    /**
     * 标题栏底部线
     */
    private TextView titlebarlineTv;

    /**
     * defStyle is dropped and the call goes to the two-argument constructor, so no default style
     * is applied here.
     */
    public BaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // With this as root, inflate attaches the layout's children to this view and returns this,
        // so the scaling helper receives the whole bar.
        ScaleScreenHelperFactory
                .getInstance()
                .loadViewGroup(
                        (ViewGroup) inflater.inflate(R.layout.title_bar_text,
                                this));

        // The id titlebar_line is the top status-bar strip, while the bottom line is
        // titlebar_line_tv.
        titlebarTopLine = (TextView) findViewById(R.id.titlebar_line);
        leftLayout = (LinearLayout) findViewById(R.id.left_ll);
        rightLayout = (LinearLayout) findViewById(R.id.right_ll);
        leftImage = (ImageView) findViewById(R.id.left_img);
        rightImage = (ImageView) findViewById(R.id.right_iv);
        rightTv = (TextView) findViewById(R.id.right_tv);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.titlebar_rl);
        titlebarlineTv = (TextView) findViewById(R.id.titlebar_line_tv);
        // 设置titlebar_line 的高度是状态栏高度
        ScaleScreenHelperFactory
                .getInstance()
                .loadViewWidthHeight(titlebarTopLine, 0, BaseApplication.getstatusBarHeight());
        // Runs last because it writes into the views found above.
        parseStyle(context, attrs);
    }

    private void parseStyle(Context context, AttributeSet attrs) {

        // Bars created in code pass null here and keep the layout's defaults.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BaseTitleBar);

        // A missing title sets null and clears the text.
        String title = typedArray.getString(R.styleable.BaseTitleBar_titleBarTitle);
        titleView.setText(title);

        Drawable drawableRight = typedArray
                .getDrawable(R.styleable.BaseTitleBar_titleBarRightImage);

        // A null drawable means the attribute is absent, so the layout's own image stays.
        if (drawableRight != null) {
            rightImage.setImageDrawable(drawableRight);
        }

        Drawable drawableBack = typedArray
                .getDrawable(R.styleable.BaseTitleBar_titleBarBackground);

        if (drawableBack != null) {
            // The strip above the title gets the same background so the status-bar area matches
            // the bar; it takes its own drawable, as one drawable cannot serve two views.
            titleLayout.setBackground(drawableBack);
            // The attribute is read a second time to get a separate drawable instead of sharing
            // the one given to titleLayout.
            titlebarTopLine.setBackground(typedArray.getDrawable(R.styleable.BaseTitleBar_titleBarBackground));
        }

        // Releases the array after the last read, so it must not be used past this point.
        typedArray.recycle();
    }

    /**
     * @param resourceId 图片id
     * @param width 图片宽度
     * @param height 图片高度
     */
    public void setRightImageResource(int resourceId, int width, int height) {

        rightImage.setImageResource(resourceId);
        // The image is set first and then resized through the scaling helper with the given width
        // and height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(
                rightImage, width, height);
    }

    public void setLeftImageResource(int resourceId, int width, int height) {

        leftImage.setImageResource(resourceId);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(leftImage,
                width, height);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(final OnClickListener listener) {
        // The same listener goes to both the right layout and the right text, so a tap on
        // whichever is shown has the same effect.
        rightLayout.setOnClickListener(listener);
        rightTv.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * 底部线可见
     *
     * @param visibility
     */
    public void setBottomLineVisibility(int visibility) {
        titlebarlineTv.setVisibility(visibility);
    }

    /**
     * 底部线背景色
     *
     * @param color
     */
    public void setBottomLineBackgroundColor(int color) {
        titlebarlineTv.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /**
     * @param title 右侧文字
     */
    public void setRightText(String title) {

        // Showing the text hides the image layout, so the two right-side views act as
        // alternatives.
        rightTv.setText(title);
        rightTv.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(GONE);
    }

    /**
     * 设置右侧字体颜色
     *
     * @param titleColor
     */
    public void setRightTextColor(int titleColor) {
        rightTv.setTextColor(titleColor);
    }

    /**
     * Overrides the View method so the color goes to the inner title layout and the top strip
     * rather than to this view's own background, keeping the status-bar area matched to the bar.
     */
    @Override
    public void setBackgroundColor(int color) {
        titleLayout.setBackgroundColor(color);
        titlebarTopLine.setBackgroundColor(color);
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

}
