/*
 * Public string fields that request classes in this package inherit.
 */
package com.valvira.ad.Net;

public class BaseRequest {
    public String source;
    public String userId;
    public String channel;
    public String appId;
}
