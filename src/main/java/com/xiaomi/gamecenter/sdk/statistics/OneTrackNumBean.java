/*
 * Built only through Builder, whose values are copied into final fields on build. num is 0 when
 * never set, and toString leaves out each optional part that is null: num 3 with step "login"
 * prints "num=3 step=login" with no type or stack.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A numbered SDK statistic: step number, with optional step text, event type and stack. */
public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    private OneTrackNumBean(Builder builder) {
        this.num = builder.num;
        this.step = builder.step;
        this.eventType = builder.eventType;
        this.exStack = builder.exStack;
    }

    @Override
    public String toString() {
        // Each optional part carries its own leading space, so absent parts leave no gaps.
        return "num=" + num + (step == null ? "" : " step=" + step) + (eventType == null ? "" : " type=" + eventType)
                + (exStack == null ? "" : " stack=" + exStack);
    }

    public static class Builder {
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
