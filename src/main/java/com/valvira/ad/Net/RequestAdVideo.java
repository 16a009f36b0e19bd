/*
 * Video ad request; status starts as the string "0".
 */
package com.valvira.ad.Net;

public class RequestAdVideo extends BaseRequest {
    public String status="0";
}
