/*
 * Holds one recharge record read from a server JSON object; parse is the only builder, and
 * toString prints the record for logs.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRecord {
    public String payId; //充值单号
    public String payFee; //支付金额
    public String payTitle; //充值描述
    public String payType; //充值方式
    public long payTime; //时间戳
    public String payStatus; //充值状态

    /**
     * All six keys are required; a missing one, or an otype or createTime that is not numeric,
     * makes it return null. otype is read as an int and stored as text, so 3 becomes "3"; status
     * stays as the server's string.
     */
    public static PayRecord parse(JSONObject dataJsonObject){
        PayRecord payRecord = null;
        try{
            payRecord = new PayRecord();
            payRecord.payId = dataJsonObject.getString("order_id");
            payRecord.payFee = dataJsonObject.getString("fee");
            payRecord.payTitle = dataJsonObject.getString("subject");
            payRecord.payType = String.valueOf(dataJsonObject.getInt("otype"));
            payRecord.payTime = dataJsonObject.getLong("createTime");
            payRecord.payStatus = dataJsonObject.getString("status");
        }catch(JSONException e){
            e.printStackTrace();
            payRecord = null;
        }

        return payRecord;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayFee() {
        return payFee;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "payId='" + payId + '\'' +
                ", payFee='" + payFee + '\'' +
                ", payTitle='" + payTitle + '\'' +
                ", payType='" + payType + '\'' +
                ", payTime=" + payTime +
                ", payStatus='" + payStatus + '\'' +
                '}';
    }
}
