/*
 * Holds one store outfit: the figure view it shows, whether it has been bought, its three image
 * resources, its price and its name. The worn state is kept in SPUtils under "dress" plus the
 * name, so it survives between sessions.
 */
package com.fenritec.school.utils;

import android.widget.ImageView;

import com.fenritec.common.utils.SPUtils;

public class Cloth {

    ImageView monk;
    boolean buy;//是否购买
    boolean dress;//是否穿上
    int click;
    int unBuy;
    int alBuy;

    int price;
    String name;
    public Cloth(ImageView monk, boolean buy, int click, int unBuy, int alBuy, int price, String name) {
        this.monk = monk;
        this.buy = buy;

        // The dress field starts from the preference "buy" plus the name, which is a different key
        // from the one that isDress reads.
        this.dress = SPUtils.getInstance().getBoolean( "buy" + name);

        this.click = click;
        this.unBuy = unBuy;
        this.alBuy = alBuy;
        this.price = price;
        this.name = name;
    }

    public ImageView getMonk() {
        return monk;
    }

    public void setMonk(ImageView monk) {
        this.monk = monk;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }



    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getUnBuy() {
        return unBuy;
    }

    public void setUnBuy(int unBuy) {
        this.unBuy = unBuy;
    }

    public int getAlBuy() {
        return alBuy;
    }

    public void setAlBuy(int alBuy) {
        this.alBuy = alBuy;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDress() {

        // Reads the stored preference each time rather than the dress field, so the answer matches
        // whatever setDress last saved.
        return  SPUtils.getInstance().getBoolean("dress" + name);
    }

    public void setDress(boolean dress) {
        this.dress = dress;
        // Updates both the field and the saved preference, so a later isDress returns this value.
        SPUtils.getInstance().put("dress" + name, dress);
    }
}
