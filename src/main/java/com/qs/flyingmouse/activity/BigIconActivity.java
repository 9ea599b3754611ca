/*
 * Full-screen image viewer that pages through the ImgIcon entries held in BaseApplication.list.
 * initView builds one ImageView per entry up front and loads each entry's img into it with Glide,
 * showing a placeholder and error image. ViewPagerAdapter hands out those prebuilt views by index,
 * and a page-change listener copies each entry's title into the title text. The "position" extra
 * picks the starting page, and tapping any image closes the screen.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.model.ImgIcon;

import java.util.ArrayList;
import java.util.List;

public class BigIconActivity extends BaseActivity {
    private ViewPager viewpager;
    /**
     * Index-aligned with iconList: images[i] shows iconList[i], which lets onPageSelected read the
     * title by page index.
     */
    private List<ImageView> images = new ArrayList<ImageView>();
    private TextView title;
    private List<ImgIcon> iconList = new ArrayList<>();
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        // The list comes from BaseApplication rather than the Intent; when it is empty the pager
        // has no pages and the title is left unset.
        iconList = BaseApplication.list;
        position = getIntent().getIntExtra("position",0);
        initView();
    }
    private void initView() {
        for (int i = 0 ;i<iconList.size();i++){
            ImageView imageView = new ImageView(this);
            Glide.with(context)
                    .load(""+iconList.get(i).img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_hz))
                    .placeholder(R.mipmap.zwt_hz)
                    .transform()
                    .into(imageView);
            images.add(imageView);
        }
        Log.e("图片集合",""+iconList.size());
        Log.e("ImageView数",""+images.size());
        title = (TextView) findViewById(R.id.title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter();
        viewpager.setAdapter(adapter);
        // Page 0's title is set by hand here because the listener is only added afterwards.
        if (iconList.size()>0){
            title.setText(iconList.get(0).title);
        }
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                title.setText(iconList.get(i).title);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Set after the listener, so a page other than the first also shows its own title.
        // ViewPager clamps an out-of-range position to the valid page range.
        viewpager.setCurrentItem(position);
    }

    private ViewPagerAdapter adapter;

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (images == null){
                return 0;
            }
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same prebuilt view instances are reused, so a page must be detached here before
            // instantiateItem can add it to the container again.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The click listener is set again each time a page is created; any tap closes the
            // viewer.
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
