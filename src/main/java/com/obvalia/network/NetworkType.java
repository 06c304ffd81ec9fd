package com.obvalia.network;

/**
 * Network kinds with integer codes; the codes skip 6 and do not equal ordinals.
 */
public enum NetworkType {
    NETWORK_WIFI(1),
    NETWORK_2G(2),
    NETWORK_3G(3),
    NETWORK_4G(4),
    NETWORK_5G(5),
    NETWORK_NOT_CONNECTED(7),
    NETWORK_UNKNOWN(8);

    private int code;

    NetworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
