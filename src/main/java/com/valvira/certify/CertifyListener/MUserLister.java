/*
 * Declares a single no-argument callback, onSuccess, for implementers.
 */
package com.valvira.certify.CertifyListener;

public interface MUserLister {

     void onSuccess();
}
