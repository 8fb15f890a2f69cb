package app.monitor.api;

/** Receives one text result (the WeChat app id). */
public interface ResultListener {
    void onResult(String result);
}
