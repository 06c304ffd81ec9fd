package com.obvalia.utils;

/**
 * The device information that is reported to the server and handed to web pages.
 */
public interface TimeSync extends DeviceInfoProvider {
}
