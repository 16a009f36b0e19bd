/*
 * Stand-in for Tencent's YSDK sign-in and anti-addiction service (not served by any registry):
 * only the members CertfyCenter and CertifyListerner call.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {

    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
