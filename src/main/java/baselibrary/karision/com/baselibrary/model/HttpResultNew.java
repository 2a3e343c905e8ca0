/*
 * Read-only result handed to INetListenner callers: the caller's tag what, plus the server's
 * errcode, message and decoded data. Only what stays public and writable.
 */
package baselibrary.karision.com.baselibrary.model;

public class HttpResultNew implements IBaseModel {

    /**
     * Tag chosen by the caller of HttpUtils.post, so one listener can tell its requests apart.
     */
    public int what;
    private final int errcode;
    private final String msg;
    private final Object data;

    public HttpResultNew(int what, int errcode, String msg, Object data) {
        this.what = what;
        this.errcode = errcode;
        this.msg = msg;
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
