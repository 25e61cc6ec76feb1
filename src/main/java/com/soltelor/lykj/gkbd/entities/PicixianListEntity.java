/*
 * Holds a list of records whose seven String fields match GaokaodetailTbEntity's YwPicixian, which
 * adds a Params object; the two types are unrelated.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class PicixianListEntity implements Serializable {

    public int code;
    public String msg;
    public List<PicixianListData> data;

    public class PicixianListData implements Serializable{
        public String id;
        public String nianfen;
        public String shengfen;
        public String wenli;
        public String pici;
        public String fenshu;
        public String type;
    }
}
