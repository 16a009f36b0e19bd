/*
 * Stand-in for Tencent's YSDK sign-in and anti-addiction service (not served by any registry):
 * only the members CertfyCenter and CertifyListerner call.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {

    public int ret;
    public String ruleFamily;
    public int type;
    public String title;
    public String content;
    public String url;
    public int modal;
}
