/*
 * Carries only an int code and a message, with no payload.
 */
package com.soltelor.lykj.gkbd.entities;

import java.io.Serializable;

public class SuccessEntitys implements Serializable {

    public int code;
    public String msg;
}
