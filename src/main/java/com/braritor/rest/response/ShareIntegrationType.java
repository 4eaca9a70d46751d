package com.braritor.rest.response;

/**
 * The answer of addIntegration (points for a share).
 */
public class ShareIntegrationType extends RestResult {
}
