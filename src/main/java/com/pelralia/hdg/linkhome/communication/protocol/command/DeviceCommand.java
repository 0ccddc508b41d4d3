/*
 * Builds frames for generic sub-device control: info and status queries, level, location, output,
 * schedules, linked channels, switch, delay, lock, timer and countdown. Each method returns null
 * for a null device, then passes its command bytes to BaseCommand.buildFrame, which adds the
 * device header in front. Most numeric arguments are narrowed to one byte by a cast, so values
 * above 255 keep only their low 8 bits.
 */
package com.pelralia.hdg.linkhome.communication.protocol.command;

import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;

import java.util.Locale;

public class DeviceCommand extends BaseCommand {
    private static final String TAG = DeviceCommand.class.getSimpleName();
    //读取设备基本信息
    public static byte[] queryDeviceInfo(WifiDevice device){
        if (device == null) {
            return null;
        }
        return buildFrame(device, new byte[]{(byte)0x10});
    }
    //设置设备档位
    public static byte[] setDeviceLevel(WifiDevice device, int level){
        if (device == null){
            return null;
        }
        // Level is cast to a byte. Example: 258 is sent as 0x02.
        return buildFrame(device, new byte[]{0x02, (byte) level});
    }
    //子设备全局信息设置
    public static byte[] setDeviceLocation(WifiDevice device, int id, String name, String netAddr, double lon, double lat){
        if (device == null){
            return null;
        }
        // The id goes big-endian in two bytes. Example: 513 becomes {0x02, 0x01}.
        byte[] bId = new byte[2];
        bId[0] =(byte) (id >>8 &0x00000000000000FF);
        bId[1] =(byte) (id    &0x00000000000000FF);
        // name and netAddr must be non-null. Each is encoded with the platform default charset and
        // sent after a one-byte length, so a string longer than 255 bytes gets a truncated length
        // byte.
        byte[] bName = name.getBytes();
        byte[] bNetAddr = netAddr.getBytes();
        String s="";
        byte[] bLonLat = String.format(Locale.US, s,  lon, lat).getBytes();
        return buildFrame(device,
                new byte[]{0x0F},
                bId,
                new byte[]{(byte)bName.length},
                bName,
                new byte[]{(byte)bNetAddr.length},
                bNetAddr,
                new byte[]{(byte)bLonLat.length},
                bLonLat
        );
    }

    //同步子设备状态
    public static byte[] syncDeviceState(WifiDevice device, int channel, boolean one){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }
    // 设置子设备通道输出
    public static byte[] setDeviceOutput(WifiDevice device, int channel, boolean on, int output){
        if (device == null){
            return null;
        }
        // Frame body: 0x06, channel, 1 or 0 for on, then output as one byte.
        byte b =(byte)(on?1:0);
        return buildFrame(device,  new byte[]{0x06, (byte) channel, b, (byte) output});
    }
    //设置子设备定时/计时操作
    public static byte[] setDeviceSchedule(WifiDevice device, int channel, boolean on, int startHour, boolean startAm, boolean repeat, int repeatValue, boolean yearRepeat, int startMonth, int startDay, int startYear, boolean endEnabled, int endHour, boolean endAm, int endMonth, int endDay, int endYear){
        if (device == null){
            return null;
        }
        // Byte 7 packs repeat into bit 0 and the low 7 bits of repeatValue above it; for example,
        // repeat true with repeatValue 5 gives 0x0B. When endMonth is 0, every end field after it
        // is sent as zero. Otherwise the end byte packs endEnabled into bit 0 and the low 7 bits
        // of endHour above it. The end AM flag and yearRepeat are sent as 0xFF, while startAm is
        // sent as 0x01.
        return buildFrame(
                device,
                new byte[]{0x04,
                        (byte) channel,
                        (byte) (on?0x01:0),
                        (byte) startHour,
                        (byte) (startAm?0x01:0x00),
                        (byte) startMonth,
                        (byte) ((repeat?0x01:0) | (repeatValue&0x7f)<<1),
                        yearRepeat?(byte)0xff:0x00,
                        (byte) startDay,
                        (byte) startYear,
                        (byte) endMonth,
                        (byte) (endMonth == 0 ? 0 : ((endHour&0x7f)<<1 | (endEnabled?0x01:0))),
                        (byte) (endMonth == 0 ? 0 : (endAm?(byte)0xff:0x00)),
                        (byte) (endMonth == 0 ? 0 : endDay),
                        (byte) (endMonth == 0 ? 0 : endYear)}
        );
    }
    // 设置子设备遵守情景模式
    public static byte[] setDeviceProfile(WifiDevice device, int channel, boolean on, int profile, boolean enter, boolean leave, byte[] interval){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }
    //子设备联动通道设置
    public static byte[] setDeviceChannels(WifiDevice device, int channel, boolean on, int... channels){
        if (device==null || channels==null){
            return null;
        }
        // Each linked channel number becomes one byte after the header 0x05, channel, on. An empty
        // varargs list sends only those three bytes.
        byte[] bChannels = new byte[channels.length];
        for (int i=0; i<channels.length; ++i){
            bChannels[i] = (byte) channels[i];
        }
        return buildFrame(device, new byte[]{0x05, (byte) channel, on?(byte)0x01:0x00}, bChannels);
    }
    //电源指令
    public static byte[] setDevicePower(WifiDevice device, boolean enabled){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }

    public static byte[] setDeviceFlag(WifiDevice device, boolean flag, int timeout){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{});
    }

    public static byte[] queryDeviceStatus(WifiDevice device){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{0x14});
    }

    public static byte[] setDeviceTimeout(WifiDevice device, int timeout){
        if (device == null){
            return null;
        }
        return buildFrame(device, new byte[]{0x12, (byte)timeout});
    }
    //子设备通道开关操作
    public static byte[] setDeviceSwitch(WifiDevice device, int channel, boolean on){
        if (device == null){
            return null;
        }
        // Frame body: 0x0B, channel, then 1 for on or 0 for off.
        byte b =(byte)(on?1:0);
        return buildFrame(device,
                new byte[]{0x0B		,
                        (byte) channel,
                        b}
        );
    }

    public static byte[] setDeviceDelay(WifiDevice device, int channel, boolean on, int delay){
        if (device == null){
            return null;
        }
        // The delay is a single byte, so values above 255 wrap.
        return buildFrame(device,
                new byte[]{0x08		,
                        (byte) channel,
                        (byte) (on?0x01:0),
                        (byte) delay}
        );
    }

    public static byte[] setDeviceLock(WifiDevice device, int channel, boolean on){
        if (device == null){
            return null;
        }

        // Body is 0x0C, channel, then the on flag; the trailing comma adds no element.
        return buildFrame(device,
                new byte[]{(byte) 0x0c, //command
                        (byte) channel,
                        (byte) (on?0x01:0),

                }
        );
    }


    //子设备定时器设置
    public static byte[] setDeviceTimer(WifiDevice device, int channel, boolean on, int time){
        if (device == null){
            return null;
        }

        // The time is one byte, unlike the countdown, which uses four.
        return buildFrame(device,
                new byte[]{(byte) 0x09		,
                        (byte) channel,
                        (byte) (on?0x01:0x00),
                        (byte) time
                }
        );
    }
    //请求设备复位
    public static byte[] requestDeviceReset(WifiDevice device, int channel, boolean enabled){
        if (device == null){
            return null;
        }
        return buildFrame(device,
                new byte[]{}
        );
    }
    //倒定时器定时/延时开启关闭定时器
    public static byte[] setDeviceCountdown(WifiDevice device, int channel, boolean enabled,int countdown){
        if (device == null){
            return null;
        }
        // The countdown goes big-endian in four bytes. Example: 70000 (0x00011170) becomes 00 01
        // 11 70; negative values keep their two's-complement bits.
        byte[] b2 = new byte[4];
        b2[0] = (byte) (countdown >>>24);
        b2[1] = (byte) (countdown >>>16);
        b2[2] = (byte) (countdown >>>8 );
        b2[3] = (byte) (countdown);
        return buildFrame(device,
                new byte[]{(byte) 0x0A
                        ,(byte)channel
                        ,(byte) (enabled?0x01:0x00)
                        ,b2[0],b2[1],b2[2],b2[3]}
        );
    }
}
