/*
 * Checks user form input and returns every failing rule as an error code instead of stopping at
 * the first, so an empty list means the input passed. Codes are added in check order and each at
 * most once, and ErrorMessages.getMessage turns them into text. All arguments must be non-null,
 * since each is dereferenced.
 */
package com.pelralia.hdg.linkhome.errormsg.validation;

import com.pelralia.hdg.linkhome.model.UserModel;
import com.pelralia.hdg.linkhome.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultInputValidator implements InputValidator {

    @Override
    public List<Integer> validateVerificationPassword(String vericode, String password, String repassword) {

        List<Integer> errorCode = new ArrayList<>();

        if (vericode.length() != 6) {
            if (!errorCode.contains(626))
                errorCode.add(626);
        }

        if (!StringUtil.isStrongPassword(password)) {
            if (!errorCode.contains(624))
                errorCode.add(624);
        }
        if (!password.equals(repassword)) {
            if (!errorCode.contains(625))
                errorCode.add(625);
        }
        return errorCode;
    }

    @Override
    public List<Integer> validateEmailRegistration(String inputEmail,String emailCode, String password, String repassword) {
        List<Integer> errorCode = new ArrayList<>();

        if (!StringUtil.isEmail(inputEmail)) {
            if (!errorCode.contains(623))
                errorCode.add(623);
        }

        // The second argument must equal the email exactly, case included, or 802 is added.
        if (!inputEmail.equals(emailCode)) {
            if (!errorCode.contains(802))
                errorCode.add(802);
        }

        if (!StringUtil.isStrongPassword(password)) {
            if (!errorCode.contains(624))
                errorCode.add(624);
        }

        if (!password.equals(repassword)) {
            if (!errorCode.contains(625))
                errorCode.add(625);

        }
        return errorCode;
    }

    @Override
    public List<Integer> validateChangePassword(String originPassword, String password, String conform_password) {
        List<Integer> errorCode = new ArrayList<>();

        // Compares against the password held by UserModel, so that password must be loaded before
        // this runs; a mismatch adds 603.
        if (!originPassword.equals(UserModel.getInstance().getPassword())) {
            if (!errorCode.contains(603))
                errorCode.add(603);
        }
        if (!StringUtil.isStrongPassword(password)) {
            if (!errorCode.contains(624))
                errorCode.add(624);
        }
        if (!password.equals(conform_password)) {
            if (!errorCode.contains(625))
                errorCode.add(625);

        }

        return errorCode;
    }
}
