/*
 * Registration screen that works like the login screen but adds a password confirmation field.
 * Once the agreement box is ticked and both password fields match, it sends the entered phone and
 * password through a new AccountViewModel's Register call. The status stream drives a wait dialog
 * and toasts, and REGISTERIED means the number already has an account. On SUCCESS it stores the
 * phone and password preferences and pops back, without the book unlock step that login runs.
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

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.ARouterUtil;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.pay.MyLoad;

public class Registry extends BaseFragment {
    LuDesignUser user;
    Button button;
    EditText phone;
    EditText pwd;
    EditText confirm;
    CheckBox checkBox;
    /**
     * Mirrors the agreement checkbox; registration is refused while it is false.
     */
    Boolean isRead = false;
    Dialog dialog;
    TextView privateRule;
    TextView userRule;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_registry;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
    }

    private void init() {
        button = getView().findViewById(R.id.regButton);
        phone = getView().findViewById(R.id.account_phone);
        pwd = getView().findViewById(R.id.account_pwd);
        confirm = getView().findViewById(R.id.account_confirm);
        privateRule = getView().findViewById(R.id.privateRule);
        userRule = getView().findViewById(R.id.userRule);
        checkBox = getView().findViewById(R.id.checkBox);
        // A new instance is created each time init runs, and the observer and button below share
        // it.
        AccountViewModel testViewModel = new AccountViewModel();
        //设置监听，监听器绑定数据源。
        testViewModel.loadStatus.observe(this, new Observer<AccountViewModel.Status>() {
            @Override
            public void onChanged(AccountViewModel.Status status) {
                // All four states are handled here, because Register is the only request that can
                // post REGISTERIED.
                switch (status){
                    case PROCESSING:
                        //1、弹出对话框等待任务,
                        showDialog("注 册 中", false);
                        break;

                    case REGISTERIED:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "该手机号码已注册", Toast.LENGTH_SHORT).show();
                        break;
                    case SUCCESS:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        //存登录和注册凭证
                        SPUtils.getInstance().put("user_info_phone", user.getPhone());
                        SPUtils.getInstance().put("user_info_pwd", user.getPasswordcode());
                        //退出注册页面
                        Navigation.findNavController(getView()).popBackStack();
                        //Toast
                        Toast.makeText(getContext(), "注册成功！", Toast.LENGTH_SHORT).show();
                        break;
                    case FAIL:
                        if (dialog != null){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "注册出错，请重新检查", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        //绑定注册按钮事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //校验参数合法性
                if (isRead){
                    String pwdStr = String.valueOf(pwd.getText());
                    String confirmStr = String.valueOf(confirm.getText());
                    // This exact-text match is the only check made before sending. For example,
                    // "abc" and "abc " differ, while two empty fields match.
                    if (pwdStr.equals(confirmStr)){
                        //只有两次密码一致，才可以发送注册。
                        user = new LuDesignUser();
                        // The phone is sent exactly as typed, without trimming or format checks.
                        user.setPhone(String.valueOf(phone.getText()));
                        user.setPasswordcode(pwdStr);
                        testViewModel.Register(user);
                    }else{
                        Toast.makeText(getContext(), "密码不相同，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getContext(), "请阅读并同意，再进行注册", Toast.LENGTH_SHORT).show();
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
     * Same dialog setup as the login screen. touch is false, so the dialog stays open until an
     * outcome state dismisses it.
     */
    private void showDialog(String tips, boolean touch){
        View view = View.inflate(getContext(), R.layout.account_wait, null);
        MyLoad myLoad = view.findViewById(R.id.myLoad);
        myLoad.setText(tips);
        dialog = new Dialog(getContext());
        dialog.setCanceledOnTouchOutside(touch);
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        dialog.show();
        // Animates from 0 to 8 over 20000 ms.
        catoonShow(myLoad, 0f, 8f, 20000);

    }
    public void catoonShow(final MyLoad myLoad, float start, float end, int time) {
        // ofFloat is the inherited static method, so this is a plain animator with no target.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(start, end);
        valueAnimator.setDuration(time);
        valueAnimator.setInterpolator(new LinearInterpolator());
        //监听器
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float value = (float) valueAnimator.getAnimatedValue();
                // The remainder maps 0 to 8 onto four repeated 0 to 2 sweeps. For example, 7.5
                // becomes 1.5.
                myLoad.setProgress(value % 2);
            }
        });
        //启动
        valueAnimator.start();
    }
}
