/*
 * Write-only bundle of platform, app, locale and member attributes. Each of the twelve fields has
 * a setter and no getter. The only read path is toString, which prints them all as name=value
 * pairs inside CustomUserData{...} and quotes every field except primary.
 */
package com.ixrino.cloudmessage.model;

public class CustomUserData {

    private String platform;

    private String locale;

    private String pkgVersion;

    private String tenantId;

    private String memberId;

    private String marketCode;

    private String deviceType;

    /**
     * A char, so before setPrimary is called it holds the zero character rather than null, and
     * toString prints it unquoted.
     */
    private char primary;

    private String appName;

    private String timeZone;

    private String appType;

    private String pkgName;

    /**
     * Setters store the value as given with no checks, and null is accepted.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPrimary(char primary) {
        this.primary = primary;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * String fields never set appear as the text null inside quotes, e.g. locale='null', since
     * concatenation turns a null reference into "null".
     */
    @Override
    public String toString() {
        return "CustomUserData{" +
                "platform='" + platform + '\'' +
                ", locale='" + locale + '\'' +
                ", pkgVersion='" + pkgVersion + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", marketCode='" + marketCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", primary=" + primary +
                ", appName='" + appName + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", appType='" + appType + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
