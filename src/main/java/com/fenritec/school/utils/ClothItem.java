/*
 * A store tile that shows one Cloth: its icon, and its price while it is still unbought. setCloth
 * picks the icon from the bought and worn state, and lightCloth and unDress show or hide the
 * outfit on the figure and save the worn flag. showDialog runs the buy flow against the peach
 * balance saved in SPUtils, or offers to leave for study when the balance is too small.
 * setNavController must be called before that second path is used.
 */
package com.fenritec.school.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

public class ClothItem extends ConstraintLayout {
    ImageView cloth;
    TextView price;
    Cloth attribute;
    NavController navController;

    public ClothItem(Context context) {
        this(context,null);
    }

    public ClothItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ClothItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        // The layout is inflated into this view itself, so item_pic and item_price can be found
        // directly below.
        LayoutInflater.from(context).inflate(R.layout.store_item, this);

        cloth = findViewById(R.id.item_pic);
        price = findViewById(R.id.item_price);
    }

    public void setCloth(Cloth cloth) {
        attribute = cloth;
        initCloth();
    }

    public void setNavController(NavController navController){
        this.navController = navController;
    }

    public void initCloth(){
        // The icon is chosen by state: bought and worn uses click, bought only uses alBuy, and
        // unbought uses unBuy.
        if(attribute.isBuy()){
            cloth.setImageResource(attribute.isDress()? attribute.getClick() : attribute.getAlBuy());
        }else {
            cloth.setImageResource(attribute.unBuy);
        }

        // Bought items show no price and hide the peach icon; unbought ones show the price as
        // text.
        price.setText(attribute.isBuy() ? "":String.valueOf(attribute.price));
        findViewById(R.id.item_peach).setVisibility(attribute.isBuy() ? View.INVISIBLE :View.VISIBLE);
    }


    public void lightCloth(){
        // Shows the figure's outfit view and saves the worn flag, then switches the icon to the
        // worn image.
        attribute.getMonk().setVisibility(View.VISIBLE);
        attribute.setDress(true);
        cloth.setImageResource(attribute.getClick());
    }

    /**
     * Reverses lightCloth: it hides the outfit, saves not-worn, and shows the bought-but-not-worn
     * icon.
     */
    public void unDress(){
        attribute.getMonk().setVisibility(View.INVISIBLE);
        attribute.setDress(false);
        cloth.setImageResource(attribute.getAlBuy());
    }

    public void showDialog(boolean buy) {
        View inflate = View.inflate(getContext(), R.layout.store_cantbuy, null);
        TextView message = inflate.findViewById(R.id.store_bac);
        TextView confirm = inflate.findViewById(R.id.store_left);
        TextView cancel = inflate.findViewById(R.id.store_right);


        final Dialog dialog = new Dialog(getContext());
        // The window content is then replaced with the view inflated above, so the TextViews taken
        // from it are the ones the user sees.
        dialog.setContentView(R.layout.store_cantbuy);
        dialog.show();

        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);//选择布局显示的位置
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(inflate);

        if (buy){
            message.setText("是否购买？");
            confirm.setText("确定");
            cancel.setText("取消");
        }else {
            message.setText("桃子不足，快去学习\n领取桃子吧！");
            confirm.setText("去学习");
            cancel.setText("再逛逛");
        }

        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buy){
                    // The balance is read fresh from preferences at click time; for example, 50
                    // peaches and a price of 30 leave 20 saved.
                    int peach = SPUtils.getInstance().getInt( "peach");
                    if (peach >= attribute.price) {
                        // 桃子足够则扣除价格并记为已购买
                        peach = peach - attribute.price;
                        SPUtils.getInstance().put( "peach", peach);
                        // Marks the purchase in preferences under the bare item name.
                        SPUtils.getInstance().put( attribute.name, true);
                        // The peach counter and the clear, dress and undress buttons live in the
                        // store screen, so they are looked up from the root view.
                        TextView peach_text = getRootView().findViewById(R.id.store_peach);
                        peach_text.setText(String.valueOf(peach));
                        attribute.setBuy(true);
                        initCloth();
                        lightCloth();
                        getRootView().findViewById(R.id.store_clear).setVisibility(INVISIBLE);
                        getRootView().findViewById(R.id.store_dress).setVisibility(VISIBLE);
                        getRootView().findViewById(R.id.store_undress).setVisibility(VISIBLE);
                    } else {
                        // Too few peaches reopens the dialog in the not-enough mode, where confirm
                        // leads to study instead.
                        showDialog(false);
                    }
                }else {
                    // Uses the NavController set through setNavController.
                    navController.navigate(R.id.action_cloth_to_levelChooseFragment);
                }
                // The dialog closes in every branch, including after the not-enough dialog has
                // been opened.
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public Cloth getAttribute() {
        return attribute;
    }

    public void setAttribute(Cloth attribute) {
        this.attribute = attribute;
    }
}
