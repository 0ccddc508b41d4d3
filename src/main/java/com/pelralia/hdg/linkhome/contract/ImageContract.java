/*
 * Pairs a SensorSettingsView-based view that shows an image from a Drawable with status and
 * visibility or from a URL, clears it, and reports info, save results and upload errors, with a
 * LoadingView-based presenter that sends a verify code and resets a password.
 */
package com.pelralia.hdg.linkhome.contract;

import android.graphics.drawable.Drawable;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface ImageContract {

    interface View2 extends SensorSettingsView {

        void showImage(Drawable drawable, int status, boolean visible);

        void showImageUrl(String url);

        void clearImage();

        void showImageInfo(String info);

        void showSaveResult(String result);

        void showUploadError(String error);
    }

    interface Presenter extends LoadingView<View2> {
        void sendVerifyCode(String phone, boolean isSend);

        void resetPassword(String username, String mailCode, String password, String confirmPassword);

    }

}
