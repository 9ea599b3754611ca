/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview.view): a three-column linked options
 * picker shown as a bottom Dialog. A title bar holds 取消 (tag "cancel"), the title and 确定
 * (tag "submit"); below it three NumberPickers (tags "options1".."options3"). Changing column 1
 * refills columns 2 and 3, changing column 2 refills column 3, whether by scrolling or by
 * setValue. Confirm calls onOptionsSelect with the three values and dismisses.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder builder;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items = Collections.emptyList();
    private List<List<List<T>>> options3Items = Collections.emptyList();
    private Dialog dialog;
    private Column column1, column2, column3;
    private boolean filling;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        // A null second or third list leaves that column showing one blank entry, whereas the
        // library hides that wheel.
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items != null ? options2Items : Collections.<List<T>>emptyList();
        this.options3Items = options3Items != null ? options3Items : Collections.<List<List<T>>>emptyList();
        if (dialog != null) {
            fillAll();
        }
    }

    /**
     * Always shown as a bottom Dialog here, whereas the library attaches its picker to the
     * activity's decor view unless dialog mode is set.
     */
    public void show() {
        if (dialog == null) {
            dialog = createDialog();
            fillAll();
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The picker's dialog, null before the first show(). */
    public Dialog getDialog() {
        return dialog;
    }

    private Dialog createDialog() {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, "取消", builder.cancelColor, "cancel");
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        final TextView submit = button(context, "确定", builder.submitColor, "submit");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout columns = new LinearLayout(context);
        column1 = new Column(context, "options1");
        column2 = new Column(context, "options2");
        column3 = new Column(context, "options3");
        columns.addView(column1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(column2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        columns.addView(column3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(columns);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty first column skips the listener here, whereas the library's picker calls it on
        // confirm whatever the data.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to choose from before the data arrives
                if (!options1Items.isEmpty() && builder.listener != null) {
                    builder.listener.onOptionsSelect(column1.getValue(), column2.getValue(), column3.getValue(), submit);
                }
                dismiss();
            }
        });

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private static TextView button(Context context, String text, int color, String tag) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        button.setPadding(pad, pad, pad, pad);
        button.setTag(tag);
        return button;
    }

    private void fillAll() {
        fill(column1, options1Items);
        fillFrom1();
    }

    /** Refills columns 2 and 3 for the current value of column 1. */
    private void fillFrom1() {
        fill(column2, at(options2Items, column1.getValue()));
        fillFrom2();
    }

    /** Refills column 3 for the current values of columns 1 and 2. */
    private void fillFrom2() {
        fill(column3, at(at(options3Items, column1.getValue()), column2.getValue()));
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        List<E> list = index >= 0 && index < lists.size() ? lists.get(index) : null;
        return list != null ? list : Collections.<E>emptyList();
    }

    private void fill(Column column, List<?> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        filling = true;
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(labels.length - 1);
        column.setDisplayedValues(labels);
        column.setWrapSelectorWheel(false);
        column.setValue(0);
        filling = false;
    }

    private void onColumnChanged(Column column) {
        if (filling) {
            return;
        }
        if (column == column1) {
            fillFrom1();
        } else if (column == column2) {
            fillFrom2();
        }
    }

    /** A NumberPicker column that reports value changes made by scrolling and by setValue. */
    private class Column extends NumberPicker {

        Column(Context context, String tag) {
            super(context);
            setTag(tag);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setTextColor(builder.textColorCenter);
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        context.getResources().getDisplayMetrics()));
            }
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onColumnChanged(Column.this);
                }
            });
        }

        @Override
        public void setValue(int value) {
            int old = getValue();
            super.setValue(value);
            if (getValue() != old) {
                onColumnChanged(this);
            }
        }
    }
}
