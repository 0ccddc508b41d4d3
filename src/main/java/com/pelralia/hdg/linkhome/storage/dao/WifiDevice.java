/*
 * Holds one Wi-Fi device's stored profile together with its live runtime state, and exposes
 * selected values to Android data binding. Only the fields taken by the seventeen-argument
 * constructor are written to and read from the table by WifiDeviceDao. The online flags,
 * per-channel socket and light states, command queue, firmware update task and the other fields
 * exist only in memory and start from the defaults set here. The device kind is derived from the
 * deviceType byte by getDeviceEnum and the isX checks. Setters for bound values call
 * notifyPropertyChanged so that bound views refresh.
 */
package com.pelralia.hdg.linkhome.storage.dao;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.pelralia.hdg.linkhome.communication.queue.CommandQueue;
import com.pelralia.hdg.linkhome.model.FirmUpdateTask;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetLocation;

public class WifiDevice extends BaseObservable {

    /**
     * Database row id. It is null until the entity is first inserted, after which
     * WifiDeviceDao.updateKeyAfterInsert stores the generated row id here.
     */
    private Long Id;

    private long macAddressLong;
    private byte companyCode;
    /**
     * A signed byte; its value alone decides getDeviceEnum, isBell, isCurtain, isLight, isSocket
     * and isWall.
     */
    private byte deviceType;
    private int authCode;

    private String deviceName;

    private String username;
    private int localIpAddress;
    private String imageName;

    private String deviceName2;//双路开关设备的用户自定义名称

    private String imageName2;
    private long lastOperation;
    private boolean isUploadSuccess;

    private String softwareVersion;
    private boolean lastPowerOn;
    private boolean lastOnline;
    /**
     * Starts at -1 for a newly built object; the stored value replaces it when a row is read.
     */
    private int orderNum = -1;//排序字段

    //非数据库数据

    private boolean wifiLocked;// 是否被锁定
    /**
     * The device counts as online when either this flag or tcpOnline is true; see isOnline.
     */
    private boolean udpOnline;
    private boolean tcpOnline;
    private boolean isSocket;    // 是否是插座
    private boolean isLight;    // 是否是灯
    private boolean isBell;    // 是否是门铃
    /**
     * Becomes true on the first call to setTcpOnline or setUdpOnline, whatever value is passed, so
     * it shows whether any reachability report has arrived yet.
     */
    private boolean isInit;

    /**
     * Each device gets its own CommandQueue instance when the object is created; setDeviceQueue
     * replaces it.
     */
    private CommandQueue deviceQueue = new CommandQueue();
    private WifiLocationInfo locationInfo;
    private DeviceNetLocation netLocation;
    private boolean noGroup;
    /**
     * Starts at STOP. Because setCurtainState acts only on a change, sending STOP to a fresh
     * object does nothing.
     */
    private CurtainState curtainState = CurtainState.STOP;
    /**
     * The next sequence number handed out by getProtocolIndex.
     */
    private int protocolIndex = 0;
    private SocketStates socketStates = new SocketStates();
    private LightStates lightStates = new LightStates();
    /**
     * State of the second channel, built with the argument 2 and kept apart from socketStates.
     */
    private SocketStates socketState2 = new SocketStates(2);//第二路开关
    //最新的固件信息
    private String latestFirmwareVersion;
    private String latestFirmwareUrl;
    //ota升级任务
    private FirmUpdateTask firmUpdateTask;
    //门铃状态
    private BellState bellState = new BellState();
    private long lastCountdownTime;
    /**
     * Holds -1 until setgColorType stores a different value.
     */
    private int gColorType = -1;

    public WifiDevice() {
    }

    /**
     * Used by WifiDeviceDao.readEntity, with the arguments in table column order 0 to 16. Adding a
     * stored field therefore means changing this signature, both bindValues methods, both
     * readEntity methods and the Properties list together. Fields that are not stored keep their
     * initial values.
     */
    public WifiDevice(Long Id, long macAddressLong, byte companyCode, byte deviceType, int authCode, String deviceName, String username, int localIpAddress, String imageName, String deviceName2, String imageName2, long lastOperation, boolean isUploadSuccess, String softwareVersion, boolean lastPowerOn, boolean lastOnline, int orderNum) {
        this.Id = Id;
        this.macAddressLong = macAddressLong;
        this.companyCode = companyCode;
        this.deviceType = deviceType;
        this.authCode = authCode;
        this.deviceName = deviceName;
        this.username = username;
        this.localIpAddress = localIpAddress;
        this.imageName = imageName;
        this.deviceName2 = deviceName2;
        this.imageName2 = imageName2;
        this.lastOperation = lastOperation;
        this.isUploadSuccess = isUploadSuccess;
        this.softwareVersion = softwareVersion;
        this.lastPowerOn = lastPowerOn;
        this.lastOnline = lastOnline;
        this.orderNum = orderNum;
    }

    /**
     * Cancels the current task's pending countdown before dropping the task. With no task it does
     * nothing, so calling it twice is harmless.
     */
    public void finishFirmUpdateTask() {
        if (firmUpdateTask != null) {
            firmUpdateTask.removeCountDown();
            firmUpdateTask = null;
        }
    }

    public int getAuthCode() {
        return authCode;
    }

    public BellState getBellState() {
        return bellState;
    }

    public byte getCompanyCode() {
        return companyCode;
    }

    @Bindable
    public CurtainState getCurtainState() {
        return curtainState;
    }

    /**
     * Maps the deviceType byte onto DeviceType from a fixed code list. Codes outside the list fall
     * to the default and are reported as SOCKET. For example, -14 gives CURTAIN, -79 gives BELL,
     * and an unlisted code such as 0 gives SOCKET. The initial assignment is overwritten on every
     * path.
     */
    public DeviceType getDeviceEnum() {
        DeviceType type = DeviceType.SOCKET;
        switch (deviceType) {
            case -95:
            case -94:
            case -93:
            case -92:
            case -91:
            case -47:
            case -46:
            case -15:
                type = DeviceType.SOCKET;
                break;
            case -79:
                type = DeviceType.BELL;
                break;
            case -31:
            case -30:
            case -29:
            case -28:
                type = DeviceType.LIGHT;
                break;
            case -14:
                type = DeviceType.CURTAIN;
                break;
            default:
                type = DeviceType.SOCKET;
                break;
        }
        return type;
    }

    @Bindable
    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceName2() {
        return deviceName2;
    }

    public CommandQueue getDeviceQueue() {
        return deviceQueue;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public FirmUpdateTask getFirmUpdateTask() {
        return firmUpdateTask;
    }

    public Long getId() {
        return this.Id;
    }

    @Bindable
    public String getImageName() {
        return this.imageName;
    }

    public String getImageName2() {
        return this.imageName2;
    }

    public boolean getIsUploadSuccess() {
        return this.isUploadSuccess;
    }

    public long getLastCountdownTime() {
        return this.lastCountdownTime;
    }

    public boolean getLastOnline() {
        return this.lastOnline;
    }

    public long getLastOperation() {
        return this.lastOperation;
    }

    public boolean getLastPowerOn() {
        return this.lastPowerOn;
    }

    public String getLatestFirmwareUrl() {
        return latestFirmwareUrl;
    }

    public String getLatestFirmwareVersion() {
        return latestFirmwareVersion;
    }

    public LightStates getLightStates() {
        return lightStates;
    }

    public int getLocalIpAddress() {
        return localIpAddress;
    }

    public WifiLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public long getMacAddressLong() {
        return macAddressLong;
    }

    public DeviceNetLocation getNetLocation() {
        return netLocation;
    }

    public int getOrderNum() {
        return orderNum;
    }

    // 返回当前序号后自增，到32768回绕为0
    public int getProtocolIndex() {
        // Each call uses up a number, so calling this only to read the value still advances the
        // sequence. For example, with protocolIndex at 32767 the call returns 32767 and the next
        // call returns 0.
        int value = protocolIndex;
        protocolIndex = (protocolIndex + 1) % 32768;
        return value;
    }

    public SocketStates getSocketState2() {
        return socketState2;
    }

    public SocketStates getSocketStates() {
        return socketStates;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getUsername() {
        return username;
    }

    @Bindable
    public int getgColorType() {
        return gColorType;
    }

    public boolean isBell() {
        // Derived from deviceType, not from the isBell field that setBell writes.
        return deviceType == -79;
    }

    public boolean isCurtain() {
        return deviceType == -14;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isLight() {
        // These are the same four codes that getDeviceEnum maps to LIGHT.
        return (deviceType == -31 || deviceType == -30 || deviceType == -29 || deviceType == -28);
    }

    public boolean isNoGroup() {
        return noGroup;
    }

    @Bindable
    public boolean isOnline() {
        // Has no field of its own and is recomputed from both transport flags on every read.
        return this.udpOnline || this.tcpOnline;
    }

    public boolean isSocket() {
        // These are the same eight codes that getDeviceEnum lists for SOCKET. An unlisted code
        // still gets SOCKET from getDeviceEnum but returns false here.
        return deviceType == -47
                || deviceType == -46
                || deviceType == -15
                || deviceType == -95
                || deviceType == -94
                || deviceType == -93
                || deviceType == -92
                || deviceType == -91;
    }

    public boolean isTcpOnline() {
        return this.tcpOnline;
    }

    public boolean isUdpOnline() {
        return this.udpOnline;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public boolean isWall() {
        // True only for -15, which is also one of the socket codes, so any device that passes this
        // check also passes isSocket.
        return this.deviceType == -15;
    }

    public boolean isWifiLocked() {
        return wifiLocked;
    }

    public WifiDevice setAuthCode(int authCode) {
        this.authCode = authCode;
        return this;
    }

    public void setBell(boolean isBell) {
        this.isBell = isBell;
    }

    public void setBellState(BellState bellState) {
        this.bellState = bellState;
    }

    public void setCanInGroup(boolean noGroup) {
        // Stores the argument directly into noGroup, which isNoGroup reads back.
        this.noGroup = noGroup;
    }

    public WifiDevice setCompanyCode(byte companyCode) {
        this.companyCode = companyCode;
        return this;
    }

    public void setCurtainState(CurtainState curtainState) {
        // The guard avoids redundant notifications and keeps a repeated state from zeroing the
        // countdown.
        if (this.curtainState != curtainState) {
            this.curtainState = curtainState;
            // Observers are notified with field id 4. A view bound to this property refreshes only
            // if that id is the one the binding layer assigned to it.
            notifyPropertyChanged(4);
            //窗帘状态改变后，将倒计时对象的倒计时时间置零
            if (getSocketStates().getCountdownTask() != null) {
                // The countdown task lives on the first-channel socket state even for a curtain.
                // Setting 0 seconds leaves the task object in place rather than removing it.
                getSocketStates().getCountdownTask().setRestSeconds(0);
            }
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        // Notifies on every call, even when the name is unchanged, unlike setCurtainState and
        // setgColorType. WifiDeviceDao's in-place readEntity also goes through here.
        notifyPropertyChanged(5);
    }

    public void setDeviceName2(String deviceName2) {
        this.deviceName2 = deviceName2;
    }

    public void setDeviceQueue(CommandQueue deviceQueue) {
        this.deviceQueue = deviceQueue;
    }

    public WifiDevice setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public void setFirmUpdateTask(FirmUpdateTask firmUpdateTask) {
        this.firmUpdateTask = firmUpdateTask;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
        // Like setDeviceName, this notifies unconditionally, including while a row is being read
        // back.
        notifyPropertyChanged(9);
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    public void setIsUploadSuccess(boolean isUploadSuccess) {
        this.isUploadSuccess = isUploadSuccess;
    }

    public void setLastCountdownTime(long lastCountdownTime) {
        this.lastCountdownTime = lastCountdownTime;
    }

    public void setLastOnline(boolean lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setLastOperation(long lastOperation) {
        this.lastOperation = lastOperation;
    }

    public void setLastPowerOn(boolean lastPowerOn) {
        this.lastPowerOn = lastPowerOn;
    }

    public WifiDevice setLatestFirmwareUrl(String latestFirmwareUrl) {
        this.latestFirmwareUrl = latestFirmwareUrl;
        return this;
    }

    public WifiDevice setLatestFirmwareVersion(String latestFirmwareVersion) {
        this.latestFirmwareVersion = latestFirmwareVersion;
        return this;
    }

    public void setLight(boolean isLight) {
        this.isLight = isLight;
    }

    public void setLightStates(LightStates lightStates) {
        this.lightStates = lightStates;
    }

    public WifiDevice setLocalIpAddress(int localIpAddress) {
        this.localIpAddress = localIpAddress;
        return this;
    }

    public void setLocationInfo(WifiLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMacAddressLong(long macAddressLong) {
        this.macAddressLong = macAddressLong;
    }

    public void setNetLocation(DeviceNetLocation netLocation) {
        this.netLocation = netLocation;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public WifiDevice setProtocolIndex(int protocolIndex) {
        // Stored without a check; the next getProtocolIndex returns it as given, and wrapping
        // applies only to later calls.
        this.protocolIndex = protocolIndex;
        return this;
    }

    public void setSocket(boolean isSocket) {
        this.isSocket = isSocket;
    }

    public void setSocketState2(SocketStates socketState2) {
        this.socketState2 = socketState2;
    }

    public WifiDevice setSocketStates(SocketStates socketStates) {
        this.socketStates = socketStates;
        return this;
    }

    public WifiDevice setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
        return this;
    }

    public void setTcpOnline(boolean tcpOnline) {
        // Runs before the comparison, so even a report that repeats the current value marks the
        // device as initialised.
        if (!this.isInit) {
            this.isInit = true;
        }
        if (this.tcpOnline != tcpOnline) {
            this.tcpOnline = tcpOnline;
            // Both transport setters notify with the same id 16, and only when their own flag
            // actually changes.
            notifyPropertyChanged(16);
        }
    }

    public void setUdpOnline(boolean udpOnline) {
        if (!this.isInit) {
            this.isInit = true;
        }
        if (this.udpOnline != udpOnline) {
            this.udpOnline = udpOnline;
            notifyPropertyChanged(16);
        }
    }

    public void setUploadSuccess(boolean isUploadSuccess) {
        // Writes the same field as setIsUploadSuccess.
        this.isUploadSuccess = isUploadSuccess;
    }

    public WifiDevice setUsername(String username) {
        this.username = username;
        return this;
    }

    public WifiDevice setWifiLocked(boolean wifiLocked) {
        this.wifiLocked = wifiLocked;
        return this;
    }

    public void setgColorType(int gColorType) {
        // Notifies only on a real change. The -1 default counts as a value, so setting -1 on a new
        // object fires nothing.
        if (this.gColorType != gColorType) {
            this.gColorType = gColorType;
            notifyPropertyChanged(6);
        }
    }

    @Override
    public String toString() {
        // Covers identity, address, name, image and connectivity fields only; the second-channel
        // name, the states and the firmware data are left out.
        final StringBuilder sb =
                new StringBuilder("WifiDevice{");
        sb.append("macAddressLong=")
                .append(macAddressLong);
        sb.append(", companyCode=")
                .append(companyCode);
        sb.append(", deviceType=")
                .append(deviceType);
        sb.append(", authCode=")
                .append(authCode);
        sb.append(", deviceName='")
                .append(deviceName)
                .append('\'');
        sb.append(", imageName=")
                .append(imageName)
                .append('\'');
        sb.append(", username='")
                .append(username)
                .append('\'');
        sb.append(", localIpAddress=")
                .append(localIpAddress);
        sb.append(", udpOnline=")
                .append(udpOnline);
        sb.append(", tcpOnline=")
                .append(tcpOnline);
        sb.append(", wifiLocked=")
                .append(wifiLocked);
        sb.append('}');
        return sb.toString();
    }
}
