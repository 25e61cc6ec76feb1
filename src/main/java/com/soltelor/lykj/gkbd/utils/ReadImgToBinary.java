package com.soltelor.lykj.gkbd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将本地图片 读成二进制
 */
public class ReadImgToBinary {
    /**
     * 将本地图片转为base64
     *
     * @param imgLocalUrl 本地图片地址或者网络图片地址(因为不知道是本地还是网络图片，所有此处url没有做判断，可根据自己项目需求做一些判断)
     * @param bitmap      第个参数或者传网络图片的bitmap,此时imgLocalUrl必须传空(不为null，可传"")
     * @return base64字符串
     */
    public static String imgToBase64(String imgLocalUrl, Bitmap bitmap) {

        // A non-empty path takes priority and replaces the bitmap argument with the decoded file.
        // Pass null or "" to encode bitmap instead.
        if (null != imgLocalUrl && imgLocalUrl
                .length() > 0) {
            bitmap = readBitmap(imgLocalUrl);//传递过来的是本地图片地址需要先读取bitmap
        }
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            // JPEG at quality 100. Any exception here, including from a null bitmap, makes the
            // method return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();

            // DEFAULT inserts a line break every 76 output characters.
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);//使用base64编码二进制流
        } catch (Exception e) {
            return null;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 从路径中读取Bitmap
     */
    private static Bitmap readBitmap(String imgPath) {
        try {
            // decodeFile returns null for a missing or undecodable file rather than throwing.
            return BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Encodes as JPEG at quality 90, then replaces every '+' with "%2b" so it is not read as a
     * space in a form field, e.g. "a+b/c" becomes "a%2bb/c". Returns null when the path gives no
     * image, as imgToBase64 does.
     */
    public static String getBase64Str(String imgPath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgPath)) {
            bitmap = readBitmap(imgPath);
        }
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = bitmap2Bytes(bitmap);
        String imgStr = Base64.encodeToString(bytes, Base64.DEFAULT);
        return imgStr.replaceAll("[+]", "%2b");
    }

    /**
     * Bitmap类型转Bytes类型
     *
     * @param bm
     * @return
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        // A ByteArrayOutputStream holds no system resource, so it is not closed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return baos.toByteArray();
    }

    /**
     * @param strBase64
     * @param fileName
     * @param dir_path
     * @return 是否保存成功
     * @Description: base64 转图片并存储到 dir_path 下
     */
    public static boolean base64ToBitmap(String strBase64, String fileName, String dir_path) {
        byte[] decodedString = Base64.decode(strBase64, Base64.DEFAULT);

        Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if (bmp == null) {
            return false;
        }

        // The image is written to dir_path under fileName, and an existing file with that name is
        // overwritten.
        File file = new File(dir_path, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // The compress result only decides whether to flush. The stream is closed in both
        // branches.
        if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
            try {
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
