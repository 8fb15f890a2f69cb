/*
 * Declares no members, so implementing it requires no methods.
 */
package app.pay;

public interface NativeAdPresenter {

}
