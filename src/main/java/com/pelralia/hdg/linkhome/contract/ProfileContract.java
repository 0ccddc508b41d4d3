/*
 * The view shows nickname, avatar, signature and an int gender and is told when a save succeeds;
 * the LoadingView-based presenter checks firmware updates, starts a firmware download and loads
 * the firmware version.
 */
package com.pelralia.hdg.linkhome.contract;

import com.pelralia.hdg.linkhome.presenter.LoadingView;
import com.pelralia.hdg.linkhome.ui.view.SensorSettingsView;

public interface ProfileContract {

    interface View2 extends SensorSettingsView {

        void showNickname(String nickname);

        void showAvatar(String avatar);

        void showSignature(String signature);

        void onSaveSuccess();

        void showGender(int gender);
    }

    interface Presenter extends LoadingView<View2> {
        void checkFirmwareUpdate();

        void startFirmwareDownload();

        void loadFirmwareVersion();
    }

}
