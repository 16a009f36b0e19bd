/*
 * Error code and message fields shared by responses in this package.
 */
package com.valvira.ad.Net;

public class BaseResponse {
    public String errCode;
    public String errMsg;
}
