/*
 * Runs the monkey outfit store screen, where two monkeys share one carousel of six outfit items:
 * the first two (half, tro) are for the small monkey and the last four (head, cape, stick, cloud)
 * are for the big one. The index clothNum walks that combined list. Arrow clicks and fling
 * gestures move it, hand the matching Cloth to leftBut, and call init to switch monkeys and
 * refresh the buttons. Which monkey is current is read back from the visibility of sMonkey and
 * bMonkey. Peach counts, bought flags and the big-monkey unlock are kept in SPUtils, and
 * showDialog spends peaches to unlock the big monkey.
 */
package com.fenritec.school.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.Cloth;
import com.fenritec.school.utils.ClothItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class store extends BaseFragment{
    //基础控件
    TextView hint;
    ImageView back;
    TextView peach, undress, dress;
    TextView unlock;
    /**
     * Holds the currently selected Cloth and carries out dressing, undressing and item purchase;
     * check() reads its bought state through getAttribute().
     */
    ClothItem leftBut;
    NavController navController;
    //半身
    ImageView halfMon;
    ImageView troMon;
    //全身
    ImageView capeMon;
    ImageView headMon;
    ImageView cloudMon;
    ImageView stickMon;
    //左右
    ImageView leftArrow;
    ImageView rightArrow;

    //大小猴子
    ImageView sMonkey;
    ImageView bMonkey;

    //桃子数量
    int peachNum;

    //衣服数量
    int clothNum;

    //类型数组 一个大的 一个小的
    ArrayList<String> bigCloth;
    /**
     * Order matters: smallCloth fills carousel positions 0..1 and bigCloth fills positions 2..5,
     * so a position p >= smallCloth.size() maps to bigCloth.get(p - smallCloth.size()).
     */
    ArrayList<String> smallCloth;

    //类型和衣服的map
    Map<String, Cloth> clothMap;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_cloth;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        bigCloth = new ArrayList<>();
        smallCloth = new ArrayList<>();
        clothMap = new HashMap<>();
        //基础模块配置
        hint = getView().findViewById(R.id.store_hint);
        back = getView().findViewById(R.id.store_back);
        peach = getView().findViewById(R.id.store_peach);
        leftBut = getView().findViewById(R.id.store_leftbut);
        //半身
        halfMon = getView().findViewById(R.id.store_half_monk);
        troMon = getView().findViewById(R.id.store_tro_monk);
        //全身
        capeMon = getView().findViewById(R.id.store_mcape);
        headMon = getView().findViewById(R.id.store_mhead);
        cloudMon = getView().findViewById(R.id.store_mcloud);
        stickMon = getView().findViewById(R.id.store_mstick);

        sMonkey = getView().findViewById(R.id.store_smonkey);
        bMonkey = getView().findViewById(R.id.store_bigmonkey);

        undress = getView().findViewById(R.id.store_undress);
        dress = getView().findViewById(R.id.store_dress);
        unlock = getView().findViewById(R.id.store_clear);
        //左右
        leftArrow = getView().findViewById(R.id.store_left);
        rightArrow = getView().findViewById(R.id.store_right);
        //初始化桃子数
        peachNum = SPUtils.getInstance().getInt("peach");
        // A stored value of -1 is shown as 0; peachNum is only used for this label.
        peach.setText(String.valueOf(peachNum == -1 ? 0 : peachNum));
        //初始化
        clothNum = 0;
        //初始化map
        bigCloth.add("head");
        bigCloth.add("cape");
        bigCloth.add("stick");
        bigCloth.add("cloud");

        smallCloth.add("half");
        smallCloth.add("tro");

        // Each Cloth gets its overlay view on the monkey, its saved bought flag under the same
        // key, three drawable ids, its price in peaches and the key again. Prices are 35 for half,
        // 25 for tro, 500 for stick and 100 for the others.
        clothMap.put("half", new Cloth(halfMon, SPUtils.getInstance().getBoolean("half"),R.drawable.store_half_click, R.drawable.store_half_unbuy, R.drawable.store_half_buy, 35, "half"));
        clothMap.put("tro", new Cloth(troMon, SPUtils.getInstance().getBoolean("tro"), R.drawable.store_tro_click, R.drawable.store_tro_unbuy, R.drawable.store_tro_buy, 25, "tro"));
        clothMap.put("head", new Cloth(headMon, SPUtils.getInstance().getBoolean("head"), R.drawable.store_big_clickhead, R.drawable.store_big_lockhead, R.drawable.store_big_shead, 100, "head"));
        clothMap.put("cape", new Cloth(capeMon, SPUtils.getInstance().getBoolean("cape"), R.drawable.store_big_clickcape, R.drawable.store_big_lockcape, R.drawable.store_big_scape, 100, "cape"));
        clothMap.put("stick", new Cloth(stickMon, SPUtils.getInstance().getBoolean("stick"), R.drawable.store_big_clickstick, R.drawable.store_big_lockstick, R.drawable.store_big_sstick, 500, "stick"));
        clothMap.put("cloud", new Cloth(cloudMon, SPUtils.getInstance().getBoolean("cloud"), R.drawable.store_big_clickcloud, R.drawable.store_big_lockcloud, R.drawable.store_big_scloud, 100, "cloud"));

        //初始化操作
        leftBut.setCloth(clothMap.get("half"));
        leftArrow.setVisibility(View.INVISIBLE);
        navController = Navigation.findNavController(getView());
        // The same controller is used later by showDialog's study button.
        leftBut.setNavController(navController);
        init(2);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        hint.setTypeface(typeface);
        //定时器
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hint.setVisibility(View.INVISIBLE);
            }
        }, 3000);
        //监听
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数组中的下标减
                clothNum--;
                //设置右边箭头可见
                rightArrow.setVisibility(View.VISIBLE);
                //判断是否到达零的边界
                if (clothNum == 0){
                    leftArrow.setVisibility(View.INVISIBLE);
                }
                //判断小衣服中的位置
                if (clothNum < smallCloth.size()){
                    // Positions below smallCloth.size() belong to the small monkey. init only runs
                    // when crossing to the other monkey, which is detected by that monkey being
                    // hidden. For example, stepping left from 2 to 1 selects tro and, because
                    // sMonkey is hidden, calls init(2).
                    leftBut.setCloth(clothMap.get(smallCloth.get(clothNum)));
                    if (sMonkey.getVisibility() == View.INVISIBLE)
                    init(2);
                }else {
                    leftBut.setCloth(clothMap.get(bigCloth.get(clothNum - smallCloth.size())));
                    if (bMonkey.getVisibility() == View.INVISIBLE)
                        init(1);
                }
                // check runs after every step because the bought state differs per item, even when
                // the monkey does not change.
                check();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clothNum++;
                leftArrow.setVisibility(View.VISIBLE);
                // The last position is smallCloth.size()+bigCloth.size()-1 = 5, which is cloud, so
                // the right arrow hides there.
                if (clothNum == (smallCloth.size()+bigCloth.size() - 1)){
                    rightArrow.setVisibility(View.INVISIBLE);
                }
                if (clothNum < smallCloth.size()){
                    leftBut.setCloth(clothMap.get(smallCloth.get(clothNum)));
                    if (sMonkey.getVisibility() == View.INVISIBLE)
                        init(2);
                }else {
                    // For example, stepping right from 1 to 2 selects bigCloth.get(0), head.
                    // bMonkey is hidden at that point, so init(1) brings in the big monkey.
                    leftBut.setCloth(clothMap.get(bigCloth.get(clothNum - smallCloth.size())));
                    if (bMonkey.getVisibility() == View.INVISIBLE)
                        init(1);
                }
                check();
            }
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying a big-monkey item is refused with a lock message while the big monkey
                // itself is still locked; otherwise the purchase is handed to leftBut.
                if (bMonkey.getVisibility() == View.VISIBLE && !SPUtils.getInstance().getBoolean("bigMonkey")){
                    final Dialog dialog = new Dialog(getContext());
                    dialog.setContentView(R.layout.level_dialog_lock);
                    TextView textView = dialog.findViewById(R.id.lock_text);
                    textView.setText("请先解锁猴子！");
                    dialog.show();
                    dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }else {
                    leftBut.showDialog(true);
                }
            }
        });

        dress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the small monkey, all its items are taken off first so only the chosen one is
                // worn. On the big monkey reset(0) is skipped, so other worn big items are kept.
                if (sMonkey.getVisibility() == View.VISIBLE)
                    reset(0);
               leftBut.lightCloth();
            }
        });

        undress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftBut.unDress();
            }
        });
    }

    /**
     * Switches to the monkey for the mode, then refreshes the buttons for the current item.
     */
    private void init(int mode) {
       reset(mode);
       check();
    }

    /**
     * Shows the unlock button for an unbought item, or the dress and undress buttons for a bought
     * one; the two sets are never visible at the same time.
     */
    private void check(){
        if (!leftBut.getAttribute().isBuy()){
            unlock.setVisibility(View.VISIBLE);
            dress.setVisibility(View.INVISIBLE);
            undress.setVisibility(View.INVISIBLE);
        }else {
            unlock.setVisibility(View.INVISIBLE);
            dress.setVisibility(View.VISIBLE);
            undress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void leftFling() {
        // A left fling on the small monkey jumps to position 2, the first big item. On the big
        // monkey only the base handling runs.
        if (sMonkey.getVisibility() == View.VISIBLE){
            clothNum = smallCloth.size();
            leftArrow.setVisibility(View.VISIBLE);
            leftBut.setCloth(clothMap.get(bigCloth.get(0)));
            init(1);
        }
        super.leftFling();
    }

    @Override
    protected void rightFling() {
        // A right fling on the big monkey returns to position 0 and restores both arrows to their
        // start state.
        if (bMonkey.getVisibility() == View.VISIBLE){
           clothNum = 0;
           leftArrow.setVisibility(View.INVISIBLE);
           rightArrow.setVisibility(View.VISIBLE);
           leftBut.setCloth(clothMap.get(smallCloth.get(clothNum)));
           init(2);
        }
        super.rightFling();
    }

    private void reset(int mode){
        // Mode 0 clears the current monkey's items, mode 2 shows the small monkey and mode 1 shows
        // the big one; any other value does nothing.
        switch (mode){
            case 0:
                //猴子穿上换上的衣服 其他的全消失
                if (bMonkey.getVisibility() == View.VISIBLE){
                    for (String type : bigCloth) {
                        Cloth cloth = clothMap.get(type);
                        cloth.setDress(false);
                        cloth.getMonk().setVisibility(View.INVISIBLE);
                    }
                }else {
                    for (String type : smallCloth) {
                        Cloth cloth = clothMap.get(type);
                        cloth.setDress(false);
                        cloth.getMonk().setVisibility(View.INVISIBLE);
                    }
                }
                return;
            case 2:
                //小猴子
                getView().findViewById(R.id.store_mlock).setVisibility(View.INVISIBLE);
                sMonkey.setVisibility(View.VISIBLE);
                bMonkey.setVisibility(View.INVISIBLE);
                //重置一次 使整个表盘都是负责展示真正穿在猴子身上的衣服
                for (String type : smallCloth) {
                    Cloth cloth = clothMap.get(type);
                    cloth.getMonk().setVisibility(cloth.isDress() ? View.VISIBLE : View.INVISIBLE);
                }

                // The worn state stored in each Cloth survives monkey switches. Only the
                // visibility is rebuilt from isDress, while the other group's overlays are hidden.
                for (String type : bigCloth) {
                    Cloth cloth = clothMap.get(type);
                    cloth.getMonk().setVisibility(View.INVISIBLE);
                }
                return;
            case 1:
                //大猴子加上 下面的监听
                sMonkey.setVisibility(View.INVISIBLE);
                bMonkey.setVisibility(View.VISIBLE);
                //重置一次 使整个表盘都是负责展示真正穿在猴子身上的衣服
                for (String type : bigCloth) {
                    Cloth cloth = clothMap.get(type);
                    cloth.getMonk().setVisibility(cloth.isDress() ? View.VISIBLE : View.INVISIBLE);
                }

                for (String type : smallCloth) {
                    Cloth cloth = clothMap.get(type);
                    cloth.getMonk().setVisibility(View.INVISIBLE);
                }
                //是否解锁
                if (SPUtils.getInstance().getBoolean("bigMonkey")){
                    bMonkey.setImageResource(R.drawable.store_big_munlock);
                    getView().findViewById(R.id.store_mlock).setVisibility(View.INVISIBLE);
                    leftBut.setVisibility(View.VISIBLE);
                }else {
                    getView().findViewById(R.id.store_mlock).setVisibility(View.VISIBLE);
                    // While the monkey is locked, tapping either the monkey or its lock opens the
                    // purchase dialog.
                    bMonkey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(true);
                        }
                    });
                    getView().findViewById(R.id.store_mlock).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(true);
                        }
                    });
                }
        }
    }


    /**
     * Builds the big-monkey purchase dialog when buy is true, or the not-enough-peaches dialog
     * when buy is false. The price is parsed from the big_price label, whose text must be a plain
     * integer or parseInt throws. The dialog is shown with its layout and then given the inflated
     * view, which is the one whose texts and listeners are filled in below.
     */
    public void showDialog(final boolean buy){
        View view = View.inflate(getContext(), R.layout.store_cantbuy, null);
        TextView info = view.findViewById(R.id.store_bac);
        TextView left = view.findViewById(R.id.store_left);
        TextView right = view.findViewById(R.id.store_right);
        TextView tPrice = getView().findViewById(R.id.big_price);
        final int price = Integer.parseInt((String) tPrice.getText());
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.store_cantbuy);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        if (buy){
            //价格中的&替换为桃子图标
            String str = "是否花费"+price+"&解锁\n该猴子？";
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            Pattern pattern = Pattern.compile("&");
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()){
                style.setSpan(new ImageSpan(getContext(), R.drawable.store_price_peach), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            info.setText(style);
            left.setText("确定");
            right.setText("取消");
        }else {
            info.setText("桃子不足，快去学习\n领取桃子吧！");
            left.setText("去学习");
            right.setText("再逛逛");
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buy){
                    // The balance is re-read from SPUtils at click time. For example, 350 peaches
                    // and price 300 leave 50, which is saved and shown, and init(1) redraws the
                    // now unlocked monkey. With 250 peaches the not-enough dialog opens instead.
                    int num = SPUtils.getInstance().getInt("peach");
                    if (num >= price){
                        SPUtils.getInstance().put("peach", num - price);
                        SPUtils.getInstance().put("bigMonkey", true);
                        TextView textView = getView().findViewById(R.id.store_peach);
                        textView.setText(String.valueOf(num - price));
                        init(1);
                    }else {
                        showDialog(false);
                    }
                }else {
                    // In the not-enough dialog, the first button leaves the store for level
                    // choice.
                    navController.navigate(R.id.action_cloth_to_levelChooseFragment);
                }
                // The dialog is dismissed on every branch, including after the nested not-enough
                // dialog has been opened.
                dialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
