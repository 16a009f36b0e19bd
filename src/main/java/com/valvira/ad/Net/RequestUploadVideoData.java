/*
 * Upload request adding listing, kind, version and status strings.
 */
package com.valvira.ad.Net;

public class RequestUploadVideoData extends BaseRequest{
    public String listingId;
    public String kind;
    public String version;
    public String status;
}
