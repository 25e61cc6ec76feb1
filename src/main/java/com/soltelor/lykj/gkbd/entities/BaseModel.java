/*
 * Generic response envelope that Gson fills from API replies; only code and msg have getters.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

/**
 * 接口统一返回格式：{code, msg, data}，code 为 0 表示成功。
 */
public class BaseModel<T> implements Serializable {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
