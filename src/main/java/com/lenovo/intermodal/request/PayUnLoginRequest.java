package com.lenovo.intermodal.request;

/**
 * A pay request made without a signed-in account: PayRequestCallback gives its channels without
 * the login check.
 */
public class PayUnLoginRequest extends PayRequest {

    public static final long serialVersionUID = 1L;
}
