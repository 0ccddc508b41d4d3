/*
 * Base activity that lets a subclass take a photo or pick one from the gallery, crop it and upload
 * it as an icon. chooseIcon checks storage permission and then shows a dialog whose item index
 * selects the camera, the gallery, onTimeout or onDefaultIconSelected. The IconPicker builds the
 * intents and calls back startCamera, startPick and startCrop, which launch them with request
 * codes 2, 1 and 3. onActivityResult maps each code to the next IconPicker step, ending in
 * uploadIcon. The picker is created in initPresenter, so no dialog or result may be handled before
 * that runs.
 */
package com.pelralia.hdg.linkhome.ui.widget.icon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.base.BasePresenter;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;
import com.pelralia.hdg.linkhome.utils.PermissionUtil;

import java.io.File;

public abstract class ChooseIconActivity<T extends BasePresenter> extends CommunicationActivity<T> implements IconView {

    //实现 获取相册和调用相机拍照的功能
    //要继承该类，注意权限的申请，在发起摄像头的activity中进行
    private IconPicker iconPicker;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Created after the presenter so that the picker exists before any dialog click or
        // activity result reaches it.
        iconPicker = new IconPicker(this);
    }

    /**
     * Returns an array resource id whose item positions map to the switch below: 0 camera, 1
     * gallery, 2 onTimeout, 3 onDefaultIconSelected; any item past index 3 does nothing.
     */
    public abstract int getDialogItems();

    protected void onDefaultIconSelected() {
    }

    protected abstract void onTimeout();

    private void showChooseDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getDialogItems(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //打卡相机拍摄
                        iconPicker.openCamera();
                        break;
                    case 1:
                        //打开相册
                        iconPicker.openGallery();
                        break;
                    case 2:
                        onTimeout();
                        break;
                    case 3:
                        onDefaultIconSelected();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Without storage permission only the request is sent, and the dialog opens later from
     * onRequestPermissionsResult, which acts only on request code 2.
     */
    protected final void chooseIcon() {
        if (PermissionUtil.hasStoragePermission(this)) {
            showChooseDialog();
        } else {
            //获取权限
            PermissionUtil.requestStoragePermission(this);
        }
    }

    @Override
    public void startCamera(Intent intent) {
        // Request codes 2, 1 and 3 used here are the cases onActivityResult switches on, so
        // changing one here means changing its case there too.
        startActivityForResult(intent, 2);

    }

    @Override
    public void startPick(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    public void startCrop(Intent intent) {
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery result: a null intent means nothing came back; otherwise the chosen Uri goes
            // straight to cropping.
            case 1:
                //相册
                if (data != null) {
                    iconPicker.cropImage(data.getData());
                }
                break;
            case 2:
                //拍照
                if (resultCode == RESULT_OK) {
                    File file = FileStorage.getInstance().getTempIconFile();
                    if (file != null) {
                        iconPicker.handleImageFile(file);
                    }
                }
                break;
            case 3:
                //裁剪
                if (data != null) {
                    // Crop result: upload when the crop returned a Uri, or, even without one, when
                    // BaseApplication.brand is one of the listed values; any other case leaves the
                    // icon unchanged. uploadIcon reads the output Uri that cropImage stored, not
                    // this intent's data.
                    if (data.getData() != null) {
                        iconPicker.uploadIcon();
                    } else if (BaseApplication.brand.equals("HUAWEI")
                            || BaseApplication.brand.equals("HONOR")) {
                        iconPicker.uploadIcon();
                    } else if (BaseApplication.brand.equals("OPPO")) {
                        iconPicker.uploadIcon();
                    }
                }
                break;
            // Code 4 skips cropping: the returned Uri replaces the stored image Uri and is
            // uploaded at once.
            case 4:
                if (data != null) {
                    iconPicker.setImageUri(data.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ChooseIconActivity", "onRequestPermissionsResult:" + requestCode);
        switch (requestCode) {
            case 2:
                // Starts true and ANDs in each grant, so a single denial fails the whole request;
                // an empty grantResults array, as when the request is interrupted, counts as
                // success and opens the dialog.
                boolean success = true;
                for (int result : grantResults) {
                    success = success && (result == PackageManager.PERMISSION_GRANTED);
                }
                if (!success) {
                    // After a denial the user sees an explanation, and pressing OK still opens the
                    // choose dialog.
                    commonPresenter.showCallbackDialog(
                            this,
                            R.string.Photograph,
                            R.string.photograph_permission,
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showChooseDialog();
                                }
                            }
                    );
                } else {
                    showChooseDialog();
                }
                break;
            default:
                break;
        }
    }
}
