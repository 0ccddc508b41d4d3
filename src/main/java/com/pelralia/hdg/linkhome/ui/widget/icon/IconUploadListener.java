/*
 * Receives the uploaded icon's path and bitmap once the server reports success.
 */
package com.pelralia.hdg.linkhome.ui.widget.icon;

import android.graphics.Bitmap;

public interface IconUploadListener {

    void onUploaded(String path, Bitmap bitmap);
}
