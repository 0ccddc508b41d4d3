/*
 * Wraps one CountdownBean, which holds a countdown's power state, length, timestamp and interval,
 * its own id and a group id; no units for the long values are set here.
 */
package com.pelralia.hdg.linkhome.model.netbean;

public class CountdownNetBean {

    /**
     * Null until setCountdown is called.
     */
    private CountdownBean countdown;

    public CountdownBean getCountdown() {
        return countdown;
    }

    public void setCountdown(CountdownBean countdown) {
        this.countdown = countdown;
    }

    /**
     * Declared static, so it can be created without an outer instance.
     */
    public static class CountdownBean {

        private boolean powerOn;
        /**
         * Shares its getter name with the outer class's getter but is a long, so reading the value
         * takes getCountdown().getCountdown().
         */
        private long countdown;
        private long timestamp;
        private long interval;
        private String id;
        /**
         * Both ids are kept as strings.
         */
        private String groupId;

        public long getCountdown() {
            return countdown;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getId() {
            return id;
        }

        public long getInterval() {
            return interval;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isPowerOn() {
            return powerOn;
        }

        public void setCountdown(long countdown) {
            this.countdown = countdown;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setPowerOn(boolean powerOn) {
            this.powerOn = powerOn;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }


}
