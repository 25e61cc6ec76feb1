/*
 * Holds a list of records of ten String fields and one boolean isSelect flag, false on creation.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class MajorKOneEntity implements Serializable {

    public int code;
    public String msg;
    public List<MajorKOneData> data;

    public class MajorKOneData implements Serializable{
        public String id;
        public String yijimingcheng;
        public String yijidaima;
        public String erjimingcheng;
        public String erjidaima;
        public String sanjimingcheng;
        public String sanjidaima;
        public String erji;
        public String yiji;
        public String sanji;

        /**
         * The only non-String field; isSelect() and setSelect read and write it directly, so the
         * field and the accessors always agree.
         */
        public boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
