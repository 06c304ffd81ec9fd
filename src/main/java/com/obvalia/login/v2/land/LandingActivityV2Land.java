/*
 * Tablet variant of LandingActivityV2 that inherits all of its behaviour unchanged.
 */
package com.obvalia.login.v2.land;

public class LandingActivityV2Land extends LandingActivityV2 {
}
