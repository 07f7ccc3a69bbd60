/*
 * Serializable holder for device details: a boolean ISCheck flag and four String fields. Each
 * value is stored and returned unchanged, with no null handling, so the String getters return null
 * until set.
 */
package com.talravia.safety.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * A primitive boolean, so it is false until setISCheck(true) is called and can never be null.
     */
    private boolean ISCheck;
    private String DeviceVersion;
    private String DeviceSystemName;
    private String ID;
    private String DeviceSystemVersion;

    public boolean ISCheck() {
        return ISCheck;
    }

    public String getDeviceVersion() {
        return DeviceVersion;
    }

    public String getDeviceSystemName() {
        return DeviceSystemName;
    }

    public String getID() {
        return ID;
    }

    public String getDeviceSystemVersion() {
        return DeviceSystemVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        DeviceVersion = deviceVersion;
    }

    public void setDeviceSystemName(String deviceSystemName) {
        DeviceSystemName = deviceSystemName;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setDeviceSystemVersion(String deviceSystemVersion) {
        DeviceSystemVersion = deviceSystemVersion;
    }

    public void setISCheck(boolean ISCheck) {
        this.ISCheck = ISCheck;
    }
}
