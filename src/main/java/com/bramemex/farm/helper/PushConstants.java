package com.bramemex.farm.helper;

public class PushConstants {

    /**
     * The channel this build is published on, sent with every count report.
     */
    public static String CHANNEL = "official";

    /**
     * The device's OAID; empty until something sets it.
     */
    public static String oaid = "";
}
