package com.zenvono.pay.entity;

/**
 * Write-only holder: fields are set through setters and read back here only by toString.
 */
public class PayMethod {
    private String type;
    private String api;
    private String payType;

    public void setType(String type) {
        this.type = type;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


    @Override
    public String toString() {
        return "PayMethod{" +
                "type='" + type + '\'' +
                ", api='" + api + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }
}
