package com.braritor.im;

import com.netease.nim.uikit.LocationProvider;

/**
 * The app's location provider for the IM uikit's location messages. The uikit asks it for nothing
 * in this code, so it has no members.
 */
public class NimLocationProvider implements LocationProvider {
}
