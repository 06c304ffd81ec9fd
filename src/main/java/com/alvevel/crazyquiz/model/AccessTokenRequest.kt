package com.alvevel.crazyquiz.model

/**
 * Body of the access-token request: the speech service provider the token is asked for.
 */
class AccessTokenRequest {
    var provider: String? = null
}
