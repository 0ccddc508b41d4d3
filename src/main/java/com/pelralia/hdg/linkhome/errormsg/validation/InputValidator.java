/*
 * Contract for form validation: each method returns the error codes of all failed checks, and the
 * list is empty when the input is valid.
 */
package com.pelralia.hdg.linkhome.errormsg.validation;

import java.util.List;

public interface InputValidator {

    List<Integer> validateEmailRegistration(String inputEmail, String emailCode, String password, String repassword);

    List<Integer> validateVerificationPassword(String vericode, String password, String repassword);

    List<Integer> validateChangePassword(String originPassword, String password, String conform_password);

}
