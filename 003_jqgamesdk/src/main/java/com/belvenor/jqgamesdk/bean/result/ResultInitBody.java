/*
 * Plain data holder for the values of an init response: ad and third-party parameters, close and
 * update states with their URLs, a float-disable flag and two contact fields. Every field, the
 * state and flag ones included, is kept as a raw String with no parsing or defaults. Callers
 * therefore compare text and must handle null for any value that was never set.
 */
package com.belvenor.jqgamesdk.bean.result;

public class ResultInitBody {

    private String adPrams;
    private String closeState;
    private String closeUrl;
    private String isFloatDisable;
    private String linkQq;
    private String linkTel;
    private String pkgName;
    private String thirdPartyPrams;
    private String updateState;
    private String updateUrl;

    public String getAdPrams() { return adPrams; }

    public String getCloseState() { return closeState; }

    public String getCloseUrl() { return closeUrl; }

    public String getIsFloatDisable() { return isFloatDisable; }

    public String getLinkQq() { return linkQq; }

    public String getLinkTel() { return linkTel; }

    public String getPkgName() { return pkgName; }

    public String getThirdPartyPrams() { return thirdPartyPrams; }

    public String getUpdateState() { return updateState; }

    public String getUpdateUrl() { return updateUrl; }

    public void setAdPrams(String adPrams) { this.adPrams = adPrams; }

    public void setCloseState(String closeState) { this.closeState = closeState; }

    public void setCloseUrl(String closeUrl) { this.closeUrl = closeUrl; }

    public void setIsFloatDisable(String isFloatDisable) { this.isFloatDisable = isFloatDisable; }

    public void setLinkQq(String linkQq) { this.linkQq = linkQq; }

    public void setLinkTel(String linkTel) { this.linkTel = linkTel; }

    public void setPkgName(String pkgName) { this.pkgName = pkgName; }

    public void setThirdPartyPrams(String thirdPartyPrams) {
        this.thirdPartyPrams = thirdPartyPrams;
    }

    public void setUpdateState(String updateState) { this.updateState = updateState; }

    public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }

}
