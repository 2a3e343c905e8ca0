/*
 * Receives a finished request's HttpResult; HttpRequest.send calls it on the main thread.
 */
package com.bralevo.lib.http;

public interface HttpCallBackListener<T> {

    void onBack(HttpResult<T> result);
}
