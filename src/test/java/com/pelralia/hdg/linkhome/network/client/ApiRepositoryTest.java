package com.pelralia.hdg.linkhome.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.pelralia.hdg.linkhome.base.BaseView;
import com.pelralia.hdg.linkhome.model.netbean.AboutBean;
import com.pelralia.hdg.linkhome.model.netbean.DeviceNetBean;
import com.pelralia.hdg.linkhome.model.netbean.ResultBean;
import com.pelralia.hdg.linkhome.model.netbean.UserBean;
import com.pelralia.hdg.linkhome.signing.Signer;
import com.pelralia.hdg.linkhome.stub.VendorServer;
import com.pelralia.hdg.linkhome.subscriber.DataResultSubscriber;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud calls through ApiRepository and real Retrofit against the stand-in vendor server on
 * loopback, which linkhome.api.url points ApiService at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRepositoryTest {

    private static VendorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // pom.xml points linkhome.api.url at a free loopback port for every test
        server = new VendorServer(URI.create(System.getProperty("linkhome.api.url")).getPort());
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return Signer.signParams(map);
    }

    @Test
    public void logsInAndListsDevices() {
        ApiRepository repository = ApiRepository.getInstance();
        String password = StringUtil.md5Hex("Secret123");
        assertTrue(repository.signUp(params("username", "ann@example.com", "password", password)).blockingFirst().isSuccess());

        ResultBean<UserBean> wrong = repository.login(params("username", "ann@example.com", "password", StringUtil.md5Hex("other"))).blockingFirst();
        assertEquals(602, wrong.getCode());
        ResultBean<UserBean> login = repository.login(params("username", "ann@example.com", "password", password)).blockingFirst();
        String token = login.getData().getToken();

        assertTrue(repository.editDeviceReset(params("token", token, "macAddress", "A1B2C3D4E5F6", "authCode", "4711",
                "deviceType", "D1", "companyCode", "02", "imageName", "", "reset", "true")).blockingFirst().isSuccess());
        List<DeviceNetBean> devices = repository.getDevices(params("token", token)).blockingFirst().getData();
        assertEquals(1, devices.size());
        assertEquals("A1B2C3D4E5F6", devices.get(0).getMacAddress());
        assertEquals("D1", devices.get(0).getDeviceType());
    }

    @Test
    public void unknownTokenReachesTheViewAs612() {
        final List<Integer> toasts = new ArrayList<>();
        BaseView view = new BaseView() {
            public void showToast(int code) { toasts.add(code); }
            public void showMessage(String msg) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void showContent() { }
            public void showEmpty() { }
            public void showError() { }
        };
        ApiRepository.getInstance().getAboutLink(params("token", "no-such-token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DataResultSubscriber<AboutBean>(view) {
                    @Override
                    protected void onSuccess(AboutBean aboutBean) {
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (toasts.isEmpty() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(612), toasts);
    }
}
