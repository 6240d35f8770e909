/*
 * An immutable result that carries a code, a message and data. Code 0 means success and any other
 * code means failure.
 */
package com.cydatix.stl.http;

/**
 * 一次请求或后台任务的结果：code 0 为成功
 */
public class HttpResult<T> {
    private final int code;
    private final String message;
    private final T data;

    public HttpResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * A success has code 0 and no message.
     */
    public static <T> HttpResult<T> success(T data) {
        return new HttpResult<>(0, null, data);
    }

    /**
     * A failure carries no data. Passing code 0 here would still make isSuccess return true.
     */
    public static <T> HttpResult<T> failure(int code, String message) {
        return new HttpResult<>(code, message, null);
    }

    /**
     * Success depends only on the code, not on whether data is present.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public T data() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
