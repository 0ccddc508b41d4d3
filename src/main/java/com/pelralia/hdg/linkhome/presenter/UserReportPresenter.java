/*
 * Builds a support email about one device and hands a mailto intent to the view; it does nothing
 * if the recipient address is empty. The body is the user's text followed by localized labels with
 * the account name, phone brand and model, Android release, app version, device type name,
 * firmware version and formatted MAC. The device is looked up by id in DeviceCollection.
 * getDeviceTypeName maps device type codes to entries of a localized string array.
 */
package com.pelralia.hdg.linkhome.presenter;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.communication.network.codec.NetUtil;
import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.mvp.common.FocusStatePresenter;
import com.pelralia.hdg.linkhome.contract.IntentContract;
import com.pelralia.hdg.linkhome.storage.collection.DeviceCollection;
import com.pelralia.hdg.linkhome.storage.dao.WifiDevice;
import com.pelralia.hdg.linkhome.utils.NetworkUtil;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class UserReportPresenter extends FocusStatePresenter<IntentContract.View2> implements IntentContract.Presenter{
    @Override
    public void sendReport(long deviceId,String email,String content){
        // A null or empty email skips everything, including the view callback.
        if(!TextUtils.isEmpty(email)){
            WifiDevice wifiDevice = DeviceCollection.getInstance().getDevice(deviceId);
            // Stays empty when the device is not found, so the mail then carries no body text at
            // all, not even the user's content.
            String remark = "";
            // The labels use the localized resources, while the subject below uses the
            // application's default resources.
            Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());
            if(wifiDevice != null){
                // Each label is joined straight to its value, and lines end with CRLF.
                remark = content+"\n\n"+resources.getString(R.string.user_account)+UserModel.getInstance().getUsername()+"\r\n"+resources.getString(R.string.phone_brand)+ android.os.Build.BRAND
                        +"\r\n"+resources.getString(R.string.phone_model)+android.os.Build.MODEL+"\r\n"+resources.getString(R.string.system_version)
                        +"Android "+android.os.Build.VERSION.RELEASE+"\r\n"+resources.getString(R.string.app_version_)+ NetworkUtil.getAppVersionName()+"\r\n"+resources.getString(R.string.Device_name)+":"
                        +getDeviceTypeName(wifiDevice.getDeviceType())+resources.getString(R.string.firmware_version)+wifiDevice.getSoftwareVersion()+"\r\n"+resources.getString(R.string.Mac)+ NetUtil.formatMac(wifiDevice.getMacAddressLong())+"\r\n"+resources.getString(R.string.wifi_router_brand)+"\r\n";
            }
            // HTML variant of the report; built but not sent
            if(wifiDevice != null){
                String htmlRemark = content + "</br></br><html><body>"+resources.getString(R.string.user_account)+UserModel.getInstance().getUsername()+"</br>"+resources.getString(R.string.phone_brand)+android.os.Build.BRAND
                        +"</br>"+resources.getString(R.string.phone_model)+android.os.Build.MODEL+"</br>"+resources.getString(R.string.system_version)
                        +android.os.Build.VERSION.RELEASE+"</br>"+resources.getString(R.string.app_version_)+NetworkUtil.getAppVersionName()+"</br>"+resources.getString(R.string.Device_name)+":"
                        +getDeviceTypeName(wifiDevice.getDeviceType())+"</br>"+resources.getString(R.string.firmware_version)+wifiDevice.getSoftwareVersion()+"</br>"+resources.getString(R.string.Mac)+NetUtil.formatMac(wifiDevice.getMacAddressLong())+"</br>"+resources.getString(R.string.wifi_router_brand)+" </br></body></html>";
            }

            // ACTION_SENDTO with a bare mailto: URI limits resolution to email apps; the recipient
            // goes in EXTRA_EMAIL rather than in the URI.
            Intent intent=new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            String[] mails = new String[]{email};
            intent.putExtra(Intent.EXTRA_EMAIL, mails);          //设置邮件发送接收方邮箱 可多个
            intent.putExtra(Intent.EXTRA_SUBJECT, BaseApplication.getInstance().getResources().getString(R.string.user_report));
            String content1 = intent.getStringExtra(Intent.EXTRA_TEXT);
            if(TextUtils.isEmpty(content1) || !remark.equals(content1)){
                Log.d("UserReport:","remark:"+remark);
                intent.putExtra(Intent.EXTRA_TEXT, remark);           //设置邮件内容
            }
            // This check affects only logging; the intent goes to the view whether or not an app
            // can handle it.
            if(intent.resolveActivity(BaseApplication.getInstance().getPackageManager())!=null) {
                Log.d("UserReport:","intent:"+intent.getPackage());
            }
            // The presenter never starts an activity itself; the view receives the intent and
            // decides what to do with it.
            view.handleIntent(intent);
        }
    }

    /**
     * Returns an empty string for any type not listed. The array must hold at least nine entries,
     * since -14 reads index 8.
     */
    private String getDeviceTypeName(int deviceType) {
        String deviceName = "";
        Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());
        String[] nameList = resources.getStringArray(R.array.user_report_device_names);
        // Each case reads a fixed array index, e.g. -29 reads nameList[4], so reordering the
        // string array changes the names in reports.
        switch (deviceType) {
            case -47:
                deviceName = nameList[0];
                break;
            case -46:
                deviceName = nameList[1];
                break;
            case -31:
                deviceName = nameList[2];
                break;
            case -30:
                deviceName = nameList[3];
                break;
            case -29:
                deviceName = nameList[4];
                break;

            case -28:
                deviceName = nameList[5];
                break;
            case -79:
                deviceName = nameList[6];
                break;
            case -15:
                deviceName = nameList[7];
                break;
            case -14:
                deviceName = nameList[8];
                break;
        }

        return deviceName;
    }
}
