/*
 * Turns a text view into a verification-code button. startCountDown makes it unclickable and shows
 * the remaining seconds once per second for 120 seconds. It then restores the earlier text,
 * applies the main color and makes it clickable again. Clickability also serves as the guard, so a
 * call made during a countdown does nothing.
 */
package com.qs.flyingmouse.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qs.flyingmouse.R;

/**
 * 获取验证码 120秒内不能再次获取
 *
 */

public class AppGetVerification extends AppCompatTextView {

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     *
     */
    public void startCountDown() {
        if (isClickable()) {
            setClickable(false);
            new CountDownTimer(120 * 1000, 1000) {
                // Captured when the timer is built, before any tick has overwritten the text.
                private String originalText = AppGetVerification.this.getText().toString();
                @Override
                public void onTick(long millisUntilFinished) {
                    AppGetVerification.this.setText(timeString(millisUntilFinished));
                }
                @Override
                public void onFinish() {
                    setText(originalText);
                    setTextColor(getResources().getColor(R.color.mainColor));
                    setClickable(true);
                }
            }.start();
        }
    }

    protected String timeString(long millisUntilFinished) {
        // Integer division drops the fraction, so 119600 ms shows as "119s".
        return millisUntilFinished / 1000 + "s";
    }

}
