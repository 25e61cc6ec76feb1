/*
 * Plain mutable filter row holding a key, a value and a selected flag. It is Serializable, so it
 * can be carried in an Intent or Bundle.
 */
package com.soltelor.lykj.gkbd.widget.filtermenu;

import java.io.Serializable;

/**
 * 筛选项：key、value 加一个选中标记。
 * 哪一个是显示文字由各列表自己定：新闻分类 key 是名称、value 是编码；科目和筛选面板 value 是名称、key 是编码。
 */
public class FilterEntity implements Serializable {

    private String key;
    private String value;
    /**
     * Starts false; among the lists in ConfigDatas, only the first row of getYjdxSchoolDatas is
     * set to true.
     */
    private boolean selected;

    /**
     * Leaves key and value null.
     */
    public FilterEntity() {
    }

    public FilterEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
