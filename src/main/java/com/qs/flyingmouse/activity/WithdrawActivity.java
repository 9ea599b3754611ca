/*
 * Lets the signed-in user withdraw their balance either to WeChat or to a saved bank card. On
 * create and on every resume, initData fetches the card list, balance, WeChat-binding flag and
 * instructions text into shared fields. The balance then caps the amount field, and the submit
 * click picks a transfer request by txType. Binding WeChat takes two steps: weChatAuth sends an
 * auth request, then an "authlogin" broadcast makes getAccessToken exchange BaseApplication.Code
 * for an openid and post it to the server.
 */
package com.qs.flyingmouse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.adapter.BankCardAdapter;
import com.qs.flyingmouse.conn.GetBusinessBankList;
import com.qs.flyingmouse.conn.GetBusinessTransfer2;
import com.qs.flyingmouse.conn.GetBusinessUpdateOpenId;
import com.qs.flyingmouse.conn.GetRiderBankDelete;
import com.qs.flyingmouse.conn.GetRiderTransfer2;
import com.qs.flyingmouse.dialog.EmptyDialog;
import com.qs.flyingmouse.model.BankCardItem;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;
import com.zcx.helper.view.AppAdaptList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.withdraw_titleBar)
    private BaseTitleBar withdrawTitleBar;
    @BoundView(isClick = true, value = R.id.bank_card_add_ll)
    private LinearLayout bankCardAddLl;
    @BoundView(R.id.bank_card_lv)
    private AppAdaptList bankCardLv;
    @BoundView(R.id.withdrawal_amount_et)
    private EditText withdrawalAmountEt;
    @BoundView(R.id.withdrawal_amount_fee_tv)
    private TextView withdrawalAmountFeeTv;
    @BoundView(isClick = true, value = R.id.application_for_withdrawal_tv)
    private TextView applicationForWithdrawalTv;
    /**
     * 提现说明
     */
    @BoundView(R.id.withdrawal_instructions_tv)
    private TextView withdrawalInstructionsTv;
    /**
     * The three pieces are joined into feeStr when the object is built, and initView colours each
     * piece by these lengths, so feeStr must stay exactly their concatenation.
     */
    private String feeLeft = "手续费每笔";
    private String feeCenter = "0.6%";
    private String feeRight = ",提现后预计3~5工作日到账";
    private String feeStr = feeLeft + feeCenter + feeRight;

    /**
     * Cleared and refilled in place rather than reassigned, so the adapter built on it in initView
     * keeps working on the same object.
     */
    private List<BankCardItem> list = new ArrayList<>();
    private BankCardAdapter adapter;
    /**
     * Fills the screen from the list response. It uses adapter, so initView must have run before
     * the first initData, which onCreate ensures.
     */
    private GetBusinessBankList getBusinessBankList = new GetBusinessBankList(new AsyCallBack<GetBusinessBankList.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetBusinessBankList.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Replaces the whole list. bankId is not touched, so a card already chosen stays
            // chosen by id even though the new items carry whatever isSelect the server sent.
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // money becomes the upper bound enforced by the amount field's text watcher.
            money = info.money;
            balanceTv.setText(money + "");
            binding = info.bind;

            // The label and colour mirror binding, and the wx_bind_ll click starts authorization
            // only while binding is false.
            if (binding) {
                bindingWechatTv.setText("已绑定微信");
                bindingWechatTv.setTextColor(getResources().getColor(R.color.gray666));
            } else {
                bindingWechatTv.setText("绑定微信");
                bindingWechatTv.setTextColor(getResources().getColor(R.color.mainColor));

            }


            withdrawalInstructionsTv.setText(info.content);
        }
    });
    /**
     * Stays 0 until the first list response, so until then any positive amount typed is replaced
     * with "0.0".
     */
    private double money = 0;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Written from the OkHttp callback thread in getAccessToken, not from the main thread.
     */
    private String openId = "";
    private boolean binding=false;
    /**
     * 绑定微信
     */
    private GetBusinessUpdateOpenId getUserUpdateOpenId = new GetBusinessUpdateOpenId(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            binding = true;
            bindingWechatTv.setText("已绑定微信");
            bindingWechatTv.setTextColor(getResources().getColor(R.color.gray666));
        }
    });

    @BoundView(R.id.balance_tv)
    private TextView balanceTv;

    /**
     * Bank-card transfer. Success closes the screen, and onEnd shows the server's message as a
     * toast.
     */
    private GetBusinessTransfer2 getBusinessTransfer2 = new GetBusinessTransfer2(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * WeChat transfer. The submit button is disabled before this runs, and onEnd turns it back on
     * so the user can retry after the request finishes.
     */
    private GetRiderTransfer2 getRiderTransfer2 = new GetRiderTransfer2(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
            applicationForWithdrawalTv.setEnabled(true);
        }
    });

    /**
     * Deletes the card picked by long press. The id stays in getRiderBankDelete.id, which
     * onSuccess compares against bankId.
     */
    private GetRiderBankDelete getRiderBankDelete = new GetRiderBankDelete(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // A deleted card can no longer be the one withdrawn to.
            if (getRiderBankDelete.id.equals(bankId)) {
                bankId = "";
            }
            // Reloads the list so the deleted card disappears and the balance is refreshed.
            initData();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Any broadcast with action "authlogin" starts the token exchange, which reads
     * BaseApplication.Code at that moment.
     */
    class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getAccessToken();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        initView();
        // Because onResume also runs after onCreate, the list is requested twice on first launch.
        initData();
    }

    private void initData() {
        getBusinessBankList.riderId = BaseApplication.BasePreferences.readUID();
        getBusinessBankList.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the list when returning from another screen, for example after
        // AddBankCardActivity adds a card.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered on the application context in initView, so it would outlive this screen.
        getApplicationContext().unregisterReceiver(receiveBroadCast);
    }

    private void initView() {
        withdrawTitleBar.setBottomLineVisibility(View.GONE);
        withdrawTitleBar.setBackgroundColor(getResources().getColor(R.color.blue_00adfe));
        withdrawTitleBar.setTitleColor(getResources().getColor(R.color.white));
        withdrawTitleBar.setLeftImageResource(R.mipmap.back_b, 17, 27);
        withdrawTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        BaseApplication.setEditTextListener(withdrawalAmountEt, 2);
        withdrawalAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rereads the whole field and clamps it to the balance. For example, with money
                // 50.0, typing "500" replaces the text with "50.0" and puts the cursor at position
                // 4. The setText call fires this watcher again, but 50.0 is not greater than
                // money, so it does not loop.
                String s = withdrawalAmountEt.getText().toString().trim();
                if (!s.equals("") && Double.parseDouble(s) > money) {
                    withdrawalAmountEt.setText(money + "");
                    withdrawalAmountEt.setSelection((money + "").length());
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The fee line is coloured by character ranges. With feeLeft at 5 characters and feeCenter
        // "0.6%" at 4, the ranges are [0,5) grey, [5,9) yellow and [9,end) grey.
        SpannableString feeText =
                new SpannableString(feeStr);

        feeText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#999999")), 0, feeLeft.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeText.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_fbb52c)),
                feeLeft.length(), feeLeft.length() + feeCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feeText.setSpan(
                new ForegroundColorSpan(Color.parseColor("#999999")), feeLeft.length() + feeCenter.length(), feeStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        withdrawalAmountFeeTv.setText(feeText);

        adapter = new BankCardAdapter(this, list);
        bankCardLv.setAdapter(adapter);
        bankCardLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps exactly one card selected: the tapped position gets isSelect true and
                // every other item gets false.
                for (int index = 0; index < list.size(); index++) {
                    if (index == i) {
                        list.get(index).isSelect = true;
                    } else {
                        list.get(index).isSelect = false;
                    }
                }
                adapter.notifyDataSetChanged();
                // The chosen card's id is what a bank-card withdrawal sends.
                bankId = list.get(i).id;

            }
        });

        bankCardLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                // The position i is captured, so confirming deletes the card that was
                // long-pressed.
                EmptyDialog dialog = new EmptyDialog(WithdrawActivity.this) {
                    @Override
                    protected void onRight() {
                        getRiderBankDelete.id = list.get(i).id;
                        getRiderBankDelete.execute();
                    }

                    @Override
                    protected void onLeft() {
                        cancel();
                    }
                };
                dialog.setTitle("确定要删除该银行卡？");
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

        // Registered on the application context, which is why onDestroy unregisters it from there
        // too. From API 33 (TIRAMISU) the flag RECEIVER_NOT_EXPORTED stops other apps' broadcasts
        // from reaching it.
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter authLoginFilter = new IntentFilter();
        authLoginFilter.addAction("authlogin");
        if (receiveBroadCast != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getApplicationContext().registerReceiver(receiveBroadCast, authLoginFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(receiveBroadCast, authLoginFilter);
            }
        }
    }

    /**
     * An empty string means no card is chosen. It is also cleared when the chosen card is deleted.
     */
    private String bankId = "";
    /**
     * 0 means no method picked yet, 1 means WeChat and 2 means bank card. Only the wechat_rl and
     * bank_card_rl clicks set it.
     */
    private int txType = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bank_card_add_ll:
                startVerifyActivity(AddBankCardActivity.class);
                break;
            case R.id.application_for_withdrawal_tv:
                // Checks run in order: empty, then zero, then below 1. For example, "0.5" passes
                // the first two and stops at the minimum-amount toast.
                String s = withdrawalAmountEt.getText().toString().trim();
                if (s.equals("")) {
                    UtilToast.show(getResources().getString(R.string.withdrawal_amount_hint));
                    return;
                }
                if (Double.parseDouble(s) == 0) {
                    UtilToast.show(getResources().getString(R.string.withdrawal_amount_hint));
                    return;
                }
                if (Double.parseDouble(s) < 1) {

                    UtilToast.show("最少提现金额为1元");
                    return;
                }


                // An amount alone is not enough, because a withdrawal method must have been picked
                // with the radio rows.
                if (txType == 0) {
                    UtilToast.show("请选择提现方式");
                    return;
                } else if (txType == 1) {
                    if (binding) {
                        // Blocks repeat taps so a second WeChat transfer cannot start before this
                        // one ends.
                        applicationForWithdrawalTv.setEnabled(false);
                        getRiderTransfer2.id = BaseApplication.BasePreferences.readUID();
                        getRiderTransfer2.amount = s;
                        getRiderTransfer2.execute();
                    } else {
                        UtilToast.show("请先绑定微信");
                        return;
                    }
                } else {
                    // The bank path also needs a card picked in the list. This path does not
                    // disable the button.
                    if (bankId.equals("")) {
                        UtilToast.show("请选择银行卡");
                        return;
                    }

                    getBusinessTransfer2.id = BaseApplication.BasePreferences.readUID();
                    getBusinessTransfer2.amount = s;
                    getBusinessTransfer2.bankId = bankId;
                    getBusinessTransfer2.execute();
                }

                break;
            case R.id.wx_bind_ll:

                // Once bound, tapping the row does nothing.
                if (!binding) {
                    weChatAuth();
                }
                break;
            // The two rows act as a radio pair: each sets txType, shows its own section, hides the
            // other and swaps the two icons.
            case R.id.wechat_rl:
                txType = 1;
                wxBindLl.setVisibility(View.VISIBLE);
                bankCardSelectLl.setVisibility(View.GONE);
                wechatIconIv.setImageResource(R.mipmap.tx_radio_lan);
                bankCardIconIv.setImageResource(R.mipmap.tx_radio_hui);
                break;
            case R.id.bank_card_rl:
                txType = 2;
                wxBindLl.setVisibility(View.GONE);
                bankCardSelectLl.setVisibility(View.VISIBLE);
                wechatIconIv.setImageResource(R.mipmap.tx_radio_hui);
                bankCardIconIv.setImageResource(R.mipmap.tx_radio_lan);
                break;
        }
    }

    @BoundView(isClick = true, value = R.id.wechat_rl)
    private RelativeLayout wechatRl;
    @BoundView(R.id.wechat_icon_iv)
    private ImageView wechatIconIv;
    @BoundView(isClick = true, value = R.id.wx_bind_ll)
    private LinearLayout wxBindLl;
    @BoundView(R.id.binding_wechat_tv)
    private TextView bindingWechatTv;
    @BoundView(isClick = true, value = R.id.bank_card_rl)
    private RelativeLayout bankCardRl;
    @BoundView(R.id.bank_card_icon_iv)
    private ImageView bankCardIconIv;
    @BoundView(R.id.bank_card_select_ll)
    private LinearLayout bankCardSelectLl;

    /**
     * Only sends the request through BaseApplication.mWxApi. This screen hears about the outcome
     * only through the authlogin broadcast handled by ReceiveBroadCast.
     */
    private void weChatAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_duzun";
        BaseApplication.mWxApi.sendReq(req);

    }

    /**
     * Builds a GET to the WeChat OAuth token endpoint from the app id, secret, the stored code and
     * grant_type. enqueue runs it off the main thread, so its callbacks run there too.
     */
    private void getAccessToken() {
        //授权成功后通过code获取access_token和openid
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        loginUrl.append("?appid=").append("YOUR_WECHAT_APP_ID");
        loginUrl.append("&secret=").append("YOUR_WECHAT_APP_SECRET");
        loginUrl.append("&code=").append(BaseApplication.Code);
        loginUrl.append("&grant_type=authorization_code");
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(loginUrl.toString()).get().build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("dr", "onFailure: ");
                bindFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is saved as a string before parsing.
                String json = response.body().string();
                Log.e("dr", "onResponse: ");
                try {
                    JSONObject object = new JSONObject(json);
                    // getString throws JSONException when a key is missing, as in an error reply
                    // with no access_token. The catch then reports the bind as failed.
                    String access_token = object.getString("access_token");
                    openId = object.getString("openid");
                    Log.e("zzzzzz", "-----获取到的openid的地址-----" + openId);
                    if (getUserUpdateOpenId != null) {
                        getUserUpdateOpenId.id = BaseApplication.BasePreferences.readUID();
                        getUserUpdateOpenId.openId = openId;
                        // Hands the openid to the server. Its success callback is what flips
                        // binding to true.
                        getUserUpdateOpenId.execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    bindFailed();
                }

            }
        });
    }

    /** Tells the rider, on the main thread, that WeChat could not be bound. */
    private void bindFailed() {
        // OkHttp delivers onFailure and onResponse off the main thread, so the toast is posted
        // back to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UtilToast.show("绑定微信失败");
            }
        });
    }
}
