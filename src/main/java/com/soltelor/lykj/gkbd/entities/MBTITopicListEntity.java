/*
 * Holds a list of question records, each with two answer texts, pkey and pval strings per answer,
 * a daan string and three boolean flags that start false. The accessors for the flags and daan
 * only read or write the public fields.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class MBTITopicListEntity implements Serializable {

    public int code;
    public String msg;
    public List<MBTITopic> data;

    public class MBTITopic implements Serializable{
        public String id;
        public String question;
        public String answer1;
        public String answer2;
        public String pkey1;
        public String pkey2;
        public String pval1;
        public String pval2;
        public String daan;

        public boolean isSelect;
        public boolean isSelect1;
        /**
         * Unlike HLDTopic this type has no isSelectWrite flag, and no code here ties the three
         * flags together.
         */
        public boolean isSelect2;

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
