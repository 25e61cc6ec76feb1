/*
 * Holds a login response: an int code, a message and a single LoginData object of String fields.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    public int code;
    public String msg;
    /**
     * Null until set, so readers need a null check before touching its fields.
     */
    public LoginData data;


    /**
     * Every field is a String, including count and xiugaicishu, so reading one as a number needs
     * parsing, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public class LoginData implements Serializable {
        public String fenshu;
        public String nianji;
        public String shenfen;
        public String mbti;
        public String description;
        public String username;
        public String nicheng;
        public String phone;
        public String sex;
        public String paiming;
        public String id;
        public String token;
        public String status;
        public String endTime;
        public String count;
        public String xiugaicishu;
        public String password;
        public String type;
        public String photo;
        public String kelei;
        public String xuanke;
        public String personalityTag;
        public String tag;
        public String jobTag;
        public String jobTagLow;
        public String jobInterest;
        public String holland;
        public String xuexiao;
        public String title;
        public String tip;
        public String opinion;
        public String principle;
        public String personality;
        public String sign;
        public String shortcoming;
        public String fileName;
    }

}
