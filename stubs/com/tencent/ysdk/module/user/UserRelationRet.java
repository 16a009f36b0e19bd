/*
 * Stand-in for Tencent's YSDK sign-in and anti-addiction service (not served by any registry):
 * only the members CertfyCenter and CertifyListerner call.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
