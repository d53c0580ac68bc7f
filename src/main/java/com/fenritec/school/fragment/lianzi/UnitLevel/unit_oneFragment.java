/*
 * Shows the first page of eight unit tiles, each with a lock icon, and decides which tiles can be
 * opened. The decision uses purchase access and a per-grade unit count read from SPUtils. UpDate
 * binds the views, records a "test_unit" flag for the current unit, removes locks and attaches
 * click handlers to the unlocked tiles. Locked icons get handlers that open a purchase, login or
 * "finish the previous level" dialog. Tapping an unlocked tile stores the unit index in an
 * activity-scoped NewMyViewModel and GameLevel, then navigates to that unit's game destination.
 */
package com.fenritec.school.fragment.lianzi.UnitLevel;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.SchoolBasFragment;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.NewMyViewModel;
import com.fenritec.school.utils.PurchaseHelper;

import java.util.Objects;

public class unit_oneFragment extends SchoolBasFragment implements View.OnClickListener {

    /*单元板块*/
    TextView unit_1, unit_2, unit_3, unit_4, unit_5, unit_6, unit_7, unit_8;
    /*锁图片*/
    ImageView suo_1, suo_2, suo_3, suo_4, suo_5, suo_6, suo_7, suo_8;
    /*单元锁组件集合*/
    ImageView[] iv_suo;
    /*单元板块集合*/
    TextView[] iv_unit;
    /**
     * Obtained in setupViews and read again in onClick, so setupViews must have run before any
     * tile can be tapped.
     */
    private NewMyViewModel newMyViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_unit_one, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Uses getView(), so it needs the layout from onCreateView to exist already.
     */
    private void setElements() {
        unit_1 = getView().findViewById(R.id.unit_1);
        unit_2 = getView().findViewById(R.id.unit_2);
        unit_3 = getView().findViewById(R.id.unit_3);
        unit_4 = getView().findViewById(R.id.unit_4);
        unit_5 = getView().findViewById(R.id.unit_5);
        unit_6 = getView().findViewById(R.id.unit_6);
        unit_7 = getView().findViewById(R.id.unit_7);
        unit_8 = getView().findViewById(R.id.unit_8);
        suo_1 = getView().findViewById(R.id.suo_1);
        suo_2 = getView().findViewById(R.id.suo_2);
        suo_3 = getView().findViewById(R.id.suo_3);
        suo_4 = getView().findViewById(R.id.suo_4);
        suo_5 = getView().findViewById(R.id.suo_5);
        suo_6 = getView().findViewById(R.id.suo_6);
        suo_7 = getView().findViewById(R.id.suo_7);
        suo_8 = getView().findViewById(R.id.suo_8);
        //关卡锁图标集合
        iv_suo = new ImageView[]{suo_1, suo_2, suo_3, suo_4, suo_5, suo_6, suo_7, suo_8};
        iv_unit = new TextView[]{unit_1, unit_2, unit_3, unit_4, unit_5, unit_6, unit_7, unit_8};
    }

    @Override
    protected int getContentLayoutId() {
        // Returns 0; this fragment inflates fragment_unit_one itself in onCreateView instead.
        return 0;
    }

    @Override
    protected void setupViews() {
        // Scoped to the activity, so any fragment of the same activity that asks for
        // NewMyViewModel receives this same instance, including the unit index written in onClick.
        newMyViewModel = new ViewModelProvider(requireActivity(), new SavedStateViewModelFactory(requireActivity().getApplication(), this)).get(NewMyViewModel.class);
        UpDate();
    }

    /**
     * Applies the lock state from scratch each time it runs: lock visibility, tile listeners and
     * lock-icon listeners are all set again.
     */
    public void UpDate() {
        setElements();//绑定控件

        // SPUtils' "grade" entry holds a key; the value stored under that key is the grade file
        // path, which defaults to the grade-one asset path when unset.
        String grade = SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json");//获取年级文件路径
        // getUnit controls how many tiles past the first are unlocked once the grade is purchased.
        int getUnit = SPUtils.getInstance().getgradeInt(grade);//从中间切割出年级（1-1）
        boolean unlockBasicContent = PurchaseHelper.canAccessUnitProgress();
        boolean unlockAllPaidContent = PurchaseHelper.isCurrentGradePurchased();
        if (unlockBasicContent) {
            // Both branches write the same key shape, the grade key plus "test_unit" plus getUnit.
            // For example, a getUnit of 3 sets the "…test_unit3" flag to true.
            if (getUnit == 0) {
                SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "test_unit" + 0, true);

            } else {
                SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "test_unit" + getUnit, true);//关卡状态
            }
        }
        // Basic access alone opens only tile 0; tiles 1 to 7 additionally need the current grade
        // to be purchased.
        if (unlockBasicContent) {
            //设置第一关可点击
            iv_suo[0].setVisibility(View.GONE);//隐藏锁图标
            iv_unit[0].setOnClickListener(this);//设置可点击事件
            //设置点亮状态
            if (unlockAllPaidContent) {
                // Tiles 1 through getUnit are opened. For example, getUnit 3 unlocks tiles 0, 1, 2
                // and 3 and leaves tiles 4 to 7 locked. Zero or a negative value unlocks nothing
                // beyond tile 0.
                if (getUnit < 8) {
                    for (int i = 1; i <= getUnit; i++) {
                        //解锁该单元
                        iv_suo[i].setVisibility(View.GONE);
                        iv_unit[i].setOnClickListener(this);
                    }
                } else {
                    // Any getUnit of 8 or more would overrun the eight-element arrays, so it is
                    // capped by opening exactly tiles 1 to 7.
                    for (int i = 1; i < 8; i++) {//全部单元设置成可点击
                        iv_suo[i].setVisibility(View.GONE);
                        iv_unit[i].setOnClickListener(this);
                    }
                }
            }
        } else {
            //全部单元锁上
            for (int i = 0; i < 8; i++) {
                // Without basic access every tile loses its listener, so taps on tile 0 also fall
                // through to its lock icon only.
                iv_suo[i].setVisibility(View.VISIBLE);
                iv_unit[i].setOnClickListener(null);//设置不可点击事件
            }
        }
        //无权限时点击锁图标弹出购买提示
        if (!unlockBasicContent) {
            // Each of the eight lock icons opens the purchase or login prompt.
            for (int i = 0; i < 8; i++) {
                iv_suo[i].setOnClickListener(view -> {
                    showDialog(false);
                });
            }
        } else {
            // Lock 0 gets no listener in this branch because it was already hidden above.
            if (getUnit == 0) {
                for (int i = 1; i < 8; i++) {
                    iv_suo[i].setOnClickListener(view -> {
                        if (!unlockAllPaidContent) {
                            showDialog(false);
                        } else {
                            showDialog(true);
                        }
                    });
                }
            }
            if (getUnit != 0) {
                for (int i = 1; i < 8; i++) {
                    int finalI = i;
                    // finalI captures the loop index for the lambda, since a non-final loop
                    // variable cannot be used inside it.
                    iv_suo[i].setOnClickListener(view -> {
                        if (!unlockAllPaidContent) {
                            showDialog(false);
                        } else {
                            //上一单元未通关，提示完整通关上一单元
                            if (!SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade") + "test_unit" + finalI)) {
                                // Shown only when the flag for this same index is false, e.g.
                                // "…test_unit5" for lock 5. If the flag is true the tap does
                                // nothing.
                                showDialog(true);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onClick(View view) {
        // Only the iv_unit tiles have this fragment as their listener, so exactly one index
        // matches. It resets the word list and chapter to 0 and stores that index as both unit and
        // title.
        for (int i = 0; i < 8; i++) {
            if (iv_unit[i] == view) {
                //先清空全部数据，重新赋值
                newMyViewModel.setNewWordList(0);
                newMyViewModel.setChapterlist(0);
                newMyViewModel.setUnutlists(i);
                GameLevel.getInstance().setmTitle(i);
            }
        }
        // The stored unit index chooses the destination: 0 to 7 each map to one game action, all
        // defined on the parent unit_1Fragment destination. Because this page lives inside that
        // screen's pager, findNavController(view) reaches the parent's controller.
        if (newMyViewModel.getUnitlists().getValue() == 0) {
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyEatFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 1) {
            // Indices 1 to 4 also print the chapter that ReadChaiJson reports before navigating.
            System.out.println("单元测试" + ReadChaiJson.INSTANCE.getNeedStudyChapter());
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_pinZiFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 2) {
            System.out.println("单元测试" + ReadChaiJson.INSTANCE.getNeedStudyChapter());
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyAcrossRiverFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 3) {
            System.out.println("单元测试" + ReadChaiJson.INSTANCE.getNeedStudyChapter());
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyGreenFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 4) {
            System.out.println("单元测试" + ReadChaiJson.INSTANCE.getNeedStudyChapter());
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyFireFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 5) {
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyPalaceFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 6) {
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyMoonFragment);
        } else if (newMyViewModel.getUnitlists().getValue() == 7) {
            Navigation.findNavController(view).navigate(R.id.action_unit_1Fragment_to_monkeyPoemFragment);
        }
    }

    public void showDialog(boolean choose) {
        // Same dialog logic as the host screen's showDialog, except that it fails fast with
        // requireNonNull if the fragment is no longer attached to a context or view.
        Dialog dialog = new Dialog(Objects.requireNonNull(getContext()));
        dialog.setContentView(R.layout.level_dialog_lock);
        TextView text = dialog.findViewById(R.id.lock_text);
        TextView buy = dialog.findViewById(R.id.lock_buy);
        if (choose) {
            text.setText("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！");
            buy.setVisibility(View.GONE);
        } else {
            System.out.println("platr5");
            // A missing token reads back as "non_token"; that value and "exit" both count as
            // logged out.
            String currentToken = SPUtils.getInstance().getString("user_token", "non_token");
            if (!"non_token".equals(currentToken) && !"exit".equals(currentToken)) {
                text.setText("请购买该书以继续学习。");
                buy.setVisibility(View.VISIBLE);
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first so the dialog does not outlive the navigation. getView()
                        // must still be non-null when the button is tapped.
                        dialog.dismiss();
                        Navigation.findNavController(Objects.requireNonNull(getView())).navigate(R.id.action_unit_1Fragment_to_purchaseBookFragment);
                    }
                });
            } else {
                System.out.println("platr6");
                text.setText("请先注册/登陆，再进行购买！");
                buy.setText("登陆");
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Navigation.findNavController(Objects.requireNonNull(getView())).navigate(R.id.action_unit_1Fragment_to_person);
                    }
                });
            }
        }
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // The transparent background leaves only the lock layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResum");

    }
}
