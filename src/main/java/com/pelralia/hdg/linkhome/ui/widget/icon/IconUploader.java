/*
 * Sends an icon file to the server as a multipart upload and reports the outcome through
 * overridable callbacks. upload runs the request on an IO thread and delivers the ResultBean on
 * the main thread. isSuccess chooses between onUploaded and onUploadFailed, and a failed request
 * reaches onUploadError. Each of these three outcomes also deletes the temp icon file. The failure
 * callbacks here only log, and IconPicker extends them to hide its loading indicator.
 */
package com.pelralia.hdg.linkhome.ui.widget.icon;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.storage.dao.FileStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;

/**
 * 图片上传的辅助类
 */
public abstract class IconUploader implements IconUploadListener {

    /**
     * Taken from the runtime class, so logs from a subclass carry that subclass's name, such as
     * IconPicker.
     */
    protected String tag = getClass().getSimpleName();

    private void deleteTempIcon() {
        File file = FileStorage.getInstance().getTempIconFile();
        if (file != null) {
            file.delete();
        }
    }

    public void onUploadFailed(String message) {
        Log.d(tag, "文件上传失败:" + message);
    }

    public void onUploadError(Throwable e) {
        Log.d(tag, "文件上传异常：" + e.toString());
    }

    public void upload(final String path, File file, final Bitmap bitmap) {
        RequestBody icon = RequestBody.create(MediaType.parse("text/plain"), path);
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), UserModel.getInstance().getToken());
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        Log.d("图片上传", "文件名称：" + file.getName() + "，文件大小：" + file.length());
        ApiRepository.getInstance()
                .uploadImage(icon, body, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResourceSubscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        // The result callback runs before the temp file is deleted, whichever
                        // branch is taken.
                        if (resultBean.isSuccess()) {
                            onUploaded(path, bitmap);
                            deleteTempIcon();
                        } else {
                            onUploadFailed(resultBean.getMsg());
                            deleteTempIcon();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Here the temp file is removed before reporting, the reverse of the order
                        // in onNext.
                        deleteTempIcon();
                        onUploadError(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
