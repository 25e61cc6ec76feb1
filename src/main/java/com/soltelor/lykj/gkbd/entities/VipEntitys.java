/*
 * Holds a list of three-String records, money, typeName and yuanmoney, all null until set.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;
import java.util.List;

public class VipEntitys implements Serializable {

    public int code;
    public String msg;
    public List<VipData> data;

    public class VipData implements Serializable{
        public String money;
        public String typeName;
        public String yuanmoney;
    }
}
