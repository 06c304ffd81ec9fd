/*
 * Login modes: three guest variants, a normal mode and an unknown value.
 */
package com.obvalia.login.v2.login.config;

public enum LoginMode {
    GUEST_LOGIN_A, GUEST_LOGIN_B, GUEST_LOGIN_C, NORMAL, UNKNOWN,
}
