/*
 * Stand-in for the app's billing server (api.app-host.example, api/read/pay/*): createOrder records
 * an order for the phone of the "token" header (code 1010 when the token is not a live one of an
 * existing account) and answers the fields of a WeChat pay request; queryOrder answers "NOTPAY"
 * for every order not marked paid. Nothing here pays: only a test's call to markPaid does, which
 * also records the product for the phone, so its next login token carries it.
 */
package com.fenritec.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Billing {
    public static final class Order {
        public final String id, phone, productid, price;
        public volatile int queries;
        volatile boolean paid;

        Order(String id, String phone, String productid, String price) {
            this.id = id;
            this.phone = phone;
            this.productid = productid;
            this.price = price;
        }
    }

    /** Every order made, oldest first. */
    public static final List<Order> orders = new ArrayList<>();

    private Billing() {
    }

    public static void register(StandInServer s) {
        s.route("/api/read/pay/createOrder", ex -> {
            JsonObject req = Accounts.read(ex);
            String phone = Accounts.phoneOf(ex.getRequestHeaders().getFirst("token"));
            if (phone == null) {
                answer(ex, 1010, "请先登录", null);
                return;
            }
            Order order = new Order(UUID.randomUUID().toString().replace("-", ""), phone,
                    req.get("productid").getAsString(), req.get("price").getAsString());
            synchronized (orders) {
                orders.add(order);
            }
            Map<String, String> bean = new HashMap<>();
            bean.put("orderid", order.id);
            bean.put("appid", "wx-standin");
            bean.put("partnerid", "standin-mch");
            bean.put("prepayid", "prepay-" + order.id);
            bean.put("package", "Sign=WXPay");
            bean.put("noncestr", UUID.randomUUID().toString().substring(0, 8));
            bean.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            bean.put("sign", Integer.toHexString(bean.hashCode()));
            answer(ex, 0, "ok", bean);
        });
        s.route("/api/read/pay/queryOrder", ex -> {
            String id = Accounts.read(ex).get("orderid").getAsString();
            Order order = find(id);
            if (order == null) {
                answer(ex, 1, "订单不存在", null);
                return;
            }
            order.queries++;
            answer(ex, 0, "ok", order.paid ? "SUCCESS" : "NOTPAY");
        });
    }

    private static Order find(String id) {
        synchronized (orders) {
            for (Order o : orders) {
                if (o.id.equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Test-only: the buyer paid this order. */
    public static void markPaid(String orderId) {
        Order order = find(orderId);
        order.paid = true;
        synchronized (Accounts.class) {
            Accounts.purchases.computeIfAbsent(order.phone, p -> new LinkedHashSet<>()).add(order.productid);
        }
    }

    private static void answer(HttpExchange ex, int code, String msg, Object data) throws java.io.IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        StandInServer.send(ex, 200, "application/json; charset=utf-8", Accounts.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
