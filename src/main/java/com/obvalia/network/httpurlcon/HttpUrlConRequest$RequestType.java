/*
 * Marker annotation with no members, kept only in source, so it leaves nothing in compiled
 * classes.
 */
package com.obvalia.network.httpurlcon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HttpUrlConRequest$RequestType {

}
