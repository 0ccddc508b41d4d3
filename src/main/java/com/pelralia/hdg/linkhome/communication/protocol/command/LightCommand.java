/*
 * Builds light control frames, mostly a command byte followed by its values, for devices that pass
 * isLightDevice. Every method returns null for a null or non-light device before any bytes are
 * built. Most values are narrowed to one byte; the colour switch interval takes two bytes, and the
 * timer splits minutes into hours and minutes.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

public class LightCommand extends BaseCommand {
    public static final String TAG = LightCommand.class.getSimpleName();

    public static byte[] queryLightStatus(WifiDevice device){
        if (!isLightDevice(device)){
            return null;
        }
        byte[] command = new byte[]{};
        return buildFrame(device, command);
    }

    //47 设置灯光亮度
    public static byte[] setLightBrightness(WifiDevice device, int brightness){
        if (!isLightDevice(device)){
            return null;
        }
        // Brightness is cast to one byte. Example: 300 becomes 0x2C.
        byte[] command = new byte[]{(byte) 0x47, (byte) brightness};
        return buildFrame(device, command);
    }

    // 49 设置色温
    public static byte[] setLightColorTemp(WifiDevice device, int colorTemperature, int value){
        if (!isLightDevice(device)){
            return null;
        }
        byte[] command = new byte[]{(byte) 0x49, (byte) colorTemperature, (byte) value};
        return buildFrame(device, command);
    }

    //48 设置 RGB 灯颜色
    public static byte[] setLightRgb(WifiDevice device, int red, int green, int blue){
        if (!isLightDevice(device)){
            return null;
        }
        // Each colour value keeps its low 8 bits, so 0 to 255 pass through unchanged.
        byte[] command = new byte[]{(byte) 0x48, (byte) red, (byte) green, (byte) blue};
        return buildFrame(device, command);
    }

    public static byte[] setLightPower(WifiDevice device, boolean on){
        if (!isLightDevice(device)){
            return null;
        }
        // Body is 0x59 with 1 for on or 0 for off.
        byte b =(byte)(on?1:0);
        byte[] command = new byte[]{(byte) 0x59, b};
        return buildFrame(device, command);
    }

    public static byte[] queryLightSchedule(WifiDevice device){
        if (!isLightDevice(device)){
            return null;
        }
        byte[] command = new byte[]{};
        return buildFrame(device, command);
    }
    //设置灯光自动模式
    public static byte[] setLightAutoMode(WifiDevice device, boolean on){
        if (!isLightDevice(device)){
            return null;
        }
        byte b =(byte)(on?1:0);
        // Body is 0x5B with 1 for on or 0 for off.
        byte[] command = new byte[]{(byte) 0x5B, b};
        return buildFrame(device, command);
    }

    public static byte[] setLightEffect(WifiDevice device, int status){
        if (!isLightDevice(device)){
            return null;
        }
        byte[] command = new byte[]{(byte) 0x49, (byte) status};
        return buildFrame(device, command);
    }

    /**
     * Guard shared by every public builder here: both null and non-light devices fail it.
     */
    private static boolean isLightDevice(WifiDevice device) {
        return (device != null) && device.isLight();
    }

    // 设置灯光模式变换速度： 46
    public static byte[] setLightSpeed(WifiDevice device, int speed){
        if (!isLightDevice(device)){
            return null;
        }
        // Speed is narrowed to a single byte.
        byte[] command = new byte[]{0x46	, (byte) speed};
        return buildFrame(device, command);
    }

    //设置灯光夜间模式off on 5C
    public static byte[] setLightNightMode(WifiDevice device, boolean isOn){
        if (!isLightDevice(device)){
            return null;
        }
        byte b =(byte)(isOn?1:0);
        byte[] command = new byte[]{(byte) 0x5C	, b};
        return buildFrame(device, command);
    }

    //设置灯光色相： 50
    public static byte[] setLightHue(WifiDevice device, int hue){
        if (!isLightDevice(device)){
            return null;
        }
        // 0x050 is the same value as 0x50, and the hue keeps only its low 8 bits.
        byte[] command = new byte[]{(byte)0x050, (byte) hue};
        return buildFrame(device, command);
    }
    //设置灯光闪烁： 5a
    public static byte[] setLightFlash(WifiDevice device, boolean on){
        if (!isLightDevice(device)){
            return null;
        }
        byte b =(byte)(on?1:0);
        byte[] command = new byte[]{(byte) 0x5A, b};
        return buildFrame(device, command);
    }
    //设置灯光饱和度： 51
    public static byte[] setLightSaturation(WifiDevice device, int hue){
        if (!isLightDevice(device)){
            return null;
        }
        // The value keeps only its low 8 bits after the 0x51 command byte.
        byte[] command = new byte[]{(byte)0x51, (byte) hue};
        return buildFrame(device, command);
    }

    //RGB光颜色翻转 5e
    public static byte[] setLightReverse(WifiDevice device, boolean on){
        if (!isLightDevice(device)){
            return null;
        }
        byte b =(byte)(on?1:0);
        byte[] command = new byte[]{(byte) 0x5E, b};
        return buildFrame(device, command);
    }
    //设置灯光RGB光颜色切换间隔时间 52
    public static byte[] setLightDelay(WifiDevice device, int hue){
        if (!isLightDevice(device)){
            return null;
        }

        // The interval goes big-endian in two bytes. Example: 1000 becomes {0x03, 0xE8}.
        byte[] bHue = new byte[2];
        bHue[0] =(byte) (hue >>8 &0x00000000000000FF);
        bHue[1] =(byte) (hue    &0x00000000000000FF);
        byte[] command = new byte[]{(byte)0x052}	;
        return buildFrame(device, command,bHue);
    }
    // 设置灯光定时器 53
    public static byte[] setLightTimer(WifiDevice device, int step){
        if (!isLightDevice(device)){
            return null;
        }
        //step/60 小时
        byte b1 =(byte)(step/60 );
        //step-step/60*60 分钟
        byte b2 =(byte)(step-step/60*60 );
        // Example: step 135 gives hours 2 and minutes 15. An hours value above 255 wraps in the
        // byte cast.
        byte[] command = new byte[]{(byte)0x053, b1, b2};
        return buildFrame(device, command);
    }
    //设置灯光渐亮 55
    public static byte[] setLightDim(WifiDevice device, int timeInterval){
        if (!isLightDevice(device)){
            return null;
        }
        // The interval is sent as a single byte after 0x55.
        byte[] command = new byte[]{(byte) 0x55, (byte) timeInterval};
        return buildFrame(device, command);
    }
    //设置灯光渐暗 58
    public static byte[] setLightFade(WifiDevice device, int timeInterval){
        if (!isLightDevice(device)){
            return null;
        }
        // The interval is sent as a single byte after 0x58.
        byte[] command = new byte[]{(byte) 0x58, (byte) timeInterval};
        return buildFrame(device, command);
    }
}
