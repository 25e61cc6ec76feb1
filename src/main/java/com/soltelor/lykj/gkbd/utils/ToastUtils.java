/*
 * Shows toasts through the application context while dropping repeats, so a message equal to the
 * last one shown within two seconds is skipped. The text calls and the resource-id calls share one
 * remembered text and timestamp. Ids are resolved to strings first, so an id and its literal text
 * count as the same message.
 */
package com.soltelor.lykj.gkbd.utils;

import android.widget.Toast;

import com.soltelor.lykj.gkbd.base.BaseApplication;

/**
 *toast的一些封装类
 */
public class ToastUtils {
    
    private static long lastTimeMillis;
    private static String lastToastString = "";
    /**
     * The suppression window in milliseconds, applied whatever duration the toast is given.
     */
    private static final int SHORT_DELAY = 2000; // 2 seconds

    private ToastUtils()
    {
    }
    
    // 该版本不会有重复的toast
    public static void popUpToast( String text)
    {
        // Null or empty text shows nothing and leaves the repeat check untouched.
        if(text != null && !"".equals(text)){
            popUpToast(text, Toast.LENGTH_SHORT);
        }
    }
    
    // 该版本不会有重复的toast
    public static void popUpToast(int id)
    {
        popUpToast(id, Toast.LENGTH_SHORT);
    }
    
    // 该版本不会有重复的toast
    public static void popUpToast( String text, int length){

        if (!isSameMsg(text, length))
        {
            Toast.makeText(BaseApplication.myAppContext, text, length).show();
        }
        
    }
    
    // 该版本不会有重复的toast
    public static void popUpToast(int id, int length){
        
        if(!isSameMsg(id, length)){
            Toast.makeText(BaseApplication.myAppContext, id, length).show();
        }
    }
    
    private static boolean isSameMsg(String strMsg, int length)
    {
        // A skipped repeat leaves the timestamp alone, so the window runs from the last shown
        // toast: the same text shows at 0 ms, is dropped at 1500 ms and shows again at 2100 ms.
        if (lastTimeMillis > System.currentTimeMillis() - SHORT_DELAY &&
                lastToastString.equals(strMsg))
        {
            return true;
        }
        
        lastTimeMillis = System.currentTimeMillis();
        lastToastString = strMsg;
        return false;
    }
    
    private static boolean isSameMsg(int resId, int length)
    {
        String strMsg = BaseApplication.myAppContext.getResources().getString(resId);
        
        if (lastTimeMillis > System.currentTimeMillis() - SHORT_DELAY &&
                lastToastString.equals(strMsg))
        {
            return true;
        }
        
        lastTimeMillis = System.currentTimeMillis();
        lastToastString = strMsg;
        return false;
    }

}
