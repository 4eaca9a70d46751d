package com.braritor.support;

/**
 * Posted once the application's background initialisation has finished.
 */
public class AppInitEvent {
}
