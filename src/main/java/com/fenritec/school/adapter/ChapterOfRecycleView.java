/*
 * Holds the data for one chapter row (its chapter name, the name of its unit and a favorite flag)
 * and lets it travel through a Parcel, with the Parcel constructor reading fields back in the
 * order writeToParcel writes them.
 */
package com.fenritec.school.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recyclerview 子ViewHolder数据集
 */
public class ChapterOfRecycleView implements Parcelable {

    private String chapterName;
    private String unitName;
    private boolean isFavorite;

    public ChapterOfRecycleView(String name,String unitName,boolean isFavorite){
        this.chapterName = name;
        this.unitName = unitName;
        this.isFavorite = isFavorite;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getUnitName(){
        return unitName;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Must read in the same order as writeToParcel: chapter name, unit name, then the favorite
     * flag as a byte, where any nonzero value means true.
     */
    protected ChapterOfRecycleView(Parcel in) {
        chapterName = in.readString();
        unitName = in.readString();
        isFavorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterName);
        dest.writeString(unitName);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds items from a Parcel; newArray only allocates, leaving every slot null.
     */
    public static final Creator<ChapterOfRecycleView> CREATOR = new Creator<ChapterOfRecycleView>() {
        @Override
        public ChapterOfRecycleView createFromParcel(Parcel in) {
            return new ChapterOfRecycleView(in);
        }

        @Override
        public ChapterOfRecycleView[] newArray(int size) {
            return new ChapterOfRecycleView[size];
        }
    };
}
