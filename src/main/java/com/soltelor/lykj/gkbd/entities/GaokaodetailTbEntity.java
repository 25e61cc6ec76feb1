/*
 * Models a response nested three levels deep: TbData holds three int counts, which default to
 * zero, and two record objects, and YwPicixian holds a further Params object. Each nested class is
 * non-static, so creating one needs an instance of its enclosing class.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

public class GaokaodetailTbEntity implements Serializable {

    public int code;
    public String msg;
    public TbData data;

    public class TbData implements Serializable{
        public int baoshouCount;
        public int chongciCount;
        public int wentuoCount;
        public YwPicixian ywPicixian;
        public YwYifenyiduan ywYifenyiduan;

        public class YwPicixian implements Serializable{
            public String id;
            public String nianfen;
            public String shengfen;
            public String wenli;
            public String pici;
            public String type;
            public String fenshu;
            public Params params;

            public class Params implements Serializable{
                /**
                 * Distinct from YwPicixian.fenshu one level up; nothing here keeps the two equal.
                 */
                public String fenshu;
            }
        }
        public class YwYifenyiduan implements Serializable{
            public String id;
            public String nianfen;
            public String shengfen;
            public String fenshu;
            public String leijirenshu;
            public String benduanrenshu;
            public String shuoming;
        }
    }
}
