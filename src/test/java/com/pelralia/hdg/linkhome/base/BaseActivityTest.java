package com.pelralia.hdg.linkhome.base;

import android.widget.Button;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.ui.activity.ForgetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void screenCreatesAndAttachesItsPresenter() {
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        assertNotNull(activity.presenter);

        // The attached presenter drives the screen's send button through the button-state calls.
        Button send = activity.findViewById(R.id.forget_pwd_send_code_btn);
        activity.presenter.showLoading(true);
        assertTrue(send.isClickable());
        activity.presenter.showLoading(false);
        assertFalse(send.isClickable());
    }
}
