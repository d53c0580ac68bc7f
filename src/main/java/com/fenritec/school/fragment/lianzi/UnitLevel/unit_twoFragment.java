/*
 * Shows the seven unit buttons of a grade's second unit page, locks or unlocks them from stored
 * grade progress and purchase state, and sends a tap on an unlocked unit to its game scene.
 * onViewCreated binds the unit texts and lock icons into two parallel arrays of seven, where index
 * i stands for unit value 8+i. It then locks every unit when the grade is not purchased, or
 * unlocks a leading run of them from the progress number. Lock icons open showDialog, which asks
 * the user to wait for progress, to log in or to buy. A tap on an unlocked unit writes its indexes
 * into the activity-scoped NewMyViewModel, and onClick navigates by the stored unit value.
 */
package com.fenritec.school.fragment.lianzi.UnitLevel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.NewMyViewModel;
import com.fenritec.school.utils.PurchaseHelper;

import java.util.Objects;

public class unit_twoFragment extends Fragment implements View.OnClickListener {

    private NewMyViewModel newMyViewModel;
    TextView unit_9,unit_10,unit_11,unit_12,unit_13,unit_14,unit_15;
    ImageView suo_9,suo_10,suo_11,suo_12,suo_13,suo_14,suo_15;
    /**
     * Parallel to iv_unit: the same index holds the lock icon drawn over that unit's text.
     */
    ImageView [] iv_suo;
    TextView [] iv_unit;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_two, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so the unit, chapter and word indexes set in
        // onClick stay readable by destination fragments in the same activity.
        newMyViewModel = new ViewModelProvider(requireActivity(),new SavedStateViewModelFactory(requireActivity().getApplication(), this)).get(NewMyViewModel.class);

        unit_9=view.findViewById(R.id.unit_9);
        unit_10=view.findViewById(R.id.unit_10);
        unit_11=view.findViewById(R.id.unit_11);
        unit_12=view.findViewById(R.id.unit_12);
        unit_13=view.findViewById(R.id.unit_13);
        unit_14=view.findViewById(R.id.unit_14);
        unit_15=view.findViewById(R.id.unit_15);

        suo_9=view.findViewById(R.id.suo_9);
        suo_10=view.findViewById(R.id.suo_10);
        suo_11=view.findViewById(R.id.suo_11);
        suo_12=view.findViewById(R.id.suo_12);
        suo_13=view.findViewById(R.id.suo_13);
        suo_14=view.findViewById(R.id.suo_14);
        suo_15=view.findViewById(R.id.suo_15);
        iv_suo=new ImageView[]{suo_9,suo_10,suo_11,suo_12,suo_13,suo_14,suo_15};
        iv_unit=new TextView[]{unit_9,unit_10,unit_11,unit_12,unit_13,unit_14,unit_15};
        // The progress number for the current grade is read through a stored string whose key is
        // the stored grade value, with the given asset path passed as the fallback argument.
        int getgradeInt=SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"));

        // 检查用户是否有权限解锁当前年级课程
        if (!PurchaseHelper.isCurrentGradePurchased()) {
            // 未购买，所有关卡显示锁图标
            for (int i = 0; i < 7; i++) {
                iv_suo[i].setVisibility(View.VISIBLE);
                // With the unit listener removed, only the lock icon reacts, and its dialog (buy =
                // false) offers login or purchase instead of entering the unit.
                iv_unit[i].setOnClickListener(null);
                iv_suo[i].setOnClickListener(v -> showDialog(false));
            }
            // Returning here skips the progress flag write and the unlock loops below, so nothing
            // is unlocked without a purchase.
            return;
        }

        // 已获得解锁权限，按进度解锁
        if(getgradeInt == 0){
            SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"test_unit"+(0),true);
        }else{
            SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"test_unit"+(getgradeInt-1),true);
        }

        // Progress p in 8..14 unlocks the first p-7 units: p = 10 clears indexes 0 to 2 (unit_9 to
        // unit_11). Progress 15 or more unlocks all seven, and anything below 8 unlocks none on
        // this page.
        if(getgradeInt>=8&&getgradeInt<15){
            for(int i=0;i<getgradeInt-7;i++){
                iv_suo[i].setVisibility(View.GONE);
                iv_unit[i].setOnClickListener(unit_twoFragment.this);
            }
        }else if(getgradeInt>=15){
            for(int i=0;i<7;i++){
                iv_suo[i].setVisibility(View.GONE);
                iv_unit[i].setOnClickListener(unit_twoFragment.this);
            }
        }
        // Every lock icon gets the progress dialog, but icons hidden with GONE above take no
        // touches, so only units that are still locked show it.
        for(int i=0;i<7;i++){
            iv_suo[i].setOnClickListener(view2 -> showDialog(true));
        }
    }

    @SuppressLint("SetTextI18n")
    public void showDialog(boolean buy){
        // requireNonNull throws if the fragment has no context when the dialog is requested.
        final Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));
        dialog.setContentView(R.layout.level_dialog_lock);
        TextView lock_text = dialog.findViewById(R.id.lock_text);
        TextView lock_buy = dialog.findViewById(R.id.lock_buy);
        // buy = true means the unit is paid for but not reached yet, so only the progress message
        // shows and the buy button is hidden.
        if (buy){
            lock_text.setText("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！！");
            lock_buy.setVisibility(View.GONE);
        }else {
            System.out.println("platr5");
            String string= SPUtils.getInstance().getString("user_token", "non_token");
            // "non_token" is the fallback this call is given when no token is read, and "exit" is
            // treated the same way; both make the button lead to the person screen.
            if("non_token".equals(string)||"exit".equals(string)){
                System.out.println("platr6");
                lock_text.setText("请先注册/登陆，再进行购买！");
                lock_buy.setText("登陆");
                lock_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed first, since navigating to another fragment does
                        // not close a Dialog shown on the activity window.
                        dialog.dismiss();
                        Navigation.findNavController(Objects.requireNonNull(getView())).navigate(R.id.action_unit_1Fragment_to_person);
                    }
                });
            }else {
                lock_text.setText("请购买该书以继续学习。");
                lock_buy.setVisibility(View.VISIBLE);
                lock_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Navigation.findNavController(Objects.requireNonNull(getView())).navigate(R.id.action_unit_1Fragment_to_purchaseBookFragment);
                    }
                });
            }
        }

        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Finds the tapped unit text, stores its value 8+i as the unit, resets the word and
        // chapter indexes to 0, and sets the same value as the game level title.
        for(int i=0;i<7;i++){
            if(iv_unit[i] ==v){
                newMyViewModel.setNewWordList(0);
                newMyViewModel.setChapterlist(0);
                newMyViewModel.setUnutlists(8+i);
                GameLevel.getInstance().setmTitle(8+i);
            }
        }
        // Navigation reads the value just stored in the view model, with one destination per unit
        // value from 8 (first scene) to 14 (last).
        if(newMyViewModel.getUnitlists().getValue()==8){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyAppleFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==9){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyShaFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==10){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyGreenFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==11){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyFireFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==12){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyPalaceFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==13){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyMoonFragment);
        }else if(newMyViewModel.getUnitlists().getValue()==14){
            Navigation.findNavController(v).navigate(R.id.action_unit_1Fragment_to_monkeyPoemFragment);
        }

    }
}
