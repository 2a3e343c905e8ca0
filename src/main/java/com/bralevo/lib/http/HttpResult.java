/*
 * Mutable envelope filled by HttpRequest.send. errcode -1 marks a local failure, and data may be
 * null.
 */
package com.bralevo.lib.http;

public class HttpResult<T> {

    public int errcode;
    public String errmsg;
    public T data;
}
