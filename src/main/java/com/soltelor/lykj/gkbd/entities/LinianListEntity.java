/*
 * Groups records by year: each list entry holds a year string and its own list of sheng and renshu
 * string pairs, both nested as non-static inner classes.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class LinianListEntity implements Serializable {

    public int code;
    public String msg;
    public List<LinianListData> data;

    public class LinianListData implements Serializable{
        public String year;
        public List<LinianShen> list;

        public class LinianShen implements Serializable{
            public String sheng;
            public String renshu;
        }
    }
}
