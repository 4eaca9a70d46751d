/*
 * Two callbacks that a floor plan view calls on taps; the implementer decides what each tap does.
 */
package com.braritor.listener;

import com.braritor.data.model.DeviceInfo;

/**
 * Hears the taps on a floor plan's areas (by the child spot's id) and facilities.
 */
public interface IndoorMapListener {

    void onAreaClick(String id);

    void onDeviceClick(DeviceInfo info);
}
