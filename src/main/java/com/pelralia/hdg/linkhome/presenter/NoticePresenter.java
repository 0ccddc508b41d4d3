/*
 * Reads and writes a two-flag notification setting (sound and shake) that the server stores as a
 * single integer. loadNoticeMode fetches that integer with a signed token request and decodes it
 * into setToggleState. setNoticeMode encodes the two booleans with the same mapping, sends the
 * result, and calls refresh on the view on success. Both subscriptions are added to the base
 * presenter's disposables.
 */
package com.pelralia.hdg.linkhome.presenter;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.model.netbean.NoticeBean;
import com.pelralia.hdg.linkhome.contract.ToggleView;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.network.client.ApiRepository;
import com.pelralia.hdg.linkhome.network.transformer.SchedulerTransformer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.subscriber.ResultSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class NoticePresenter extends RxPresenter<ToggleView.ToggleCallback> implements ToggleView.ToggleViewBase {

    @Override
    public void loadNoticeMode() {
        // The view is used here without a null check, so a view must be attached before this is
        // called.
        view.showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().getNotices(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new DataResultSubscriber(view) {
                    @Override
                    protected void onSuccess(Object data) {
                        handleNotice((NoticeBean) data);
                    }

                    protected void handleNotice(NoticeBean data) {
                        // The value is decoded as 1 for sound plus 2 for shake: 0 is neither, 1 is
                        // sound only, 2 is shake only, and 3 is both. For example, 2 gives
                        // setToggleState(false, true). Any other value leaves the toggles as they
                        // are.
                        int num = data.getNotice();
                        switch (num) {
                            case 0:
                                NoticePresenter.this.view.setToggleState(false, false);
                                break;
                            case 1:
                                NoticePresenter.this.view.setToggleState(true, false);
                                break;
                            case 2:
                                NoticePresenter.this.view.setToggleState(false, true);
                                break;
                            case 3:
                                NoticePresenter.this.view.setToggleState(true, true);
                                break;
                            default:
                                break;
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    public void setNoticeMode(boolean isSound, boolean isShake) {
        // This is the mirror of loadNoticeMode's decoding. Sound alone gives 1, shake alone gives
        // 2, and both give 3. When neither flag is set, no branch matches and the initial 0 is
        // sent.
        int notice = 0;
        if (isSound && !isShake) {
            notice = 1;
        } else if (!isSound && isShake) {
            notice = 2;
        } else if(isSound && isShake){
            notice = 3;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("notice", String.valueOf(notice));
        map.put("token", UserModel.getInstance().getToken());
        Map<String, String> data = Signer.signParams(map);

        Disposable disposable = ApiRepository.getInstance().editNotice(data)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResultSubscriber(view) {
                    @Override
                    protected void onSuccess() {
                        // Success is signalled only through refresh; the new flags are not pushed
                        // to the view from here.
                        NoticePresenter.this.view.refresh();
                    }
                });
        addDisposable(disposable);
    }
}
