/*
 * Pairs an optional data value with an optional Error; the three static factories mirror the three
 * constructors.
 */
package app.http;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class Result<T> {

    public final T data;

    public final Error error;

    public Result(T data) {
        this.data = data;
        this.error = null;
    }

    public Result(Error error) {
        this.data = null;
        this.error = error;
    }

    public Result(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data);
    }

    public static <T> Result<T> failure(Error error) {
        return new Result<>(error);
    }

    public static <T> Result<T> of(T data, Error error) {
        return new Result<>(data, error);
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    /**
     * Both checks matter: of(data, error) carrying both counts as failure, and success(null) also
     * counts as failure.
     */
    public boolean isSuccess() {
        return data != null && error == null;
    }
}
