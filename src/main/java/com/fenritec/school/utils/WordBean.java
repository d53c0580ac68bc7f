/*
 * Plain data holder for one Chinese character: the character itself, toned and original pinyin,
 * strokes, stroke count, radical and a related word, each with a getter and setter. Fields are
 * package-private, so classes in this package can also read and write them directly.
 */
package com.fenritec.school.utils;

public class WordBean {
    String name;//字
    String pinyin;//带声调的拼音
    String bihua;//笔画

    /**
     * Defaults to 0 until set.
     */
    int bishu;//笔数
    String bushou;//部首

    public String getCizu() {
        return cizu;
    }

    public void setCizu(String cizu) {
        this.cizu = cizu;
    }

    String cizu;//词语

    public int getBishu() {
        return bishu;
    }

    public void setBishu(int bishu) {
        this.bishu = bishu;
    }

    public String getBushou() {
        return bushou;
    }

    public void setBushou(String bushou) {
        this.bushou = bushou;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getBihua() {
        return bihua;
    }

    public void setBihua(String bihua) {
        this.bihua = bihua;
    }

    public String getOriginPy() {
        return originPy;
    }

    public void setOriginPy(String originPy) {
        this.originPy = originPy;
    }

    String originPy;//原始拼音


    @Override
    public String toString() {
        // The label printed is "PinyinBihuaBean", and originPy is left out of the output.
        return "PinyinBihuaBean{" +
                "name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", bihua='" + bihua + '\'' +
                ", bishu=" + bishu +
                ", bushou='" + bushou + '\'' +
                ", cizu=" + cizu +
                '}';
    }
}
