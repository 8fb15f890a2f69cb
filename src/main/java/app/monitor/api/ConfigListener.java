package app.monitor.api;

/** Receives a social agent's result; null when no agent could answer. */
public interface ConfigListener {
    void onConfigLoaded(SdkParams result);
}
