/*
 * Stand-in for the app's sign-in server (content.example, api/read/user/*): Register stores a
 * phone and password, PhoneLogin checks them and answers a signed JWT (claims phone, exp and
 * buyarryproductid, the products bought with that phone), shiziUserLogout removes the account.
 * Answers are {"msg":..,"data":..}; data is null when the request is refused.
 */
package com.fenritec.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Accounts {
    static final Gson GSON = new Gson();
    private static final byte[] SECRET = "stand-in token key".getBytes(StandardCharsets.UTF_8);
    private static final Map<String, String> passwords = new HashMap<>();
    /** Products bought per phone (billing records them when an order is paid). */
    static final Map<String, Set<String>> purchases = new HashMap<>();

    private Accounts() {
    }

    public static void register(StandInServer s) {
        s.route("/api/read/user/Register", ex -> {
            JsonObject user = read(ex);
            String phone = user.get("phone").getAsString();
            synchronized (Accounts.class) {
                if (passwords.containsKey(phone)) {
                    answer(ex, "该手机号已注册", null);
                    return;
                }
                passwords.put(phone, user.get("passwordcode").getAsString());
            }
            answer(ex, "注册成功", token(phone, System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        });
        s.route("/api/read/user/PhoneLogin", ex -> {
            String phone = checked(read(ex));
            answer(ex, phone == null ? "用户名或密码错误" : "登录成功",
                    phone == null ? null : token(phone, System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
        });
        s.route("/api/read/user/shiziUserLogout", ex -> {
            String phone = checked(read(ex));
            synchronized (Accounts.class) {
                if (phone != null) {
                    passwords.remove(phone);
                    purchases.remove(phone);
                }
            }
            answer(ex, phone == null ? "用户名或密码错误" : "账号已注销", phone);
        });
    }

    static JsonObject read(HttpExchange ex) throws java.io.IOException {
        return GSON.fromJson(StandInServer.body(ex), JsonObject.class);
    }

    /** The phone whose stored password the request carries, else null. */
    private static synchronized String checked(JsonObject user) {
        String phone = user.has("phone") && !user.get("phone").isJsonNull() ? user.get("phone").getAsString() : null;
        String pwd = user.has("passwordcode") && !user.get("passwordcode").isJsonNull() ? user.get("passwordcode").getAsString() : null;
        return phone != null && pwd != null && pwd.equals(passwords.get(phone)) ? phone : null;
    }

    private static void answer(HttpExchange ex, String msg, String data) throws java.io.IOException {
        Map<String, String> body = new HashMap<>();
        body.put("msg", msg);
        body.put("data", data);
        StandInServer.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A signed JWT for the phone, expiring at exp (seconds since 1970). */
    public static synchronized String token(String phone, long exp) {
        Map<String, Object> claims = new HashMap<>();
        claims.put("phone", phone);
        claims.put("exp", exp);
        claims.put("buyarryproductid", purchases.getOrDefault(phone, new LinkedHashSet<>()));
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64(sign(unsigned));
    }

    /** The phone of a token this server signed, unexpired and of an existing account, else null. */
    static synchronized String phoneOf(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !b64(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
            return null;
        }
        JsonObject claims = GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
        String phone = claims.get("phone").getAsString();
        boolean live = claims.get("exp").getAsLong() * 1000 >= System.currentTimeMillis();
        return live && passwords.containsKey(phone) ? phone : null;
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
