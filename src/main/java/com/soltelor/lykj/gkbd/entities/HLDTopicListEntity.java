/*
 * Holds a list of topic records that combine String fields with four boolean flags, all false on a
 * new instance, plus accessors for the flags and daan. The accessors only read or write the public
 * fields, so both routes have the same effect.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class HLDTopicListEntity implements Serializable {

    public int code;
    public String msg;
    public List<HLDTopic> data;

    public class HLDTopic implements Serializable {

        public String id;
        public String type;
        public String title;
        public String daan;
        public String bingo;
        public boolean isSelect;
        public boolean isSelect1;
        public boolean isSelect2;
        /**
         * The four flags are independent, and no code here keeps them mutually exclusive, so
         * setting one leaves the others as they were.
         */
        public boolean isSelectWrite;

        public boolean isSelect1() {
            return isSelect1;
        }

        public void setSelect1(boolean select1) {
            isSelect1 = select1;
        }

        public boolean isSelect2() {
            return isSelect2;
        }

        public void setSelect2(boolean select2) {
            isSelect2 = select2;
        }

        public boolean isSelectWrite() {
            return isSelectWrite;
        }

        public void setSelectWrite(boolean selectWrite) {
            isSelectWrite = selectWrite;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getDaan() {
            return daan;
        }

        public void setDaan(String daan) {
            this.daan = daan;
        }
    }
}
