/*
 * Robolectric tests of buying a book: placing an order, handing it to WeChat, confirming payment,
 * and checking the login before a purchase. buy waits with Host.loopUntil for Billing.orders to
 * grow, reading the list under its own lock. installWeChat, sentToWeChat and weChatAnswers let the
 * SDK find an installed WeChat, read the PayReq the app launched, and deliver a PayResp to
 * WXPayEntryActivity. Together they let a test run the full pay round trip. The outcome is checked
 * through the SPUtils flag FLAG and the buy button's label.
 */
package com.fenritec.pay;

import static com.fenritec.account.Screens.awaitToast;
import static com.fenritec.account.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.account.Screens;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.standin.Accounts;
import com.fenritec.standin.Billing;
import com.fenritec.xiyou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(AppRunner.class)
public class PurchaseTest {
    /**
     * BOOK is the row title on the purchase screen. FLAG is the SPUtils key that marks that book
     * bought; it turns true only after a confirmed payment or after a login whose token carries
     * the purchase.
     */
    private static final String BOOK = "一年级上册词汇";
    private static final String FLAG = "小一.上册.必会字词buy";

    /** The buy button of the book's row on the purchase screen. */
    private static TextView buyButton(Activity a) {
        View v = Screens.find(a.getWindow().getDecorView(), BOOK);
        // Walks up from the title's view to the row, the direct child of the RecyclerView, so that
        // the buy button found belongs to the same row. A title that is not inside a RecyclerView
        // row makes this loop fail.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.book_buy);
    }

    private static int orderCount() {
        // Locks on the list itself so that the size, and the last element in lastOrder, are read
        // consistently with any other code that synchronizes on it.
        synchronized (Billing.orders) {
            return Billing.orders.size();
        }
    }

    private static Billing.Order lastOrder() {
        synchronized (Billing.orders) {
            return Billing.orders.get(Billing.orders.size() - 1);
        }
    }

    /** Taps buy and waits for the order on the stand-in and for the waiting dialog to close. */
    private static Billing.Order buy(Activity a) throws Exception {
        int before = orderCount();
        click(buyButton(a));
        // Waits up to 20000 ms for both conditions: a new order and a closed waiting dialog. The
        // returned order is therefore read only after the app has stopped waiting.
        assertTrue(Host.loopUntil(() -> orderCount() > before && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        return lastOrder();
    }

    /** Home → grade choice: picks the part and confirms. */
    private static void pickPart(Activity a, String part) {
        click(a.findViewById(R.id.home_main_plan));
        click(a, part);
        click(a, "确定");
    }

    /** WeChat as far as the SDK looks for it: its package, signed as the SDK expects, naming the screen that takes pay requests. */
    private static void installWeChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The expected signature is read by reflection from the SDK's private constant. The
        // installed package then passes the SDK's signature check without the test copying the
        // value.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // This metadata key names the pay entry screen, which is why sentToWeChat expects a
        // started activity in the com.tencent.mm package.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's pay result, sent to the app's WXPayEntryActivity with the extras WeChat's messages carry. */
    private static WXPayEntryActivity weChatAnswers(int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle extras = new Bundle();
        // toBundle writes errCode, prepayId and the other response fields under the SDK's own
        // extra keys, and the entry activity reads them back.
        resp.toBundle(extras);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.SDK_INT, "com.tencent.mm"));
        // setup runs create through resume, so the entry activity has handled the response before
        // this returns.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    /** The pay request the app handed to WeChat. */
    private static PayReq sentToWeChat() {
        // getNextStartedActivity consumes the recorded intent, so each order's launch can be read
        // only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        PayReq req = new PayReq();
        // fromBundle reads back the request fields that the app put into the launch extras.
        req.fromBundle(intent.getExtras());
        return req;
    }

    @Test
    public void withoutWeChatTheOrderIsMadeAndNothingOpens() throws Exception {
        // installWeChat is not called here, so the order is still added to Billing.orders, but no
        // activity starts. The app logs a failed sendReq under the PayFlow tag.
        Activity a = Screens.registered("13900000011");
        click(a, "购买");
        Billing.Order order = buy(a);
        assertEquals("13900000011", order.phone);
        assertEquals("一年级上册", order.productid);
        assertEquals("6700", order.price);
        assertNull("nothing opens", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("PayFlow").stream().anyMatch(l -> l.msg.startsWith("WXPay sendReq failed")));
        // With no payment, the flag stays false and the button keeps its buy label.
        assertFalse(SPUtils.getInstance().getBoolean(FLAG));
        assertEquals("购买", buyButton(a).getText().toString());
    }

    @Test
    public void weChatPaysAndThePollOpensTheBook() throws Exception {
        installWeChat();
        Activity a = Screens.home();
        pickPart(a, "小一.上册.第二部分");
        // Before the purchase, choosing the second part leaves the stored grade on the first part.
        // After the purchase, the same pick changes it.
        assertEquals("小一.上册.第一部分", SPUtils.getInstance().getString("grade"));
        click(a, "登陆");
        click(a, "注册");
        Screens.register(a, "13900000012", "pw", "pw");
        awaitToast("注册成功！");
        click(a, "购买");

        Billing.Order unpaid = buy(a);
        // The app sends a prepay id of the form prepay- plus the order id.
        assertEquals("prepay-" + unpaid.id, sentToWeChat().prepayId);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "prepay-" + unpaid.id);
        awaitToast("支付结果确认中，请稍后查看");
        // The order was never marked paid. After WeChat reports success, the app queries the order
        // once and retries five times, for 6 queries in all, and then shows the pending toast.
        assertEquals("queried once, then five retries", 6, unpaid.queries);
        assertFalse(SPUtils.getInstance().getBoolean(FLAG));

        Billing.Order paid = buy(a);
        PayReq req = sentToWeChat();
        // Marking the order paid before WeChat answers means the status query finds it paid. That
        // sets FLAG and relabels the button.
        Billing.markPaid(paid.id);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, req.prepayId);
        awaitToast("购买成功");
        assertTrue(SPUtils.getInstance().getBoolean(FLAG));
        assertEquals("已购买", buyButton(a).getText().toString());

        // Two back presses return to home. There the part choice now accepts the second part,
        // because the book is bought.
        a.onBackPressed();
        a.onBackPressed();
        Host.idleFor(100);
        pickPart(a, "小一.上册.第二部分");
        assertEquals("小一.上册.第二部分", SPUtils.getInstance().getString("grade"));

        click(a.findViewById(R.id.field_person));
        // Logging out clears the purchase flag. Only the token from the next login brings it back.
        click(a, "退出账号");
        assertFalse(SPUtils.getInstance().getBoolean(FLAG));
        click(a, "登录");
        Screens.login(a, "13900000012", "pw");
        awaitToast("登陆成功！");
        assertTrue("the next login token carries the purchase", SPUtils.getInstance().getBoolean(FLAG));
    }

    @Test
    public void anExpiredOrRefusedTokenSendsTheBuyerToLogin() throws Exception {
        Activity a = Screens.registered("13900000013");
        // This token expired 60 seconds ago (seconds since the epoch). Opening the person screen
        // rejects it with the expired-login toast.
        SPUtils.getInstance().put("user_token", Accounts.token("13900000013", System.currentTimeMillis() / 1000 - 60));
        a.onBackPressed();
        Host.idleFor(100);
        click(a.findViewById(R.id.field_person));
        awaitToast("登录已过期，请重新登陆");
        assertEquals("请登录", Screens.text(a, R.id.person_name));
        click(a, "购买");
        click(buyButton(a));
        awaitToast("登录已失效，请先登录后再购买");
        // A refused token is replaced by the string exit, and the app moves to the login screen,
        // identified by its logButton.
        assertEquals("exit", SPUtils.getInstance().getString("user_token"));
        assertNotNull("on the login screen", a.findViewById(R.id.logButton));

        // unexpired, but of no account the server knows
        SPUtils.getInstance().put("user_token", Accounts.token("13900000014", System.currentTimeMillis() / 1000 + 60));
        // The order count is taken first, to show that a buy attempt with an unknown account's
        // token creates no order.
        int orders = orderCount();
        a.onBackPressed();
        Host.idleFor(100);
        click(buyButton(a));
        awaitToast("请先登录后再购买");
        assertEquals(orders, orderCount());
        assertEquals("exit", SPUtils.getInstance().getString("user_token"));
        assertNotNull("on the login screen", a.findViewById(R.id.logButton));
    }

    @Test
    public void payEntryBroadcastsEachResultAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each row holds an errCode, the expected toast text and the expected broadcast action.
        // Code -3 gets neither a toast nor a broadcast, yet the entry still finishes.
        String[][] results = {{"0", null, "com.fenritec.reading.wxapi.pay_success"},
                {"-1", "支付错误", "com.fenritec.reading.wxapi.pay_error"},
                {"-2", "支付取消", "com.fenritec.reading.wxapi.pay_cancel"},
                {"-3", null, null}};
        for (String[] r : results) {
            // Toasts and broadcasts are reset each round, so one code's results are not read in
            // the next round.
            ShadowToast.reset();
            shadowOf(app).clearBroadcastIntents();
            WXPayEntryActivity entry = weChatAnswers(Integer.parseInt(r[0]), "prepay-x");
            assertTrue(entry.isFinishing());
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(r[2] == null ? 0 : 1, sent.size());
            if (r[2] != null) {
                assertEquals(r[2], sent.get(0).getAction());
            }
        }
    }
}
