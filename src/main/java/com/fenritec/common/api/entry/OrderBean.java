/*
 * Holds an order as the billing server returns it. Gson fills the fields by reflection, so the
 * class has only getters, and the app reads them to build WeChat's pay request.
 */
package com.fenritec.common.api.entry;

import com.google.gson.annotations.SerializedName;

/** An order created by the billing server, with the fields of WeChat's pay request. */
public class OrderBean {
    private String orderid;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the JSON key package is mapped onto the field packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderid() {
        return orderid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
