/*
 * Static helpers for the activity's request signing, plus date conversion and a connectivity
 * check. enccriptData3 and login_enccriptData3 differ only in which OkhttpUrl public key they
 * read: each decodes a Base64 X.509 key, encrypts the input with RSA and PKCS#1 padding, and
 * returns Base64 text, or an empty string on any exception. md5Decode and md5ForFile turn an MD5
 * digest into lowercase hex, two characters per byte. The date helpers move between epoch seconds
 * and "yyyy-MM-dd…" strings in the device's default time zone.
 */
package com.example.manufactor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;

import com.example.waterfertilizer.base.OkhttpUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

public class Http_tools {
    public static String login_enccriptData3(String phone) {
        String enncript_data = "";
        try {
            byte[] pBytes = Base64.decode(OkhttpUrl.login_rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes uses the platform default charset. PKCS#1 padding limits the input to the
            // key size in bytes minus 11, and a longer input throws, which ends in an empty
            // result.
            byte[] encryptedData = cipher.doFinal(phone.getBytes());
            // Base64.DEFAULT wraps lines, so callers that put this in a header strip the line
            // breaks.
            enncript_data = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            enncript_data = "";
        }
        return enncript_data;
    }

    public static String enccriptData3(String phone) {
        String enncript_data = "";
        try {
            byte[] pBytes = Base64.decode(OkhttpUrl.rsaPublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptedData = cipher.doFinal(phone.getBytes());
            enncript_data = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            enncript_data = "";
        }
        return enncript_data;
    }
    public static String md5Decode(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Errors are rethrown unchecked, so callers such as the signature code need no try
            // block.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        byte[] byteArray;
        try {
            byteArray = inStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer(md5Bytes.length * 2);
        for (int i = 0; i < md5Bytes.length; i++) {
            //对byte类型做一次位与运算，转为无符号值
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        Log.e("md5", hexValue.toString());
        return hexValue.toString();
    }

    public static String md5ForFile(File file) {
        FileInputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            DigestInputStream digestInputStream = new DigestInputStream(in, md);
            byte[] buffer = new byte[1024];
            //read,保持read,update,read,update...的顺序,才能成功产生md5摘要
            while (digestInputStream.read(buffer) > 0) ;

            //抽取摘要信息
            md = digestInputStream.getMessageDigest();
            byte[] resultByteArray = md.digest();

            //字节数组转16进制字符串,存到StringBuffer中
            StringBuffer hexValue = new StringBuffer(resultByteArray.length * 2);
            for (int i = 0; i < resultByteArray.length; i++) {
                //对byte类型做一次位与运算，转为无符号值
                int val = ((int) resultByteArray[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            // The finally block still closes the stream after this return.
            return hexValue.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a missing file, a read error or a missing MD5 algorithm has been
        // caught and printed.
        return null;
    }

    public static String getDate(long lastTime) { // 传入秒
        // 拿到字符串的形式
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are multiplied by 1000 to get milliseconds, so 90 becomes 90000. Locale.ENGLISH
        // does not change the time zone, which stays the device default.
        calendar.setTimeInMillis(lastTime * 1000); // 转化为毫秒
        String date = DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
        return date;
    }

    public static String getDate_case(long lastTime) { // 传入秒
        // 拿到字符串的形式
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(lastTime * 1000); // 转化为毫秒
        String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
        return date;
    }

    public static String getDates(long lastTime) { // 传入秒
        // 拿到字符串的形式
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(lastTime * 1000); // 转化为毫秒
        String date = DateFormat.format("yyyy-MM-dd", calendar).toString();
        return date;
    }

    /**
     * The Long is unboxed for getDate, so a null argument throws NullPointerException.
     */
    public static String getDate_text(Long lastTime) { // 传入秒
        return getDate(lastTime);
    }

    // "yyyy-MM-dd HH:mm:ss" → 秒时间戳字符串
    public static String getStringTimestamp(String s) {
        return dateToStamp(s);
    }

    /**
     * True only when str1 is strictly earlier than str2 at minute precision; equal or later times
     * give false. If either string fails to parse, its Date stays null and getTime throws.
     */
    public static boolean isDateOneBigger1(String str1, String str2) {
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() <= dt2.getTime()) {
            if(dt1.getTime() < dt2.getTime()){
                isBigger = true;
            }else {
                isBigger = false;
            }
        } else {
            isBigger = false;
        }
        return isBigger;
    }
    /**
     * Division truncates toward zero, so 1500 ms becomes "1". A string that fails to parse leaves
     * date null and throws at getTime.
     */
    public static String dateToStamp(String s) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long ts = date.getTime();
        res = String.valueOf(ts/1000);
        return res;
    }
    /**
     * Current local time in the same minute-precision format that isDateOneBigger1 parses.
     */
    public static  String getTime(){
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
       Date d1 = new Date();
       String t1 = sdf.format(d1);
       return t1;
    }
    /**
     * 检测当前网络是否可用
     */

    public static boolean checkNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "状态" + info[i].getState());
                    System.out.println(i + "类型" + info[i].getTypeName());

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

}
