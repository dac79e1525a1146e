package com.belvenor.jqgamesdk.bean.result;

/**
 * Head of a fusion server answer: "00000" is success, any other code a failure.
 */
public class ResultHead {

    private String responseCode;
    private String responseMsg;

    public String getResponseCode() { return responseCode; }

    public String getResponseMsg() { return responseMsg; }
}
