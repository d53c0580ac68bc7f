/*
 * Login screen. It checks the phone and password, sends them through an AccountViewModel, and
 * reacts to the status stream with a wait dialog, toasts and navigation. If a token is already
 * saved under "user_token", the phone field is prefilled from its "phone" claim. On success it
 * stores the entered phone and password, pops the back stack and calls loginAction, which reads
 * the token's purchase claim and sets a true flag for each book that was bought. Every login
 * attempt is gated by the agreement checkbox through isRead.
 */
package com.fenritec.school.fragment.account;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import com.auth0.android.jwt.JWT;
import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.ARouterUtil;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SPUtilsFinally;
import com.fenritec.school.fragment.pay.MyLoad;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Login extends BaseFragment {
    /**
     * Rebuilt on each valid click before Login is called; the SUCCESS branch reads it back.
     */
    LuDesignUser user;
    Button button;
    EditText phone;
    EditText pwd;
    CheckBox checkBox;
    /**
     * Mirrors the checkbox. It starts false, so login is refused until the box is ticked.
     */
    Boolean isRead = false;
    /**
     * Holds the latest wait dialog; showDialog replaces it each time PROCESSING arrives.
     */
    Dialog dialog;
    TextView privateRule;
    TextView userRule;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
    }



    private void init(){
        button = getView().findViewById(R.id.logButton);
        phone = getView().findViewById(R.id.account_phone);
        pwd = getView().findViewById(R.id.account_pwd);
        privateRule = getView().findViewById(R.id.privateRule);
        userRule = getView().findViewById(R.id.userRule);
        checkBox = getView().findViewById(R.id.checkBox);
        //已有登录凭证时自动填充手机号
        String token  = SPUtils.getInstance().getString("user_token", "non_token");
        if (!token.equals("non_token") && !"exit".equals(token)){
            JWT jwt = new JWT(token);
            // String.valueOf turns a null claim value into the text "null".
            phone.setText(String.valueOf(jwt.getClaim("phone").asString()));
        }
        //绑定远程登录业务
        AccountViewModel testViewModel = new AccountViewModel();
        // With this fragment as lifecycle owner, updates arrive only while the fragment is at
        // least started, and the observer is removed when the fragment is destroyed.
        testViewModel.loadStatus.observe(this, new Observer<AccountViewModel.Status>() {
            @Override
            public void onChanged(AccountViewModel.Status status) {
                // REGISTERIED has no case here, so it falls through with no effect.
                switch (status){
                    case PROCESSING:
                        //弹出对话框等待任务
                        showDialog("登 录 中", false);
                        break;
                    case SUCCESS:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        //存登录和注册凭证
                        SPUtils.getInstance().put("user_info_phone", user.getPhone());
                        SPUtils.getInstance().put("user_info_pwd", user.getPasswordcode());
                        //退出登录页面
                        Navigation.findNavController(getView()).popBackStack();
                        //已购字段权限同步
                        loginAction();
                        //Toast
                        Toast.makeText(getContext(), "登陆成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case FAIL:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "用户名或密码错误，请重新检查", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        //绑定登录按钮事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //校验参数合法性
                if (isRead){
                    // The phone is trimmed, but the password is kept exactly as typed.
                    String phoneStr = String.valueOf(phone.getText()).trim();
                    String pwdStr = String.valueOf(pwd.getText());
                    // Accepts 11 digits where the first is 1 and the second is 1 to 9. For
                    // example, "13812345678" matches, while "10812345678" and any 10-digit number
                    // do not.
                    Pattern pattern = Pattern.compile("^1[1-9]\\d{9}$"); //校验手机号
                    Matcher matcher = pattern.matcher(phoneStr);
                    if (! matcher.matches()){
                        Toast.makeText(getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();;
                        return;
                    }
                    // Whitespace is ignored only for this test. For example, "   " is rejected,
                    // but " abc " is sent with its spaces.
                    if (pwdStr.trim().isEmpty()){
                        Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    user = new LuDesignUser();
                    user.setPhone(phoneStr);
                    user.setPasswordcode(pwdStr);
                    testViewModel.Login(user);
                }else {
                    Toast.makeText(getContext(), "请阅读并同意，再进行登录", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //绑定checkBox事件
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isRead = b;
            }
        });
        //隐私条款绑定
        privateRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterUtil.go("/my/private_activity")
                        .navigation();
            }
        });
        //用户使用协议绑定
        userRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在app内部使用webview打开html网页。
                ARouterUtil.go("/main/RuleActivity")
                        .withString("url", "file:////android_asset/userRule.html")
                        .withBoolean("privateRule", false)
                        .navigation();
            }
        });
    }


    /**
     * Unlocks books from the freshly saved token. It builds a set of purchased ids from the
     * "buyarryproductid" claim, then sets the preference named by SPUtilsFinally.books to true for
     * each matching key. It never sets a flag to false, so books unlocked earlier stay unlocked.
     */
    private void loginAction(){
        String token  = SPUtils.getInstance().getString("user_token", "non_token");
        //jwt 切割
        if (!token.equals("non_token") && !"exit".equals(token)){
            JWT jwt = new JWT(token);
            //得到允许看的字段
            String[] paras = jwt.getClaim("buyarryproductid").asArray(String.class);
            // Duplicate ids in the claim collapse into one set entry.
            Set<String> canLook = new HashSet<>(Arrays.asList(paras));
            Set<String> keys = SPUtilsFinally.books.keySet();
            Iterator<String> iterator = keys.iterator();
            //已购全册时解锁全部书目
            if (canLook.contains("一至四年级上下全册")){
                String key;
                while (iterator.hasNext()){
                    key = iterator.next();
                    SPUtils.getInstance().put(SPUtilsFinally.books.get(key), true);
                }
            }else {
                String key;
                while (iterator.hasNext()){
                    key = iterator.next();
                    // A book is unlocked only when its map key appears verbatim in the claim.
                    if (canLook.contains(key)){
                        SPUtils.getInstance().put(SPUtilsFinally.books.get(key), true);
                    }
                }
            }
        }
    }

    /**
     * Builds the wait dialog from the account_wait layout on a transparent window. touch is false
     * at the call site, so tapping outside does not close the dialog before a result arrives.
     */
    private void showDialog(String hint, boolean touch){
        View view = View.inflate(getContext(), R.layout.account_wait, null);
        MyLoad myLoad = view.findViewById(R.id.myLoad);
        myLoad.setText(hint);
        dialog = new Dialog(getContext());
        dialog.setCanceledOnTouchOutside(touch);
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        dialog.show();
        // Drives the loader from 0 to 8 over 20000 ms.
        catoonShow(myLoad, 0f, 8f, 20000);

    }
    public void catoonShow(final MyLoad myLoad, float start, float end, int time) {
        // ofFloat is the static method inherited from ValueAnimator, so this is a plain animator
        // with no target object.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(start, end);
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new LinearInterpolator());
        //监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (float) valueAnimator.getAnimatedValue();
                // value % 2 folds the 0 to 8 range into repeated 0 to 2 sweeps, so the loader
                // cycles four times over the 20 seconds. For example, 5.3 becomes 1.3.
                myLoad.setProgress(value % 2);
            }
        });
        //启动
        valueAnimator.start();
    }
}
