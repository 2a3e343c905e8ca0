/*
 * Empty marker type for results passed to INetListenner.onResult; HttpResultNew implements it.
 */
package baselibrary.karision.com.baselibrary.model;

public interface IBaseModel {
}
