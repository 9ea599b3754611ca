/*
 * Adds one filter to the filters the view already has. It removes the code points that isEmoji
 * matches from each typed change, and shows a toast when any were removed. setText raises
 * settingText around its call so the filter lets code-set text through unchanged, while typing and
 * pasting still pass through the strip.
 */
package com.qs.flyingmouse.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zcx.helper.util.UtilToast;

/**
 * An EditText that refuses emoji the user types. Text set by code (setText) is kept as it is, so
 * a prefilled value keeps its length.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    /**
     * True only during setText, which applies the filters before it returns.
     */
    private boolean settingText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFilter();
    }

    private void initFilter() {
        // Added to the filters from the layout (e.g. maxLength), not replacing them.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (settingText) {
                    // Returning null tells the framework to accept the source as it is.
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                // The loop walks by code point and not by char, so a code point such as 0x1F600
                // (charCount 2) is tested and dropped as a whole, never split into lone halves.
                for (int i = start; i < end; ) {
                    int codePoint = Character.codePointAt(source, i);
                    int next = i + Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        dropped = true;
                    } else {
                        kept.append(source, i, next);
                    }
                    i = next;
                }
                if (!dropped) {
                    // Null keeps the original source, spans included, instead of the plain copy in
                    // kept.
                    return null;
                }
                UtilToast.show("不支持输入表情");
                // Example: a change of "a", one code point in 0x1F000–0x1FAFF, and "b" comes out
                // as "ab" with the toast; a change made only of such code points comes out empty.
                return kept;
            }
        };
        setFilters(filters);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        settingText = true;
        super.setText(text, type);
        settingText = false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F
                || codePoint == 0x3030 || codePoint == 0x303D || codePoint == 0x3297 || codePoint == 0x3299;
    }
}
