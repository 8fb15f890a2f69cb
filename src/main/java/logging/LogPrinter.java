/*
 * Log sink contract that LogManager calls with priority, tag, message and throwable.
 */
package logging;

public interface LogPrinter {
    void print(int priority, String tag, String str, Throwable content);

}
