/*
 * One selectable language row: a language code matching SupportLanguage, resource ids for a flag
 * image and a name, and a checked flag that can be changed.
 */
package com.pelralia.hdg.linkhome.model.more.support;

public class LanguageBean {

    /**
     * SupportFactory builds every row unchecked.
     */
    private boolean isChecked;
    private int language;
    private int imageRes;
    private int nameRes;

    /**
     * The name argument is a string resource id stored in nameRes, which getName and setName read
     * and write.
     */
    public LanguageBean(int language, int imageRes, int name,boolean isChecked) {
        this.language = language;
        this.imageRes = imageRes;
        this.nameRes = name;
        this.isChecked = isChecked;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getLanguage() {
        return language;
    }

    public int getName() {
        return nameRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setName(int name) {
        this.nameRes = name;
    }
}
