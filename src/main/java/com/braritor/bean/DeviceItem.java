/*
 * Adds to AreaItem the facility record, which can be read and written, and a type string that is
 * set but never read back here.
 */
package com.braritor.bean;

import com.braritor.data.AreaItem;
import com.braritor.data.model.DeviceInfo;

/**
 * A facility placed on a floor plan, with the scenic area's record of it and its type.
 */
public class DeviceItem extends AreaItem {

    private DeviceInfo device;

    private String type;

    public DeviceInfo getDevice() {
        return device;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setType(String type) {
        this.type = type;
    }
}
