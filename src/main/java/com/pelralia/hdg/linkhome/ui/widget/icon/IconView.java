/*
 * Screen contract that IconPicker drives: it launches the camera, gallery and crop intents, then
 * shows the uploaded icon and receives its path.
 */
package com.pelralia.hdg.linkhome.ui.widget.icon;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pelralia.hdg.linkhome.base.BaseView;

public interface IconView extends BaseView {

    void startCamera(Intent camera);

    void startPick(Intent pick);

    void startCrop(Intent crop);

    void onIconSaved(String path);

    void showIcon(Bitmap bitmap, String path);
}
