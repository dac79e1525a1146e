package com.zenvono.pay.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值选项实体类
 */
public class RechargeOption {

    String optionId; /*充值选项id*/
    double amount; /*充值选项金额*/
    String optionName; /*充值选项名称*/

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    /**
     * The amount may be fractional when it is parsed from a fee in cents.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    /**
     * 解析充值选项列表
     *
     * @param jsonArray 充值选项列表json数组
     * @return amounts list
     */
    public static List<RechargeOption> parseList(JSONArray jsonArray) {
        // null returns null, and an empty array returns an empty list. Any bad item, such as a
        // missing key or a non-object, makes the whole result null rather than a partial list.
        if (jsonArray == null) {
            return null;
        }
        try {
            List<RechargeOption> amountList = new ArrayList<>();
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                RechargeOption option = new RechargeOption();
                option.setOptionId(item.getString("id"));
                // The fee is in cents: 1999 becomes 19.99 and 50 becomes 0.5.
                option.setAmount(item.getInt("fee") / 100.0);
                option.setOptionName(item.getString("name"));
                amountList.add(option);
            }
            return amountList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
