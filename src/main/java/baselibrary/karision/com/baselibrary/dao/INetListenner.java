/*
 * Callback that receives a finished request's result as an IBaseModel; HttpUtils.post passes an
 * HttpResultNew to it.
 */
package baselibrary.karision.com.baselibrary.dao;

import baselibrary.karision.com.baselibrary.model.IBaseModel;

public interface INetListenner {

    void onResult(IBaseModel result);
}
