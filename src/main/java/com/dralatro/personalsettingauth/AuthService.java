/*
 * Declares the three form-encoded POST endpoints that AuthClient calls, and each one carries the
 * signed sn field plus its own login or lookup fields. Because the paths start with a slash,
 * Retrofit resolves them against the host root of baseUrl.
 */
package com.dralatro.personalsettingauth;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import org.json.JSONObject;

interface AuthService {

    @POST("/member/login")
    @FormUrlEncoded
    Call<UserInfo2> memberLogin(@Field("sn") String sn, @Field("username") String username,
                                    @Field("password") String password);

    @POST("/profile/get")
    @FormUrlEncoded
    Call<JSONObject> getProfile(@Field("sn") String sn);

    @POST("/submember/login")
    @FormUrlEncoded
    Call<JSONObject> submemberLogin(@Field("sn") String sn, @Field("puid") String puid,
                                        @Field("suid") String suid);

}
