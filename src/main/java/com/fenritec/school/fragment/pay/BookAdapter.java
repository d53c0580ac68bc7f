/*
 * Shows a fixed list of vocabulary books as purchasable cards and runs a WeChat Pay purchase for
 * each one. Binding takes the name for a position from bookNames, the image from books and the
 * price in cents from prices, and shows a card as bought from boolean flags in SPUtils whose keys
 * come from SPUtilsFinally.books. A buy click checks the stored JWT, registers a receiver for
 * pay-result broadcasts, creates an order through PayModel and passes the signed order to the
 * WeChat SDK, saving the order id and merchant id in SPUtils. A success broadcast starts polling
 * the server's order status with growing delays, and a SUCCESS answer stores the bought flags and
 * refreshes the list. Every exit path unregisters the receiver and dismisses the loading dialog.
 */
package com.fenritec.school.fragment.pay;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.auth0.android.jwt.JWT;
import com.fenritec.common.api.entry.OrderBean;
import com.fenritec.common.api.interceptor.ClientLogReporter;
import com.fenritec.common.api.model.PayModel;
import com.fenritec.common.api.service.PayResult;
import com.fenritec.common.callback.RspListener;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SPUtilsFinally;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter over three parallel static tables that are keyed by the same book names; a new title
 * needs an entry in all three.
 */
public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookHolder> {

    /**
     * Maps each book name to the drawable shown on its card.
     */
    static Map<String, Integer> books = new HashMap<String, Integer>() {{
        put("一至四年级上下全册词汇", R.drawable.purchase_all);
        put("一年级上册词汇", R.drawable.purchase_oneup);
        put("一年级下册词汇", R.drawable.purchase_onedown);
        put("二年级上册词汇", R.drawable.purchase_twoup);
        put("二年级下册词汇", R.drawable.purchase_twodown);
        put("三年级上册词汇", R.drawable.purchase_threeup);
        put("三年级下册词汇", R.drawable.purchase_threedown);
        put("四年级上册词汇", R.drawable.purchase_fourup);
        put("四年级下册词汇", R.drawable.purchase_fourdown);
    }};

    /**
     * Prices in cents; initBook divides by 100.0 for display, and createOrder receives the raw
     * cent value.
     */
    static Map<String, Integer> prices = new HashMap<String, Integer>() {{
        put("一至四年级上下全册词汇", 8700);
        // Every single-term book costs 6700 cents, shown as "￥67.0"; the full set costs 8700
        // cents, shown as "￥87.0".
        int p = 6700;
        put("一年级上册词汇", p);
        put("一年级下册词汇", p);
        put("二年级上册词汇", p);
        put("二年级下册词汇", p);
        put("三年级上册词汇", p);
        put("三年级下册词汇", p);
        put("四年级上册词汇", p);
        put("四年级下册词汇", p);
    }};

    /**
     * Fixes the display order, since HashMap iteration order is not defined; position 0 is the
     * full-set book.
     */
    static ArrayList<String> bookNames = new ArrayList<String>() {{
        add("一至四年级上下全册词汇");
        add("一年级上册词汇");
        add("一年级下册词汇");
        add("二年级上册词汇");
        add("二年级下册词汇");
        add("三年级上册词汇");
        add("三年级下册词汇");
        add("四年级上册词汇");
        add("四年级下册词汇");
    }};

    /**
     * Loading dialog held on the adapter. Each BookHolder constructor replaces it, so holders show
     * and dismiss whichever instance was created last.
     */
    Dialog dialog;

    @NonNull
    @Override
    public BookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the item's root are not applied.
        View item = View.inflate(parent.getContext(), R.layout.purchase_book, null);
        return new BookHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull BookHolder holder, int position) {
        // Name comes from bookNames by position, while the item count comes from books, so both
        // tables must hold the same number of entries.
        String key = bookNames.get(position);
        holder.initBook(key, books.get(key), position);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Per-card state, purchase flow and payment-result handling. Fields such as name, all and
     * index are overwritten on each rebind, so later callbacks see the book currently bound.
     */
    public class BookHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView title, price, buy;
        private IWXAPI api;
        String name;
        boolean all;
        int index;
        /**
         * Counts status queries for the current purchase; it selects the retry delay and ends
         * polling.
         */
        int queryTime = 0;
        /**
         * Tracks whether the receiver is currently registered, so unregistering is done at most
         * once per registration.
         */
        private boolean receiverRegistered = false;

        public BookHolder(@NonNull View itemView) {
            super(itemView);
            // Replaces the adapter-wide dialog, so its owner is whichever holder was constructed
            // most recently.
            dialog = new Dialog(itemView.getContext());
            title = itemView.findViewById(R.id.book_title);
            img = itemView.findViewById(R.id.book_img);
            buy = itemView.findViewById(R.id.book_buy);
            price = itemView.findViewById(R.id.book_price);
            // Each holder creates and registers its own WeChat API instance with the same app id.
            api = WXAPIFactory.createWXAPI(itemView.getContext(), "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }

        /**
         * 校验 JWT token 是否有效：非空、未过期。
         */
        private boolean isTokenValid(String token) {
            // "non_token" is the default read when no token is stored, and "exit" is written after
            // an invalid or rejected token, so both count as logged out before any parsing is
            // tried.
            if (token == null || token.isEmpty() || "non_token".equals(token)) return false;
            if ("exit".equals(token)) return false;
            try {
                JWT jwt = new JWT(token);
                Date expiry = jwt.getExpiresAt();
                if (expiry == null) return false;
                // A token whose expiry is exactly now still counts as valid; a token with no exp
                // claim, or one that fails to parse, is rejected.
                return expiry.getTime() >= System.currentTimeMillis();
            } catch (Exception e) {
                return false;
            }
        }

        /** 跳转到登录页（用于 token 无效/过期时可恢复的场景） */
        private void gotoLogin(View anchorView) {
            try {
                // Uses the clicked view to find the NavController, so the navigation only works
                // while the card is attached inside a NavHost.
                androidx.navigation.Navigation.findNavController(anchorView)
                        .navigate(R.id.action_purchaseBookFragment_to_login);
            } catch (Exception ignored) {
                // ignore navigation crash
            }
        }

        /** 安全反注册广播接收器（只有注册过才反注册，避免 IllegalArgumentException 崩溃） */
        private void safeUnregisterReceiver() {
            if (receiverRegistered) {
                try {
                    itemView.getContext().unregisterReceiver(receiver);
                } catch (IllegalArgumentException ignored) {
                    // 未注册过时直接忽略
                }
                // Cleared even if unregistering threw, so the next registerPayReceiver starts from
                // a known state.
                receiverRegistered = false;
            }
        }

        private void registerPayReceiver() {
            // Drops any earlier registration first, so repeated buy taps leave a single
            // registration rather than stacking receivers.
            safeUnregisterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fenritec.reading.wxapi.pay_success");
            filter.addAction("com.fenritec.reading.wxapi.pay_cancel");
            filter.addAction("com.fenritec.reading.wxapi.pay_error");
            // Not exported, so only broadcasts from inside this app reach the receiver; the three
            // actions are matched in onReceive.
            ContextCompat.registerReceiver(itemView.getContext(), receiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }

        private void invokeWxPay(OrderBean orderBean) {
            // A successful response without data ends the purchase like a failure: the receiver is
            // released and the dialog closed.
            if (orderBean == null) {
                ClientLogReporter.report("ERROR", "PayFlow",
                        "createOrder returned null orderBean, product=" + name);
                safeUnregisterReceiver();
                dialog.dismiss();
                return;
            }
            dialog.dismiss();
            PayReq req = new PayReq();
            req.appId = orderBean.getAppid();
            req.partnerId = orderBean.getPartnerid();
            req.prepayId = orderBean.getPrepayid();
            req.packageValue = orderBean.getPackageX();
            req.nonceStr = orderBean.getNoncestr();
            req.timeStamp = orderBean.getTimestamp();
            req.sign = orderBean.getSign();
            // sendReq only reports whether the request was handed to the WeChat client; the
            // payment outcome arrives later as a broadcast.
            boolean sendOk = api.sendReq(req);
            if (!sendOk) {
                ClientLogReporter.report("ERROR", "PayFlow",
                        "WXPay sendReq failed, prepayId=" + orderBean.getPrepayid());
                safeUnregisterReceiver();
                dialog.dismiss();
                return;
            }
            // Order and merchant ids are saved only after a successful hand-off, for queryOrder to
            // read; null ids are stored as "" so the later reads get strings.
            SPUtils.getInstance().put("preOrderId",
                    orderBean.getOrderid() == null ? "" : orderBean.getOrderid());
            SPUtils.getInstance().put("mchId",
                    orderBean.getPartnerid() == null ? "" : orderBean.getPartnerid());
        }

        void initBook(String key, Integer res, int i) {
            buy.setText("购买");
            index = i;
            // The full-set card uses a two-line title and a different bought check from the single
            // books.
            all = key.equals("一至四年级上下全册词汇");
            title.setText(all ? "一至四年级\n全册词汇" : key);
            img.setImageResource(res);
            // Integer cents divided by a double, e.g. 8700 / 100.0 gives "￥87.0".
            price.setText("￥" + prices.get(key) / 100.0);
            // Short name used for the order and for the SPUtilsFinally.books lookup: 9 characters
            // of the 11-character full-set name, or 5 of a 7-character single name such as
            // "一年级上册词汇" giving "一年级上册".
            String tempName = name = key.substring(0, all ? 9 : 5);
            View.OnClickListener buyOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Token is read at click time, not at bind time, so a login done after binding
                    // is picked up.
                    String token = SPUtils.getInstance().getString("user_token", "non_token");
                    // 客户端预校验 token 是否有效/未过期，避免无效请求
                    if (!isTokenValid(token)) {
                        // Writes the logged-out marker so later checks and screens treat the user
                        // as signed out.
                        SPUtils.getInstance().put("user_token", "exit");
                        ClientLogReporter.report("WARN", "PayFlow",
                                "createOrder blocked: invalid/expired token, product=" + key);
                        Toast.makeText(itemView.getContext(), "登录已失效，请先登录后再购买", Toast.LENGTH_SHORT).show();
                        gotoLogin(v);
                        return;
                    }
                    // Resets the poll counter so a new purchase gets the full retry schedule.
                    queryTime = 0;
                    // Registered before the order is created, so a pay broadcast that arrives
                    // quickly is not missed.
                    registerPayReceiver();
                    showDialog("购 买 中", false);
                    // Short name is the order subject, the cent price is the amount, and the
                    // description appends a fixed suffix to the short name.
                    PayModel.INSTANCE.createOrder(tempName, prices.get(key), tempName + " 必会汉字",
                        token, new RspListener<PayResult<OrderBean>>() {
                        @Override
                        public void onComplete(PayResult<OrderBean> orderBeanPayResult) {
                            // Code 0 carries the signed order, 1010 means the server wants a new
                            // login, and any other code is shown to the user with the server's
                            // message.
                            if (orderBeanPayResult.getCode() == 0) {
                                Log.i("payCreate", "Create End");
                                invokeWxPay(orderBeanPayResult.getData());
                            } else if (orderBeanPayResult.getCode() == 1010) {
                                // token 过期/无效：清理旧 token
                                safeUnregisterReceiver();
                                dialog.dismiss();
                                SPUtils.getInstance().put("user_token", "exit");
                                ClientLogReporter.report("WARN", "PayFlow",
                                        "createOrder rejected (need login): code=1010, product=" + key);
                                Toast.makeText(itemView.getContext(), "请先登录后再购买", Toast.LENGTH_SHORT).show();
                                gotoLogin(v);
                            } else {
                                safeUnregisterReceiver();
                                dialog.dismiss();
                                Log.i("payCreate", "Create onComplete");
                                ClientLogReporter.report("ERROR", "PayFlow",
                                        "createOrder rejected: code=" + orderBeanPayResult.getCode()
                                                + ", msg=" + orderBeanPayResult.getMsg()
                                                + ", product=" + key);
                                Toast.makeText(itemView.getContext(), orderBeanPayResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            // Network or parse failure when creating the order: releases the
                            // receiver and dialog so the button can be tapped again.
                            safeUnregisterReceiver();
                            dialog.dismiss();
                            ClientLogReporter.report("ERROR", "PayFlow",
                                    "createOrder onFail: " + e);
                            Toast.makeText(itemView.getContext(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            };
            // The full set counts as bought only when every flag in SPUtilsFinally.books is true.
            // The loop stops at the first false flag, and an empty map leaves allBuy false, so the
            // button stays active.
            if (all) {
                boolean allBuy = false;
                for (String k : SPUtilsFinally.books.keySet()) {
                    allBuy = SPUtils.getInstance().getBoolean(SPUtilsFinally.books.get(k));
                    if (!allBuy)
                        break;
                }
                if (!allBuy) {
                    buy.setOnClickListener(buyOnClick);
                } else {
                    // Removes the listener so a rebound, already bought card cannot start a second
                    // purchase.
                    buy.setOnClickListener(null);
                    buy.setText("已全部购买");
                }
            } else {
                // Single books are looked up by short name, e.g. "一年级上册", through
                // SPUtilsFinally.books to get the SPUtils flag key.
                boolean isBuy = SPUtils.getInstance().getBoolean(SPUtilsFinally.books.get(name));
                if (!isBuy) {
                    buy.setOnClickListener(buyOnClick);
                } else {
                    buy.setOnClickListener(null);
                    buy.setText("已购买");
                }
            }
        }

        /**
         * Listens for the three pay-result actions registered in registerPayReceiver. It is
         * registered only while a purchase is in progress and receives on the main thread.
         */
        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.fenritec.reading.wxapi.pay_success":
                        // Success restarts the poll count, because the server may not yet know the
                        // payment result that the client reports.
                        queryTime = 0;
                        showDialog("查 询 中", false);
                        // Handler() binds to the looper of the receiving thread, which is the main
                        // thread here. The one-second delay gives the server time before the first
                        // status query.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrder(all ? "一至四年级上下全册词汇" : SPUtilsFinally.books.get(name));
                            }
                        }, 1000);
                        break;
                    // Cancel and error both end the flow at once without a server query.
                    default:
                        safeUnregisterReceiver();
                        dialog.dismiss();
                        break;
                }
            }
        };

        // 延迟时长：前3次 2s/3s/5s，之后每次 5s，上限总轮次 5 次
        private final long[] QUERY_RETRY_DELAYS = new long[]{2000, 3000, 5000, 5000, 5000};

        /**
         * Polls the server for the saved order and retries with delays from QUERY_RETRY_DELAYS. It
         * takes the full-set name or this holder's flag key, which also becomes the SPUtils key
         * written on success.
         */
        void queryOrder(String preName) {
            // Proceeds for the full set, or when preName matches the flag key of the book this
            // holder is currently bound to.
            if (preName.equals("一至四年级上下全册词汇") || SPUtilsFinally.books.get(name).equals(preName)) {
                // Incremented before the request, so the first answer sees 1 and uses delay index
                // 0.
                queryTime++;
                PayModel.INSTANCE.queryOrder(SPUtils.getInstance().getString("preOrderId"),
                        SPUtils.getInstance().getString("mchId"),
                        SPUtils.getInstance().getString("user_token"),
                        new RspListener<PayResult<String>>() {
                            @Override
                            public void onComplete(PayResult<String> str) {
                                if (str.getCode() == 0) {
                                    // Only the exact string "SUCCESS" counts as paid; any other
                                    // data leads to another poll.
                                    if (str.getData().equals("SUCCESS")) {
                                        // A full-set purchase sets every book's flag and refreshes
                                        // the whole list, while a single purchase sets one flag
                                        // and refreshes only this card's position.
                                        if (all) {
                                            for (String key : SPUtilsFinally.books.keySet()) {
                                                SPUtils.getInstance().put(SPUtilsFinally.books.get(key), true);
                                            }
                                            notifyDataSetChanged();
                                        } else {
                                            SPUtils.getInstance().put(preName, true);
                                            notifyItemChanged(index);
                                        }
                                        safeUnregisterReceiver();
                                        dialog.dismiss();
                                        // Clears the saved ids so a later purchase cannot query an
                                        // order that is already finished.
                                        SPUtils.getInstance().remove("preOrderId");
                                        SPUtils.getInstance().remove("mchId");
                                        Toast.makeText(itemView.getContext(), "购买成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 非 SUCCESS：还在支付中或失败，尝试再查
                                        if (queryTime <= QUERY_RETRY_DELAYS.length) {
                                            // Trace: queryTime values 1 to 5 wait 2s, 3s, 5s, 5s
                                            // and 5s, so up to six queries run before the sixth
                                            // non-SUCCESS answer, with queryTime at 6, ends
                                            // polling.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    queryOrder(preName);
                                                }
                                            }, QUERY_RETRY_DELAYS[queryTime - 1]);
                                        } else {
                                            // 已重试多次，提示用户稍后查看，关闭弹窗
                                            safeUnregisterReceiver();
                                            ClientLogReporter.report("ERROR", "PayFlow",
                                                    "queryOrder timeout after " + queryTime
                                                            + " retries, orderId="
                                                            + SPUtils.getInstance().getString("preOrderId"));
                                            Toast.makeText(itemView.getContext(), "支付结果确认中，请稍后查看", Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    // A non-zero server code stops polling at once, with no retry.
                                    safeUnregisterReceiver();
                                    ClientLogReporter.report("ERROR", "PayFlow",
                                            "queryOrder rejected: code=" + str.getCode()
                                                    + ", orderId="
                                                    + SPUtils.getInstance().getString("preOrderId"));
                                    Toast.makeText(itemView.getContext(), "订单查询异常，请稍后查看", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFail(Throwable e) {
                                // Network failure while polling is not retried; the saved order
                                // ids stay in SPUtils.
                                safeUnregisterReceiver();
                                ClientLogReporter.report("ERROR", "PayFlow",
                                        "queryOrder onFail: " + e);
                                Toast.makeText(itemView.getContext(), "网络异常，请稍后查看订单", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
            }
        }

        /**
         * Rebuilds the dialog content on each call, so the same Dialog moves from "购 买 中" to "查 询
         * 中" without being recreated.
         */
        private void showDialog(String content, boolean cancel) {
            View wait = View.inflate(itemView.getContext(), R.layout.account_wait, null);
            MyLoad loading = wait.findViewById(R.id.myLoad);
            loading.setText(content);
            dialog.setCanceledOnTouchOutside(cancel);
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setContentView(wait);
            dialog.show();
            // Starts the loading animation: 20 seconds running from 0 to 8.
            catoonShow(loading, 0f, 8.0f, 20000);
        }

        /**
         * Drives MyLoad's progress with a linear animator. The animator is not kept, so it runs
         * for its full duration even after the dialog is dismissed.
         */
        public void catoonShow(final MyLoad myLoad, float start, float end, int time) {
            ValueAnimator animator = ObjectAnimator.ofFloat(start, end);
            animator.setDuration(time);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Modulo 2 folds the 0 to 8 range into four 0 to 2 sweeps, each about 5
                    // seconds long over the 20-second run.
                    myLoad.setProgress(value % 2);
                }
            });
            animator.start();
        }
    }
}
