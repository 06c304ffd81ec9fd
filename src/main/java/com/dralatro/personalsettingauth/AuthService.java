package com.dralatro.personalsettingauth;

import com.renvevia.annotations.EncodedParam;
import com.renvevia.annotations.MethodName;
import com.renvevia.annotations.PublicMethod;

import lib.core.rest.RestCall;

import org.json.JSONObject;

interface AuthService {

    @MethodName("/member/login")
    @PublicMethod
    RestCall<UserInfo2> memberLogin(@EncodedParam("sn") String sn, @EncodedParam("username") String username,
                                    @EncodedParam("password") String password);

    @MethodName("/profile/get")
    @PublicMethod
    RestCall<JSONObject> getProfile(@EncodedParam("sn") String sn);

    @MethodName("/submember/login")
    @PublicMethod
    RestCall<JSONObject> submemberLogin(@EncodedParam("sn") String sn, @EncodedParam("puid") String puid,
                                        @EncodedParam("suid") String suid);

}
