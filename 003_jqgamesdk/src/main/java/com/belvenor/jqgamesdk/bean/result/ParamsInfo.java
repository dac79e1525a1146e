/*
 * Plain holder for the appId, pkgName and signKey strings; each stays null until its setter runs,
 * and there is no validation or derived state.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ParamsInfo {

    private String appId;
    private String pkgName;
    private String signKey;

    public String getAppId() { return appId; }

    public String getPkgName() { return pkgName; }

    public String getSignKey() { return signKey; }

    public void setAppId(String appId) { this.appId = appId; }

    public void setPkgName(String pkgName) { this.pkgName = pkgName; }

    public void setSignKey(String signKey) { this.signKey = signKey; }

}
