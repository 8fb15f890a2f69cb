package app.pay;

/**
 * Simple holder for an int code plus vararg arguments.
 */
public class CodedArgs {
    public int code;
    public Object[] args;

    public CodedArgs(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
