/*
 * Video ad response adding a single string data field.
 */
package com.valvira.ad.Net;

public class ResponseAdVideo extends BaseResponse {
    public String data;
}
