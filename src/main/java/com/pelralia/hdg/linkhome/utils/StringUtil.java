/*
 * String helpers for hex formatting of bytes, ASCII and character checks on input, regex checks of
 * email and password, MD5 hex digests and digit extraction. Every method is static and stateless.
 */
package com.pelralia.hdg.linkhome.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static String toHexByte(byte b) {
        // toHexString sign-extends a negative byte, so -1 gives ffffffff and only the last two
        // characters FF are kept; 5 gives 5 and is padded to 05.
        String tempStr = Integer.toHexString(b);
        if (tempStr.length() < 2) {
            tempStr = "0" + tempStr;
        }
        if (tempStr.length() > 2) {
            tempStr = tempStr.substring(tempStr.length() - 2, tempStr.length());
        }
        return tempStr.toUpperCase();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte d : bytes) {
            // Each byte becomes two uppercase hex digits followed by a space, so {1, -1} gives 01
            // FF with a trailing space.
            String str = String.format("%02X ", d);
            sb.append(str.toString());
        }
        return sb.toString();
    }

    public static boolean isAscii(String str){
        // Empty or whitespace-only input counts as not ASCII; otherwise any char above 127 fails.
        if(!TextUtils.isEmpty(str.trim())){
            char[] arr = str.toCharArray();
            for(int i = 0; i < arr.length; i++){
                if(arr[i] <= 127){
                    continue;
                }else{
                    return false;
                }
            }
            //如果所有字符串都是ascii内的，返回true
            return true;
        }else{
            return false;
        }

    }


    public static boolean isSlashAndSpaceFree(String str){
        if(!TextUtils.isEmpty(str.trim())){
            boolean result = false;
            char[] arr = str.toCharArray();
            for(int i = 0; i < arr.length; i++){
                // Stops at the first slash or space, so a/b gives false; tabs and other whitespace
                // still pass.
                result = arr[i] != '/' && arr[i] != ' ';
                if(!result){
                    break;
                }
            }
            //没有 '/' 和空格时返回true
            return result;
        }else{
            return false;
        }

    }


    /**
     * * 验证输入的邮箱格式是否符合
     * * @param email
     * * @return 是否合法
     * */
    public static boolean isEmail(String email){
        if(TextUtils.isEmpty(email)){
            return false;
        }
        // Needs word characters, an @, a domain and at least one dot section, so a.b@c-d.com
        // matches and a@b does not.
        String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    //密码强度规则，8-32位且包含一个小写字母，一个大写字母和一个数字
    public static boolean isStrongPassword(String pwd){
        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            // Each lookahead needs a digit, a lowercase or an uppercase letter somewhere, and the
            // whole string must be 8 to 32 characters, so Abcdefg1 passes and abcdefg1 fails.
            String str = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,32}$";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(pwd);
            return m.matches();
        }

    }

    public static String md5Hex(String encodedText){
        String result = null;
        if(!TextUtils.isEmpty(encodedText)){
            MessageDigest digester;
            try {
                digester = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                Log.e("StringUtil", "Can't encode to md5 string", e);
                return result;
            }
            char hexDigits[] = { '0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                    'F' };
            // getBytes uses the platform default charset, which is UTF-8 on Android; the 16-byte
            // digest becomes 32 uppercase hex chars, and empty or null input returns null.
            digester.update(encodedText.getBytes());
            byte messageDigest[] = digester.digest();
            char str[] = new char[2 * messageDigest.length];
            int k = 0;
            for (int i = 0; i < messageDigest.length; i++) {
                byte byte0 = messageDigest[i];
                // The byte is sign-extended to int before the shift, and the 0xf mask keeps only
                // the high nibble, so byte 0xAB gives A and then B.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        }

        return result;
    }

    public static int parseDigits(String str){
        String result = "";
        if(str != null && !"".equals(str)){
            for(int i = 0; i < str.length(); i++){
                if(str.charAt(i) >= '0' && str.charAt(i) <= '9'){
                    result += str.charAt(i);
                }
            }
        }

        // Digits are joined in order, so a1b2c3 gives 123 and input with no digits gives 0; more
        // digits than an int can hold make parseInt throw.
        return TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
    }





    public static byte hexToByte(String hexString) {
        int byteValue = Integer.parseInt(hexString,16);
        if(byteValue > 127 || byteValue < -128){
            byteValue = -~(byteValue-1);
        }
        // The cast keeps only the low 8 bits, so FF parses to 255 and returns -1, while 7F returns
        // 127.
        return (byte) byteValue;

    }
}
