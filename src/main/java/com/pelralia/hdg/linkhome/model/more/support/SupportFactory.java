/*
 * Maps the user's stored language number to a two-letter code and builds the list of three
 * selectable languages.
 */
package com.pelralia.hdg.linkhome.model.more.support;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class SupportFactory {

    public static SupportFactory instance;
    public boolean isChangeLanguage = false;

    public static SupportFactory getInstance(){
        if (instance == null){
            instance = new SupportFactory();
        }
        return instance;
    }

    /**
     * 得到用户当前设置的语言代码
     */
    public String getCurrentLanguage(){
        // A getLanguage value of 3 gives "DE" and 4 gives "FR"; any other value, including
        // SupportLanguage.ENGLISH (5), falls back to "EN".
        return UserModel.getInstance().getLanguage() == 3 ? "DE" :
                UserModel.getInstance().getLanguage() == 4 ? "FR" : "EN";
    }

    public List<LanguageBean> getSupportList(){
        // Rows come in the order English, Deutsch, France, all unchecked; marking the current
        // language is left to the caller.
        List<LanguageBean> supportList = new ArrayList<>();
        LanguageBean english = new LanguageBean(SupportLanguage.ENGLISH,R.mipmap.english_icon,R.string.english,false);
        LanguageBean deutsch = new LanguageBean(SupportLanguage.DEUTSCH,R.mipmap.deutsch_icon,R.string.Deutsch,false);
        LanguageBean france = new LanguageBean(SupportLanguage.FRANCE,R.mipmap.francais_icon,R.string.france,false);

        supportList.add(english);
        supportList.add(deutsch);
        supportList.add(france);

        return supportList;
    }

}
