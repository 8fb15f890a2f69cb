/*
 * Holds five request settings: priority, method, an enabled flag, path and body. Callers normally
 * chain the nested Builder's setters and then call build(), which passes the builder to the
 * constructor. The constructor copies each value through the Builder's static accessors, so later
 * changes to the builder's fields do not reach an already built Request. The Request also offers
 * getters, setters for path and body, and a toString covering all five fields.
 */
package model;

import app.internal.text.codec.strings.StringDecoder;
import app.internal.text.codec.strings.TextDecoder;

/**
 * 请求
 */
public class Request {

    /**
     * These defaults are overwritten by the constructor, and the Builder starts with the same
     * values, so an unset priority stays -1 and enabled stays false.
     */
    public int priority = -1;
    public String method;
    public boolean enabled = false;
    public String path;
    public String body;

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public int getPriority() {
        return priority;
    }


    /**
     * Copies all five values from the builder. A null builder throws NullPointerException in the
     * first accessor call.
     */
    public Request(Builder builder) {
        this.priority = Builder.getPriority(builder);
        this.method = Builder.getMethod(builder);
        this.enabled = Builder.isEnabled(builder);
        this.path = Builder.getPath(builder);
        this.body = Builder.getBody(builder);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPath() {
        return path;
    }

    /**
     * 建设
     */
    public static class Builder {

        public int priority = -1;
        public String method;
        public boolean enabled = false;
        public String path;
        public String body;

        public static String getPath(Builder builder) {
            return builder.path;
        }



        public static String getMethod(Builder builder) {
            return builder.method;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static String getBody(Builder builder) {
            return builder.body;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }




        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }




        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }



        /**
         * Each call creates a new Request from the builder's current values, so one builder can
         * produce several requests.
         */
        public Request build() {
            return new Request(this);
        }
    }



    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 63) +
                priority +
                TextDecoder.decode(new byte[]{}, 59) + method + '\'' +
                TextDecoder.decode(new byte[]{}, 82) + enabled +
                TextDecoder.decode(new byte[]{}, 183) + path + '\'' +
                TextDecoder.decode(new byte[]{}, 7) + body + '\'' +
                '}';
    }
}
