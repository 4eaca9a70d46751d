package com.braritor.event;

import com.braritor.rest.response.RestResult;

/**
 * The answer of getVersion asked for a manual update check.
 */
public class VersionEvent extends RestResult {
}
