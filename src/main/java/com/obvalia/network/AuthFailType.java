/*
 * Lists the authentication failure kinds: event and visitor.
 */
package com.obvalia.network;

public enum AuthFailType {
    kEventAuthFail,
    kVisitorAuthFail;   //游客鉴权失败
}
