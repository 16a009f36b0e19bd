/*
 * Holds the device fields that UserCountUtils.upLoadDataToCountService fills and reads back when
 * it builds its report form and logs it as JSON through Gson. Each field has a plain getter and
 * setter and no validation, so any value, including null, is stored as given.
 */
package com.valvira.count;

import java.math.BigDecimal;

public class UpdateServiceData {
    private Integer appId;
    private String imei;
    /**
     * Starts at 2; upLoadDataToCountService never calls setOs, so the form it sends always carries
     * os as 2.
     */
    private Integer os = 2;
    private String androidId;
    private BigDecimal price;
    private String ipAddress;
    private String oaId;
    private String ua;

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public Integer getOs() {
        return os;
    }

    public void setOs(Integer os) {
        this.os = os;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }
}
