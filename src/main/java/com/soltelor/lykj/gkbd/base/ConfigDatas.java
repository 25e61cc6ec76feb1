/*
 * Supplies the fixed option lists for the pickers and filter panels, either as plain strings or as
 * FilterEntity rows built by toEntities. It also offers two lookups: isNewGaokao matches a
 * province name against NEW_GAOKAO_PROVINCES, and getNowPostionValue maps a year to its index in
 * getYearDatas. The province and year lists are built from shared arrays, so editing PROVINCES or
 * YEARS changes every list built from them.
 */
package com.soltelor.lykj.gkbd.base;

import android.text.TextUtils;

import com.soltelor.lykj.gkbd.widget.filtermenu.FilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 固定的选择数据：省份、年份、科类、性别、年级、选考科目和院校筛选项。
 * 每次调用都返回一个新的可修改列表，调用方增删或改选中状态不会影响别处。
 */
public class ConfigDatas {

    /**
     * Added only to the plain province list. It is therefore index 0 there and in
     * getSchoolPostionDatas, but it does not appear in getYjdxSchoolDatas.
     */
    private static final String QUANGUO = "全国";

    /**
     * The order here fixes each province's position, and so its key, in the entity lists built by
     * toEntities.
     */
    private static final String[] PROVINCES = {
            "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
            "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南",
            "湖北", "湖南", "广东", "广西", "海南", "重庆", "四川", "贵州",
            "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆"
    };

    /**
     * The positions in this array are what getNowPostionValue returns, so reordering it changes
     * the index callers get for a year.
     */
    private static final String[] YEARS = {"2021", "2020", "2019", "2018", "2017", "2016"};

    /**
     * 新高考省份：3+3（北京 天津 上海 浙江 山东 海南）和 3+1+2 首批（河北 辽宁 江苏 福建 湖北 湖南 广东 重庆），
     * 这些省份填选考科目而不是文理科。
     */
    private static final String[] NEW_GAOKAO_PROVINCES = {
            "北京", "天津", "上海", "浙江", "山东", "海南",
            "河北", "辽宁", "江苏", "福建", "湖北", "湖南", "广东", "重庆"
    };

    private ConfigDatas() {
    }

    /**
     * 省份名称，第一项是"全国"。
     */
    public static List<String> getProvencDatas() {
        // The result has 32 entries: "全国" followed by the 31 names in PROVINCES.
        List<String> list = new ArrayList<>();
        list.add(QUANGUO);
        list.addAll(Arrays.asList(PROVINCES));
        return list;
    }

    /**
     * 年份，由近到远。
     */
    public static List<String> getYearDatas() {
        // Arrays.asList alone would be fixed-size and would write through to YEARS, so it is
        // copied into an ArrayList.
        return new ArrayList<>(Arrays.asList(YEARS));
    }

    /**
     * 科类。
     */
    public static List<String> getKeLeiDatas() {
        return new ArrayList<>(Arrays.asList("理科", "文科", "综合"));
    }

    public static List<String> getSexDatas() {
        return new ArrayList<>(Arrays.asList("男", "女"));
    }

    public static List<String> getNianjiDatas() {
        return new ArrayList<>(Arrays.asList("高一", "高二", "高三"));
    }

    /**
     * 选考科目：value 是科目名称，key 是科目编码（浙江另加的"技术"编码为 7，由调用方添加）。
     */
    public static List<FilterEntity> getHomeSUbject() {
        List<FilterEntity> list = new ArrayList<>();
        list.add(new FilterEntity("1", "物理"));
        list.add(new FilterEntity("2", "化学"));
        list.add(new FilterEntity("3", "生物"));
        list.add(new FilterEntity("4", "历史"));
        list.add(new FilterEntity("5", "地理"));
        list.add(new FilterEntity("6", "政治"));
        return list;
    }

    /**
     * 野鸡大学页左侧的省份列表：value 是省份名称，第一项默认选中（页面打开时先查第一项）。
     */
    public static List<FilterEntity> getYjdxSchoolDatas() {
        // This list has no "全国" row, so "北京" is both the selected row and the one with key "0".
        List<FilterEntity> list = toEntities(Arrays.asList(PROVINCES));
        list.get(0).setSelected(true);
        return list;
    }

    /**
     * 院校所在地区筛选：value 是名称，第一项"全国"表示不限地区。
     */
    public static List<FilterEntity> getSchoolPostionDatas() {
        return toEntities(getProvencDatas());
    }

    /**
     * 办学层次筛选："不限"表示不限层次。
     */
    public static List<FilterEntity> getSchoolCengCI() {
        return toEntities(Arrays.asList("不限", "本科", "专科"));
    }

    /**
     * 院校级别筛选："全部"表示不限级别。
     */
    public static List<FilterEntity> getSchoolJB() {
        return toEntities(Arrays.asList("全部", "985", "211", "双一流"));
    }

    /**
     * 院校类型筛选："全部类型"表示不限，其余以"类"结尾（调用方去掉"类"字后上传），另有"其他"。
     */
    public static List<FilterEntity> getSchoolType() {
        return toEntities(Arrays.asList("全部类型", "综合类", "理工类", "师范类", "医药类", "财经类",
                "农林类", "政法类", "语言类", "艺术类", "体育类", "民族类", "军事类", "其他"));
    }

    /**
     * 是否新高考省份（选三门科目）。省份为空时返回 false。
     */
    public static boolean isNewGaokao(String province) {
        if (TextUtils.isEmpty(province)) {
            return false;
        }
        for (String p : NEW_GAOKAO_PROVINCES) {
            // This is a prefix match, so a stored name with a suffix, such as "北京市", still counts
            // as a new-exam province.
            if (province.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给定年份在年份列表（getYearDatas）中的位置；列表里没有这一年时返回 0（最近的一年）。
     */
    public static int getNowPostionValue(String year) {
        // For example, the third year in the list gives 2. An unknown year or null makes indexOf
        // return -1, which is mapped to 0.
        int index = getYearDatas().indexOf(year);
        return index < 0 ? 0 : index;
    }

    //名称列表转成筛选项：value 是名称，key 是序号
    private static List<FilterEntity> toEntities(List<String> names) {
        // Keys are list positions as strings. In getSchoolPostionDatas "全国" gets key "0" and "北京"
        // gets "1", while in getYjdxSchoolDatas "北京" gets "0".
        List<FilterEntity> list = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            list.add(new FilterEntity(String.valueOf(i), names.get(i)));
        }
        return list;
    }
}
