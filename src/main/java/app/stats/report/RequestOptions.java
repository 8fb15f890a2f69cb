/*
 * Holds request settings that are set up on a mutable nested builder and then frozen into an
 * immutable object. Callers start from the builder's defaults, change flags with its chained
 * setters, and call build, which hands the builder to the constructor. Only the cache and retry
 * flags are carried into the result. Both are final, so later changes to the builder do not reach
 * options that were already built.
 */
package app.stats.report;

public final class RequestOptions {
    public final boolean cacheEnabled;
    public final boolean retryEnabled;

    public RequestOptions(Builder builder) {
        this.cacheEnabled = Builder.isCacheEnabled(builder);
        Builder.isRetryEnabled(builder);
        Builder.isFollowRedirects(builder);
        Builder.isCompressionEnabled(builder);
        Builder.isKeepAliveEnabled(builder);
        // Retry defaults to true in the builder, so it stays on unless disableRetry was called
        // before build.
        this.retryEnabled = Builder.isRetryEnabled(builder);
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public final static class Builder {
        /**
         * Defaults are caching off and every other flag on; chained setters exist only for cache,
         * retry and keep-alive, though the public fields can also be assigned directly.
         */
        public boolean cacheEnabled = false;
        public boolean retryEnabled = true;
        public boolean followRedirects = true;
        public boolean useCompression = true;
        public boolean keepAliveEnabled = true;
        public boolean verifySsl = true;

        public Builder() {
        }

        /**
         * Each setter returns the same builder, so new
         * Builder().setCacheEnabled(true).disableRetry().build() yields cacheEnabled true and
         * retryEnabled false.
         */
        public Builder disableRetry() {
            this.retryEnabled = false;
            return this;
        }

        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Builder disableKeepAlive() {
            this.keepAliveEnabled = false;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }

        /**
         * These accessors are static and take the builder as an argument; the constructor calls
         * them to read its values.
         */
        public static boolean isVerifySsl(Builder builder) {
            return builder.verifySsl;
        }

        public static boolean isCompressionEnabled(Builder builder) {
            return builder.useCompression;
        }

        public static boolean isRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isFollowRedirects(Builder builder) {
            return builder.followRedirects;
        }

        public static boolean isKeepAliveEnabled(Builder builder) {
            return builder.keepAliveEnabled;
        }
    }
}
