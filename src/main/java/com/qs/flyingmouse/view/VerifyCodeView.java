/*
 * Builds a row of six equal-width cells and lays a full-size EditText over them. The EditText has
 * transparent text, no cursor and no long press, so taps open the number keyboard while the cells
 * show the text. After each change, the watcher copies character i into cell i, blanks the rest,
 * and tells the listener. inputComplete is called each time the length is six; invalidContent is
 * called once when the length drops below six after being complete.
 */
package com.qs.flyingmouse.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位数字码输入框. A transparent EditText lies over six cells, each showing one typed digit. Sizes
 * are design px; the dialog holding it scales them.
 */
public class VerifyCodeView extends FrameLayout {

    private static final int COUNT = 6;

    private TextView[] cells = new TextView[COUNT];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;
    // Whether all cells were filled at the last change, so invalidContent fires once on leaving it.
    private boolean complete;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
            cell.setTextColor(Color.parseColor("#333333"));
            GradientDrawable box = new GradientDrawable();
            box.setStroke(2, Color.parseColor("#CCCCCC"));
            box.setCornerRadius(6);
            cell.setBackground(box);
            // Width 0 with weight 1 splits the row evenly among the six cells, each 80 px high.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 80, 1);
            lp.leftMargin = 8;
            lp.rightMargin = 8;
            row.addView(cell, lp);
            cells[i] = cell;
        }
        // The row is added first, so the EditText added after it lies on top and receives the
        // touches.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setPadding(0, 0, 0, 0);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // With long press off, no text-selection menu opens over the cells.
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // This filter array replaces any others and caps the text at six characters, so the
        // watcher never sees more than COUNT and the cell index stays in range.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < COUNT; i++) {
                    // Example: the text "123" puts 1, 2 and 3 into cells 0–2 and clears cells 3–5,
                    // which also erases digits left over from a longer text.
                    cells[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // inputComplete fires on every change that leaves six characters, including a
                // replacement inside a full text, while invalidContent fires only on the step from
                // six to fewer.
                if (s.length() == COUNT) {
                    complete = true;
                    if (inputCompleteListener != null) {
                        inputCompleteListener.inputComplete();
                    }
                } else if (complete) {
                    // The flag is cleared before the callback, so a further deletion, say from 5
                    // to 4, does not call invalidContent again.
                    complete = false;
                    if (inputCompleteListener != null) {
                        inputCompleteListener.invalidContent();
                    }
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The digits typed so far, never null.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        // One listener is kept: a new one replaces it, and null silences both callbacks.
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        // All six cells are filled.
        void inputComplete();

        // The cells were full and a digit was removed.
        void invalidContent();
    }
}
