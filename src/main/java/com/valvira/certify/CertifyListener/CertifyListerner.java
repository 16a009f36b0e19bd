/*
 * Implements the Tencent YSDK UserListener with empty handlers, so login, wakeup and relation
 * notifications passed to it are accepted and ignored.
 */
package com.valvira.certify.CertifyListener;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class CertifyListerner implements UserListener {
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {

    }
}
