/*
 * Mutable bean of a member id plus separate push payload strings for APNs, the APNs sandbox and
 * GCM, along with an app name and app type. Every field starts null and is filled only through its
 * setter; nothing here validates or links the values, and each getter returns exactly what its
 * setter last stored.
 */
package com.tallenia.model;

public class ChatModel {

    private String memberId;
    private String apnsSandboxPayload;
    private String apnsPayload;
    private String gcmPayload;
    private String appName;
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getApnsPayload() {
        return apnsPayload;
    }

    public void setApnsPayload(String apnsPayload) {
        this.apnsPayload = apnsPayload;
    }

    public String getApnsSandboxPayload() {
        return apnsSandboxPayload;
    }

    public void setApnsSandboxPayload(String apnsSandboxPayload) {
        this.apnsSandboxPayload = apnsSandboxPayload;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getGcmPayload() {
        return gcmPayload;
    }

    public void setGcmPayload(String gcmPayload) {
        this.gcmPayload = gcmPayload;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
