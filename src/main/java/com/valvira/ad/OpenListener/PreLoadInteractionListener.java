/*
 * Interaction preload callback with a plain success or failure code.
 */
package com.valvira.ad.OpenListener;

public interface PreLoadInteractionListener {

    void onSuccess( );

    void onFailed(int errorCode,String errorMsg);

}
