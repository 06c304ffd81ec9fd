/*
 * Login types, each constant declared with a numeric code from 3 to 8.
 */
package com.obvalia.login.v2.login.type;

public enum LoginType {

    Type3(3),
    Type4(4),
    Type5(5),
    Type6(6),
    Type7(7),
    DEFAULT(8);

    LoginType(int type) {
    }
}
