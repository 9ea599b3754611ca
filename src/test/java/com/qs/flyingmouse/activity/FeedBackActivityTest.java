/*
 * Checks FeedBackActivity's submit path: the phone is checked first, then the content, and only an
 * accepted submission closes the screen.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.widget.EditText;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTestCase {

    @Test
    public void sendsFeedbackAfterBothFieldsAreFilled() {
        Activity feedback = launch(FeedBackActivity.class);
        EditText phone = feedback.findViewById(R.id.phone_et), content = feedback.findViewById(R.id.content_et);
        click(feedback, R.id.submit_tv);
        assertEquals("请输入手机号", toast());
        phone.setText("13800000001");
        // Content of only spaces counts as empty, so the check must trim before testing length.
        content.setText("  ");
        click(feedback, R.id.submit_tv);
        assertEquals("请简要描述你在使用产品过程中的问题或意见", toast());
        assertFalse(feedback.isFinishing());

        content.setText("地图定位偶尔不准");
        click(feedback, R.id.submit_tv);
        assertEquals("提交成功，感谢您的反馈", toast());
        // A successful submission finishes the activity.
        assertTrue(feedback.isFinishing());
    }
}
