/*
 * Fills a grid with every image path the media store returns, newest first, and keeps a list of
 * chosen paths that both the grid's check boxes and the commit button's label read. onCreate reads
 * the limit and mode from the intent, binds the adapter and the item listener, then loads the list
 * once. Every tap goes through select. In single mode select commits at once; in multi mode it
 * toggles the path, redraws the grid and relabels the button. The chosen list leaves the screen
 * only through commit, reached from a single-mode tap or the commit button.
 */
package com.module.selector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qs.flyingmouse.R;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图. Lists the device's images, newest first, lets the user pick up to EXTRA_SELECT_COUNT of
 * them and returns RESULT_OK with EXTRA_RESULT, the picked file paths. In MODE_SINGLE a tap returns
 * the image at once. There is no camera cell: callers take photos themselves.
 */
public class MultiImageSelectorActivity extends AppV4Activity implements View.OnClickListener {

    /** 最大可选择图片数量, int, default 9 */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** 选择模式, int, MODE_SINGLE or MODE_MULTI (default) */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** 选择结果, ArrayList<String> of file paths */
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    @BoundView(value = R.id.selector_back, isClick = true)
    private ImageView selectorBack;
    @BoundView(value = R.id.selector_commit, isClick = true)
    private TextView selectorCommit;
    @BoundView(R.id.selector_grid)
    private GridView selectorGrid;

    /**
     * Grid positions index straight into this list, and it is only appended to, during loadImages,
     * so a position always names the same path.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Paths in the order they were picked, never duplicated, since select removes a path that is
     * already present instead of adding it again; this same list object goes into the result
     * intent.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private ImageAdapter adapter = new ImageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // A missing extra gives 9.
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);

        selectorGrid.setAdapter(adapter);
        selectorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's count and items come from images, so the clicked position indexes
                // it directly.
                select(images.get(position));
            }
        });
        loadImages();
        // Nothing is chosen yet, so the label starts as plain 完成.
        updateCommit();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The projection asks for DATA alone, so the path is column 0. Try-with-resources closes
        // the cursor even if reading it throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with a null or empty path are skipped, so every grid cell has a file
                    // for Glide to load.
                    if (path != null && !path.equals("")) {
                        images.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the media permission the album cannot be read.
            UtilToast.show("没有读取相册的权限");
        }
        // Runs whether the query succeeded or was refused; with no permission or no rows, the grid
        // stays empty.
        adapter.notifyDataSetChanged();
    }

    private void select(String path) {
        // A single tap replaces any earlier choice and returns it at once; the grid and label are
        // not redrawn because the screen is finishing.
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            commit();
            return;
        }
        // Unchoosing is allowed even at the limit, because only adding is blocked. Example with
        // maxCount 3 and three paths picked: a fourth path shows the toast and returns with the
        // grid and label unchanged, while tapping one of the three drops the count to two.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            UtilToast.show("最多选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        // Example: 2 picked with maxCount 9 reads 完成(2/9).
        selectorCommit.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void commit() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector_back:
                finish();
                break;
            case R.id.selector_commit:
                // An empty list is refused here, and single mode adds a path before it commits, so
                // a RESULT_OK result always carries at least one path.
                if (selected.isEmpty()) {
                    UtilToast.show("请选择图片");
                    return;
                }
                commit();
                break;
        }
    }

    /**
     * Reads images, selected and mode from the activity, so a notifyDataSetChanged after any
     * change to them redraws every visible check.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cells are recycled, so the holder is built only for a new view. The picture, the box
            // visibility and the check state are then set on every call, so a reused cell keeps
            // nothing of its previous image.
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImageSelectorActivity.this).inflate(R.layout.item_selector_image, parent, false);
                // Scaling runs once, on the newly inflated cell; recycled cells were scaled when
                // they were first made.
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.selector_image);
                holder.check = convertView.findViewById(R.id.selector_check);
                // The whole cell takes the tap, so the box only shows the state.
                holder.check.setClickable(false);
                holder.check.setFocusable(false);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = images.get(position);
            Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into(holder.image);
            // The box is hidden in single mode, where a tap commits at once and no check state is
            // ever shown.
            holder.check.setVisibility(mode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            holder.check.setChecked(selected.contains(path));
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        CheckBox check;
    }
}
