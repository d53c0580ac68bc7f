/*
 * Drives the account screens as a user, through the helpers in Screens, and checks fields and
 * toasts. One test registers, logs out, logs in, logs out, logs in again and cancels the account,
 * then shows that the cancelled account can no longer log in. The other checks each refusal: a
 * missing agreement, mismatched passwords, a number already taken, malformed numbers, a blank
 * password and a wrong one.
 */
package com.fenritec.account;

import static com.fenritec.account.Screens.awaitToast;
import static com.fenritec.account.Screens.click;
import static com.fenritec.account.Screens.login;
import static com.fenritec.account.Screens.register;
import static com.fenritec.account.Screens.text;
import static com.fenritec.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AccountTest {
    @Test
    public void registerLogInLogOutAndCancel() throws Exception {
        // Leaves the app on the person hub, logged in with the new account, whose password is "pw"
        // followed by the phone number.
        Activity a = Screens.registered("13900000001");
        assertEquals("退出账号", text(a, R.id.person_login));
        assertEquals("注销账号", text(a, R.id.person_register));
        click(a, "退出账号");
        assertEquals("请登录", text(a, R.id.person_name));

        click(a, "登录");
        login(a, "13900000001", "pw13900000001");
        awaitToast("登陆成功！");
        assertEquals("13900000001", text(a, R.id.person_name));
        click(a, "退出账号");
        // After logout the login button reads 登录 again.
        assertEquals("登录", text(a, R.id.person_login));

        click(a, "登录");
        login(a, "13900000001", "pw13900000001");
        awaitToast("登陆成功！");
        // Cancelling clears the stored phone, so the assertion below expects an empty string.
        click(a, "注销账号");
        awaitToast("注销成功！");
        assertEquals("请登录", text(a, R.id.person_name));
        assertEquals("", SPUtils.getInstance().getString("user_info_phone"));

        click(a, "登录");
        login(a, "13900000001", "pw13900000001");
        // The cancelled account is gone, so the same credentials now fail and the login screen
        // stays.
        awaitToast("用户名或密码错误，请重新检查");
        assertNotNull("still on the login screen", a.findViewById(R.id.logButton));
    }

    @Test
    public void registryAndLoginRefuseBadInput() throws Exception {
        Activity a = Screens.home();
        click(a.findViewById(R.id.field_person));
        click(a, "注册");
        type(a, R.id.account_phone, "13900000002");
        type(a, R.id.account_pwd, "secret");
        type(a, R.id.account_confirm, "secret");
        // The agreement box is not ticked yet, so registration is refused.
        click(a.findViewById(R.id.regButton));
        awaitToast("请阅读并同意，再进行注册");
        // register ticks the box, and it stays ticked for the retry below; the confirmation
        // differs only in case.
        register(a, "13900000002", "secret", "secreT");
        awaitToast("密码不相同，请重新输入");
        type(a, R.id.account_confirm, "secret");
        click(a.findViewById(R.id.regButton));
        awaitToast("注册成功！");

        click(a, "退出账号");
        click(a, "注册");
        register(a, "13900000002", "other", "other");
        awaitToast("该手机号码已注册");
        assertNotNull("still on the registry screen", a.findViewById(R.id.regButton));
        a.onBackPressed();
        Host.idleFor(100);

        click(a, "登录");
        type(a, R.id.account_phone, "13900000002");
        type(a, R.id.account_pwd, "secret");
        click(a.findViewById(R.id.logButton));
        awaitToast("请阅读并同意，再进行登录");
        click(a.findViewById(R.id.checkBox));
        // Each is refused: ten digits, a 0 after the leading 1, a leading 2, and twelve digits.
        for (String phone : new String[]{"1390000000", "10900000002", "23900000002", "139000000021"}) {
            type(a, R.id.account_phone, phone);
            click(a.findViewById(R.id.logButton));
            awaitToast("请输入正确的手机号码");
        }
        // Spaces around the phone number are accepted, since the next toast is about the password;
        // a password of only spaces counts as empty.
        type(a, R.id.account_phone, " 13900000002 ");
        type(a, R.id.account_pwd, "  ");
        click(a.findViewById(R.id.logButton));
        awaitToast("请输入密码");
        type(a, R.id.account_pwd, "Secret");
        click(a.findViewById(R.id.logButton));
        awaitToast("用户名或密码错误，请重新检查");
        // The failed login stores no token.
        assertNull(SPUtils.getInstance().getString("user_token", null));
        type(a, R.id.account_pwd, "secret");
        click(a.findViewById(R.id.logButton));
        awaitToast("登陆成功！");
    }
}
