/*
 * Writes to Android Log under a tag made of a decoded prefix plus the caller's tag. When the
 * prefix tag is loggable at that priority, the caller's file, method and line are put before the
 * message. The switch maps priorities to the matching Log methods.
 */
package logging;

import android.util.Log;

import app.text.core.common.codec.StringDecoder;
import app.text.core.common.codec.StringDecoder2;

public class LogcatPrinter implements LogPrinter {

    public boolean enabled = true;
    public String tag = StringDecoder.decode(new byte[]{}, 224);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int priority, String tag, String message, Throwable content) {
        boolean isLoggable = Log.isLoggable(this.tag, priority);
        // Output is dropped only when the printer is disabled and the tag is not loggable, so
        // setEnabled(false) does not silence a loggable tag.
        if (!enabled && !isLoggable) return;
        String logMessage = message;
        // The stack index is fixed at 5, so the frame chosen depends on the exact call chain
        // between the caller and this method; adding or removing a layer shifts it.
        if (isLoggable) {
            //取调用者所在的栈帧
            StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
            String fullName = caller.getClassName();
            // Keeps the text after the last decoded separator in the class name, or the whole name
            // when the separator is absent.
            String fileName = fullName.substring(fullName.lastIndexOf(StringDecoder.decode(new byte[]{}, 37)) + 1);
            String methodName = caller.getMethodName();
            int line = caller.getLineNumber();
            logMessage = fileName + StringDecoder2.decode(new byte[]{}, 59) + methodName + StringDecoder2.decode(new byte[]{}, 156) + line + StringDecoder.decode(new byte[]{}, 107) + logMessage;
        }

        tag = this.tag + tag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag,logMessage,content);
                break;
            case Log.DEBUG:
                Log.d(tag,logMessage,content);
                break;
            case Log.INFO:
                Log.i(tag,logMessage,content);
                break;
            case Log.WARN:
                Log.w(tag,logMessage,content);
                break;
            case Log.ERROR:
                Log.e(tag,logMessage,content);
                break;
            // Unknown priorities log at info level and leave out the throwable.
            default:
                Log.i(tag,logMessage);
                break;
        }

    }
}
