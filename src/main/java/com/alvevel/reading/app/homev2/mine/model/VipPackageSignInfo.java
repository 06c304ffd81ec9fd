/*
 * Declares no members; VipPackageDetail holds one as package_sign_info.
 */
package com.alvevel.reading.app.homev2.mine.model;

public class VipPackageSignInfo {
}
