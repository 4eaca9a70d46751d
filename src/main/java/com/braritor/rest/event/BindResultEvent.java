package com.braritor.rest.event;

import com.braritor.rest.response.RestResult;

/**
 * The answer of bindPhoneThirdAccount.
 */
public class BindResultEvent extends RestResult {
}
