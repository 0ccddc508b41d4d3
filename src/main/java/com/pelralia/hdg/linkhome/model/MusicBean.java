/*
 * Holds a music entry by name together with a checked flag for list selection; the name is stored
 * as given, null included.
 */
package com.pelralia.hdg.linkhome.model;

public class MusicBean {
    private String musicName;
    private boolean isChecked;

    public MusicBean(String musicName, boolean isChecked) {
        this.musicName = musicName;
        this.isChecked = isChecked;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
