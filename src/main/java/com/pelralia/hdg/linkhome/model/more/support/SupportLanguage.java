/*
 * Language codes; 3 and 4 match the checks in SupportFactory.getCurrentLanguage.
 */
package com.pelralia.hdg.linkhome.model.more.support;

public interface SupportLanguage {

    int ENGLISH = 5;
    int DEUTSCH = 3;
    int FRANCE = 4;

}
