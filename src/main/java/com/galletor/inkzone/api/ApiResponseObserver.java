/*
 * Adapts an RxJava Observer of ApiResponse to two abstract callbacks. onNext sends the response's
 * result to onSuccess, or its code and message to _onError. onError maps transport exceptions to
 * codes 10001 to 10004 with the exception text appended. The observer keeps the Disposable of its
 * latest subscription so it can be cancelled.
 */
package com.galletor.inkzone.api;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * ApiResponse的封装
 *
 * @param <T>
 */
abstract class ApiResponseObserver<T> implements Observer<ApiResponse<T>> {

    /**
     * Disposable of the current subscription, kept so that a later subscription or disConnection
     * can cancel it.
     */
    private Disposable disposable;

    /**
     * Disposes the held subscription unless it is missing or already disposed, so a second call
     * does nothing.
     */
    void disConnection() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // If this observer is subscribed again, the earlier subscription is cancelled before the
        // new one is stored.
        disConnection();
        disposable = d;
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        // 请求成功标记或返回200均视为成功
        if (response.isSuccess() || response.getCode() == 200) {
            // getResult is passed on without a null check, so onSuccess can receive null.
            onSuccess(response.getResult());
        } else {
            _onError(response.getCode(), response.getMessage());
        }
    }

    /**
     * 声明当前成功方法
     *
     * @param data 响应内容
     */
    public abstract void onSuccess(T data);

    /**
     * 声明当前失败方法
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public abstract void _onError(int code, String msg);

    @Override
    public void onError(Throwable e) {
        // ConnectException becomes 10001, SocketTimeoutException 10002, TimeoutException 10003 and
        // anything else 10004. For example, a SocketTimeoutException with the message timeout
        // becomes code 10002 with the text 连接超时{timeout}.
        if (e instanceof ConnectException) {
            _onError(10001, "网络错误" + "{" + e.getMessage() + "}");
        } else if (e instanceof SocketTimeoutException) {
            _onError(10002, "连接超时" + "{" + e.getMessage() + "}");
        } else if (e instanceof TimeoutException) {
            _onError(10003, "请求超时" + "{" + e.getMessage() + "}");
        } else {
            _onError(10004, "请求失败" + "{" + e.getMessage() + "}");
        }

    }

    /**
     * Nothing to do here, because onNext has already routed each response to onSuccess or
     * _onError.
     */
    @Override
    public void onComplete() {

    }
}
