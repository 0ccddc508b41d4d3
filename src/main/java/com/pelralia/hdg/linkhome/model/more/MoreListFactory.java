/*
 * Builds the eight entries of the list in a fixed order, pairing each icon and title resource with
 * a MainMoreBehavior code.
 */
package com.pelralia.hdg.linkhome.model.more;

import com.pelralia.hdg.linkhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * builds the items of the "more" list
 */

public class MoreListFactory {

    public static MoreListFactory instance;

    /**
     * Shared instance created on first use; the factory keeps no state, so every call returns a
     * list with the same contents.
     */
    public static MoreListFactory getInstance(){
        if (instance == null){
            instance = new MoreListFactory();
        }
        return instance;
    }

    public List<MainMoreBean> getMoreList(){
        // A new list is built on each call, so a caller may change or reorder it without affecting
        // others.
        List<MainMoreBean> moreList = new ArrayList<>();

        MainMoreBean personInfo = new MainMoreBean(R.mipmap.personal_information_icon,R.string.personal_information,MainMoreBehavior.PERSONAL_INFORMATION);
        MainMoreBean messageCenter = new MainMoreBean(R.mipmap.message_center_icon,R.string.message_center,MainMoreBehavior.MESSAGE_CENTER);
        MainMoreBean language = new MainMoreBean(R.mipmap.language_icon,R.string.language,MainMoreBehavior.LANGUAGE);
        MainMoreBean notificationSetting = new MainMoreBean(R.mipmap.notification_setting_icon,R.string.notification_setting,MainMoreBehavior.NOTIFICATION_SETTING);
        MainMoreBean feedBack = new MainMoreBean(R.mipmap.feedback_icon,R.string.feedback,MainMoreBehavior.FEEDBACK);
        MainMoreBean faqs = new MainMoreBean(R.mipmap.faqs_icon,R.string.faqs,MainMoreBehavior.FAQS);
        MainMoreBean about = new MainMoreBean(R.mipmap.about_icon,R.string.about_link2home,MainMoreBehavior.ABOUT);
        MainMoreBean signOut = new MainMoreBean(R.mipmap.sign_out_icon,R.string.sign_out,MainMoreBehavior.SING_OUT);

        // The add order is the display order, and each behavior code equals its index:
        // PERSONAL_INFORMATION is 0 at index 0, and so on up to SING_OUT, which is 7 at index 7.
        moreList.add(personInfo);
        moreList.add(messageCenter);
        moreList.add(language);
        moreList.add(notificationSetting);
        moreList.add(feedBack);
        moreList.add(faqs);
        moreList.add(about);
        moreList.add(signOut);

        return moreList;
    }

}
