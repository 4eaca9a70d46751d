package com.braritor.rest.event;

import com.braritor.rest.response.RestResult;

/**
 * The answer of registerPhoneThirdAccount: the new user.
 */
public class RegisterResultEvent extends RestResult {
}
