package com.pelralia.hdg.linkhome.model.more;

/**
 * click behavior of the items of the "more" list
 */

public interface MainMoreBehavior {

    /**
     * These values must stay distinct, because the chosen item is identified only by this number.
     */
    int PERSONAL_INFORMATION = 0;
    int MESSAGE_CENTER = 1;
    int LANGUAGE = 2;
    int NOTIFICATION_SETTING = 3;
    int FEEDBACK = 4;
    int FAQS = 5;
    int ABOUT = 6;
    int SING_OUT = 7;

}
