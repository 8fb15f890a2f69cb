/*
 * Instances come only from Builder.build, since the constructor is private. The builder's four
 * page and event strings are copied into final fields, so later builder calls do not change a
 * built bean. Any field never set stays null and prints as "null": page "pay" with id "p1" and no
 * event gives "page=pay/p1 event=null/null".
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page or click statistic of an SDK page. */
public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageId = builder.curpageId;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
    }

    @Override
    public String toString() {
        return "page=" + curpageName + "/" + curpageId + " event=" + curpageEventName + "/" + curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String value) {
            this.curpageName = value;
            return this;
        }

        public Builder curpageId(String value) {
            this.curpageId = value;
            return this;
        }

        public Builder curpageEventName(String value) {
            this.curpageEventName = value;
            return this;
        }

        public Builder curpageEventId(String value) {
            this.curpageEventId = value;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans.
         */
        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
