package com.braritor.rest.response;

/**
 * The answer of getVersion asked for the home page's update check.
 */
public class UpdateEvent extends RestResult {
}
