/*
 * Holds one option's display label, fixed at construction, and a checked flag that can be changed
 * later through setChecked.
 */
package com.pelralia.hdg.linkhome.ui.widget.timer;

public class CheckableItem {
    private String label;
    private boolean checked;

    public CheckableItem(String label, boolean checked) {
        this.label = label;
        this.checked = checked;
    }

    public String getLabel() {
        return label;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
