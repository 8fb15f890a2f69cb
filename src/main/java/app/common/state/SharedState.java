package app.common.state;

/**
 * 统计模块共享的运行状态
 */
public class SharedState {
    private static final SharedState instance = new SharedState();

    // Time of the last report flush
    public long sequence;

    public static SharedState getInstance() {
        return instance;
    }
}
