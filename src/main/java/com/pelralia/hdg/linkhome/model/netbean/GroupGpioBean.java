/*
 * Holds a boolean type flag and a long typeTime; the flag is read through isType.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class GroupGpioBean {

    private boolean type;
    private long typeTime;

    public long getTypeTime() {
        return typeTime;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public void setTypeTime(long typeTime) {
        this.typeTime = typeTime;
    }

}
