/*
 * A plain holder that pairs an item's display text with the id of its parent, read and written
 * only through getters and setters.
 */
package com.fenritec.school;

public class NamesType {
    private int item_parentid; //item_text对应的parent_id
    private String item_text;  //item显示的内容

    public int getItem_parentid() {
        return item_parentid;
    }

    public void setItem_parentid(int item_parentid) {
        this.item_parentid = item_parentid;
    }

    public String getItem_text() {
        return item_text;
    }

    public void setItem_text(String item_text) {
        this.item_text = item_text;
    }
}
