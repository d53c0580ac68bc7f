/*
 * Hosts the unit-selection screen: a ViewPager2 with two pages, unit_oneFragment and then
 * unit_twoFragment, plus a back button and a "buy" label. The back button pops the navigation back
 * stack. The buy label is visible only while PurchaseHelper reports that the current grade is not
 * purchased. Tapping the label goes to the purchase screen when the user is logged in. Otherwise
 * it opens the lock dialog, which sends the user to the person (login) destination.
 */
package com.fenritec.school.fragment.lianzi.UnitLevel;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;

public class unit_1Fragment extends Fragment {

    private ImageView back;
    private ViewPager2 viewPager;
    private List<Fragment> fragmentList;
    /**
     * Found from this fragment's view, so it is the NavController whose current destination is
     * this screen; the back and buy actions both use it.
     */
    private NavController navController;
    private TextView buy;

    /**
     * Every lookup goes through getView(), so this must only be called once onCreateView has
     * returned the inflated layout, as onViewCreated does.
     */
    private void setElements() {
        back = getView().findViewById(R.id.iv_turn);
        buy = getView().findViewById(R.id.bookTest);
        viewPager = getView().findViewById(R.id.unit_viewPager);
        navController = Navigation.findNavController(getView());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the custom font from the app's assets and applies it only to the title text view.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        TextView title = getView().findViewById(R.id.imageView21);
        title.setTypeface(typeface);
        setElements();
        // The page order in this list is the swipe order in the pager: index 0 is unit_oneFragment
        // and index 1 is unit_twoFragment.
        fragmentList = new ArrayList<>();// 添加页面
        fragmentList.add(new unit_oneFragment());
        fragmentList.add(new unit_twoFragment());
        UnitAdapter adapter = new UnitAdapter(requireActivity(), fragmentList);// 设置适配器
        viewPager.setAdapter(adapter);// 加载适配器

        //返回按钮点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.popBackStack();
            }
        });

        // Purchase state is read once each time the view is created, so the buy label reflects the
        // state at that moment rather than updating live.
        boolean isPay = PurchaseHelper.isCurrentGradePurchased();
        //判断购买内容
        if (isPay) {
            buy.setVisibility(View.GONE);//设置不可见
        } else {
            buy.setVisibility(View.VISIBLE);//重新设置可见
        }
        //开始购买书籍
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not logged in leads to showDialog(false), whose own token check then offers the
                // login button instead of the purchase button.
                if (!PurchaseHelper.isLoggedIn()) {
                    showDialog(false);
                } else {
                    navController.navigate(R.id.action_unit_1Fragment_to_purchaseBookFragment);
                }
            }
        });
    }

    //打开弹窗
    public void showDialog(boolean choose) {
        // With choose true, shows the "finish the previous level first" message and hides the
        // button; with false, shows either a purchase prompt or a login prompt. This screen only
        // ever calls it with false.
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.level_dialog_lock);
        TextView text = dialog.findViewById(R.id.lock_text);
        TextView buy = dialog.findViewById(R.id.lock_buy);
        if (choose) {
            text.setText("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！");
            buy.setVisibility(View.GONE);
        } else {
            System.out.println("platr5");
            // A missing token reads back as "non_token"; both that and "exit" are treated as
            // logged out.
            String currentToken = SPUtils.getInstance().getString("user_token", "non_token");
            if (!"non_token".equals(currentToken) && !"exit".equals(currentToken)) {
                text.setText("请购买该书以继续学习。");
                buy.setVisibility(View.VISIBLE);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before navigating so it does not stay on top of
                        // the next screen.
                        dialog.dismiss();
                        Navigation.findNavController(getView()).navigate(R.id.action_unit_1Fragment_to_purchaseBookFragment);
                    }
                });
            } else {
                System.out.println("platr6");
                text.setText("请先注册/登陆，再进行购买！");
                // The same button is reused: its label is changed to the login text and it leads
                // to the person destination instead of the purchase screen.
                buy.setText("登陆");
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Navigation.findNavController(getView()).navigate(R.id.action_unit_1Fragment_to_person);
                    }
                });
            }
        }
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // A transparent window background lets the dialog layout's own background show without a
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
