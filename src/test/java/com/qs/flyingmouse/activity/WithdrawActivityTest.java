/*
 * Exercises withdrawal from the wallet. It covers adding a bank card, withdrawing to it and seeing
 * the wallet balance and history change, then deleting the card. It also covers the client-side
 * form checks, server refusals when the balance shrank behind the screen, and the WeChat sign-in
 * receiver being dropped on destroy. Each test builds its rider through rider(), which earns 6.12
 * by finishing run order 1 and can add a card directly through the api. Screens started from
 * another are fetched with next, and back resumes the earlier screen so it shows fresh data.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawActivityTest extends AppTestCase {

    /**
     * Phone of the signed-in rider. The SMS codes for adding a card are issued to it.
     */
    private static final String PHONE = "13800000001";
    /**
     * Card number. Its last four digits, 3445, appear in the withdrawal history title.
     */
    private static final String CARD = "6222020200112233445";

    /** The screen comes to the front again, as when the one above it closes. */
    private static void back(Activity activity) {
        // Calls onResume through instrumentation without pausing first, then settles so any
        // loading started there completes.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** A rider with 6.12 earned on run order 1 and, when withCard, one bank card. */
    private String rider(boolean withCard) throws Exception {
        String id = signedIn(PHONE);
        // Finishing run order 1 is what puts 6.12 in the balance.
        finishRunOrder(id, "1");
        if (withCard) {
            // An SMS for the addRiderBank purpose is requested first, so server.smsCode has a code
            // to pass to the insert call.
            api("user/sms", "phoneNumbers", PHONE, "state", "addRiderBank");
            api("riderBank/insert", "riderId", id, "name", "张三", "bankNumber", CARD, "bankType", "工商银行",
                    "documentType", "身份证", "documentNumber", "110101199001011234", "tel", PHONE, "code", server.smsCode(PHONE));
        }
        return id;
    }

    private static void chooseCard(WithdrawActivity withdraw) {
        click(withdraw, R.id.bank_card_rl);
        ListView cards = withdraw.findViewById(R.id.bank_card_lv);
        // Selects the first card in the list as if it were tapped, at position 0 with id 0.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
    }

    @Test
    public void addCardWithdrawToItAndDeleteIt() throws Exception {
        rider(false);
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        click(wallet, R.id.withdrawal_ll);
        WithdrawActivity withdraw = (WithdrawActivity) next(wallet);
        assertEquals("6.12", text(withdraw, R.id.balance_tv));

        click(withdraw, R.id.bank_card_rl);
        click(withdraw, R.id.bank_card_add_ll);
        AddBankCardActivity add = (AddBankCardActivity) next(withdraw);
        type(add, R.id.card_number_et, CARD);
        type(add, R.id.card_type_et, "工商银行");
        type(add, R.id.full_name_et, "张三");
        type(add, R.id.certificate_number_et, "110101199001011234");
        type(add, R.id.phone_number_et, PHONE);
        click(add, R.id.add_bankcard_code);
        assertEquals("验证码已发送", toast());
        assertFalse(add.findViewById(R.id.add_bankcard_code).isClickable()); // counting down
        type(add, R.id.code_et, server.smsCode(PHONE));
        click(add, R.id.confirm_add_tv);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());

        // Closing the add screen brings withdraw back to the front, and its list then shows the
        // new card first.
        back(withdraw);
        ListView cards = withdraw.findViewById(R.id.bank_card_lv);
        assertEquals(CARD, ((TextView) cards.getChildAt(0).findViewById(R.id.item_bank_cardNum_tv)).getText().toString());
        chooseCard(withdraw);
        // Withdrawing 5 of 6.12 leaves 1.12, which the wallet shows once it is resumed.
        type(withdraw, R.id.withdrawal_amount_et, "5");
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("提现申请已提交", toast());
        assertTrue(withdraw.isFinishing());

        back(wallet);
        assertEquals("1.12", text(wallet, R.id.total_amount_tv));
        View first = ((ViewGroup) wallet.findViewById(R.id.income_detail_rv)).getChildAt(0);
        // The newest history row is the withdrawal. Its title names the card's last four digits,
        // and its amount is negative with two decimals.
        assertEquals("提现到银行卡(尾号3445)", ((TextView) first.findViewById(R.id.item_details_title_tv)).getText().toString());
        assertEquals("-5.00", ((TextView) first.findViewById(R.id.item_details_price_tv)).getText().toString());

        click(wallet, R.id.withdrawal_ll);
        withdraw = (WithdrawActivity) next(wallet);
        click(withdraw, R.id.bank_card_rl);
        cards = withdraw.findViewById(R.id.bank_card_lv);
        // A long press on a card asks for deletion, and the dialog's right button confirms it.
        cards.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        settle();
        assertEquals("删除成功", toast());
        // The adapter count is 0 after the delete, so the card is removed rather than hidden.
        assertEquals(0, cards.getCount());
    }

    @Test
    public void closingTheScreenUnregistersItsWeChatReceiver() throws Exception {
        rider(false);
        ActivityController<WithdrawActivity> screen = Robolectric.buildActivity(WithdrawActivity.class).setup();
        // The intent action the screen's receiver listens for. Counting the application's
        // receivers for it shows whether that receiver is still registered.
        Intent signedIn = new Intent("authlogin");
        assertEquals(1, shadowOf(BaseApplication.INSTANCE).getReceiversForIntent(signedIn).size());
        screen.pause().stop().destroy();
        assertEquals(0, shadowOf(BaseApplication.INSTANCE).getReceiversForIntent(signedIn).size());
    }

    @Test
    public void formChecksRefuseBeforeSending() throws Exception {
        rider(true);
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("请输入提现金额", toast());
        // 0.5 is below the 1-yuan minimum.
        type(withdraw, R.id.withdrawal_amount_et, "0.5");
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("最少提现金额为1元", toast());
        // Typing 9, above the 6.12 balance, is cut back to the balance in the field itself. The
        // next refusal is therefore about the method, not the amount.
        type(withdraw, R.id.withdrawal_amount_et, "9");
        assertEquals("6.12", text(withdraw, R.id.withdrawal_amount_et)); // kept to the balance
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("请选择提现方式", toast());
        // Choosing the bank method without picking a card gets a different refusal from choosing
        // no method at all.
        click(withdraw, R.id.bank_card_rl);
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("请选择银行卡", toast());
        // Switching to WeChat with no open id bound shows the bind prompt, and the submit is
        // refused.
        click(withdraw, R.id.wechat_rl);
        assertEquals("绑定微信", text(withdraw, R.id.binding_wechat_tv));
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("请先绑定微信", toast());
        assertFalse(withdraw.isFinishing());
        // A freshly opened wallet still shows 6.12, so none of these refusals moved money.
        assertEquals("6.12", text(launch(MyWalletActivity.class), R.id.total_amount_tv));
    }

    @Test
    public void overTheBalanceAtTheServerShowsItsMessage() throws Exception {
        String id = rider(true);
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        chooseCard(withdraw);
        // Binding an open id and then transferring 6 away drop the balance to 0.12 after the
        // screen already showed 6.12. Only the server can refuse the 5 typed next.
        api("rider/updateOpenId", "id", id, "openId", "wx-open-id");
        api("rider/transfer2", "id", id, "amount", "6"); // spent elsewhere after the screen loaded
        type(withdraw, R.id.withdrawal_amount_et, "5");
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("余额不足", toast());
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void refusedWeChatWithdrawalLeavesTheButtonWorking() throws Exception {
        String id = rider(false);
        api("rider/updateOpenId", "id", id, "openId", "wx-open-id");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        click(withdraw, R.id.wechat_rl);
        assertEquals("已绑定微信", text(withdraw, R.id.binding_wechat_tv));
        api("rider/transfer2", "id", id, "amount", "6");
        type(withdraw, R.id.withdrawal_amount_et, "5");
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("余额不足", toast());
        // The button is still enabled after the refusal, so a retry can be sent.
        assertTrue(withdraw.findViewById(R.id.application_for_withdrawal_tv).isEnabled());

        // Finishing run order 2 raises the balance, so the same 5 now succeeds without reopening
        // the screen.
        finishRunOrder(id, "2");
        click(withdraw, R.id.application_for_withdrawal_tv);
        assertEquals("提现申请已提交", toast());
        assertTrue(withdraw.isFinishing());
    }
}
