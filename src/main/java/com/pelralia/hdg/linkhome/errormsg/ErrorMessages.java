/*
 * Translates numeric error codes, both from server responses and from the input validators, into
 * localized strings. The Resources are read once, when the single instance is built, through
 * LocaleManager and the application context. Every later lookup uses them, so messages stay in the
 * language active at that first call. The subscribers pass a failed ResultBean's code here and
 * show the result.
 */
package com.pelralia.hdg.linkhome.errormsg;

import android.content.res.Resources;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.app.BaseApplication;
import com.pelralia.hdg.linkhome.utils.language.LocaleManager;

public class ErrorMessages {
    public static ErrorMessages instance;

    /**
     * Initialized together with the instance, which getInstance keeps, so a later language change
     * is not seen by this field.
     */
    Resources resources = LocaleManager.getInstance().getLocalizedResources(BaseApplication.getInstance().getContext());

    /**
     * BaseApplication and its context must already exist, since building the instance reads
     * resources.
     */
    public static ErrorMessages getInstance(){

        if (instance == null) {
            instance = new ErrorMessages();
        }
        return instance;
    }

    /**
     * Returns null for any code without a case, e.g. 700 or 999, so callers must tolerate a null
     * message. Codes 603, 623 to 626 and 802 are the ones DefaultInputValidator emits.
     */
    public String getMessage(int errorCode) {
        String msg = null;
        switch (errorCode) {
            case 601:
                msg = resources.getString(R.string.user_dose_not_exist);
                break;
            case 602:
                msg = resources.getString(R.string.username_or_password_error);
                break;
            case 603:
                msg = resources.getString(R.string.original_password_error);
                break;
            case 604:
                msg = resources.getString(R.string.authorization_code_error);
                break;
            case 605:
                msg = resources.getString(R.string.verification_code_sends_unsuccessfully);
                break;
            case 606:
                msg = resources.getString(R.string.verification_code_error_or_invalid);
                break;
            case 607:
                msg = resources.getString(R.string.sign_error);
                break;
            case 608:
                msg = resources.getString(R.string.upload_picture_error);
                break;
            case 609:
                msg = resources.getString(R.string.app_login_hs_not_been_authorized);
                break;
            case 610:
                msg = resources.getString(R.string.email_address_already_exists);
                break;
            case 611:
                msg = resources.getString(R.string.email_address_dose_not_exist);
                break;
            case 612:
                msg = resources.getString(R.string.login_again);
                break;
            case 613:
                msg = resources.getString(R.string.feedback_email_address_get_unsuccessfully);
                break;
            case 623:
                msg = resources.getString(R.string.error_email_format);
                break;
            case 624:
                msg = resources.getString(R.string.error_pwd_format);
                break;
            case 625:
                msg = resources.getString(R.string.different_pwd);
                break;
            case 626:
                msg = resources.getString(R.string.incorrect_verification_code);
                break;
            case 802:
                msg = resources.getString(R.string.different_email);
                break;
            case 701:
                msg =resources.getString(R.string.the_group_has_offline_device);break;
            default:
                break;
        }
        return msg;
    }
}
