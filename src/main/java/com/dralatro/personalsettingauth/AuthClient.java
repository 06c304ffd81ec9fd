/*
 * Sends signed form requests to the account server through a Retrofit proxy that the constructor
 * builds over an OkHttp client with a 15-second whole-call timeout. Each public method builds an
 * sn signature, creates the matching AuthService call, enqueues it asynchronously with the
 * caller's callback and returns the Call. signDefault signs with AuthHelper.defaultSecret and
 * defaultSessionTag, and signSession signs with the session secret and tag. AuthHelper.initSession
 * has to run before an AuthClient is constructed, because the constructor reads
 * AuthHelper.baseUrl.
 */
package com.dralatro.personalsettingauth;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import json.converter.JsonConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import app.pkg.RetryInterceptor;

class AuthClient {

    /**
     * Created once in the constructor and reused, so every request shares the same OkHttp client
     * and converter.
     */
    private AuthService api;

    public AuthClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.callTimeout(15L, TimeUnit.SECONDS);
        builder.addInterceptor(new RetryInterceptor(3));

        final OkHttpClient client = builder.build();
        final Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(AuthHelper.baseUrl);
        retrofit.client(client);
        retrofit.addConverterFactory(JsonConverterFactory.create());
        api = retrofit.build().create(AuthService.class);
    }

    /**
     * enqueue starts the request on OkHttp's dispatcher and returns at once, and the returned Call
     * lets the caller cancel it.
     */
    private Call attachCallback(Call task, Callback cb) {
        task.enqueue(cb);
        return task;
    }

    // sn = id padded to 8 digits + unix seconds + md5(seconds + secret + content) + tag
    private String signDefault(String sn, String content) {
        final long now = System.currentTimeMillis();
        // Integer division drops the milliseconds, so 1,234,567 ms becomes 1234.
        final long sec = now / 1000;
        // Pads only ids shorter than 8 characters and leaves longer ones unchanged, so uid 42
        // becomes 00000042 and the result is 00000042 + 1234 + md5 + tag.
        while (sn.length() < 8) {
            sn = "0" + sn;
        }
        return sn + sec + AuthHelper.md5(sec + AuthHelper.defaultSecret + content) + AuthHelper.defaultSessionTag;
    }

    private String signSession(String sn, String content) {
        final long now = System.currentTimeMillis();
        final long sec = now / 1000;
        while (sn.length() < 8) {
            sn = "0" + sn;
        }
        return sn + sec + AuthHelper.md5(sec + AuthHelper.sessionSecret + content) + AuthHelper.sessionTag;
    }

    public Call getProfile(int uid, String content, Callback<JSONObject> cb) {
        final Call task = api.getProfile(signSession("" + uid, content));
        return attachCallback(task, cb);
    }

    public Call loginMember(String username, String pwd, Callback<JSONObject> cb) {
        // Signs with a fixed id and uses the MD5 of the default tag as the signed content, and the
        // password goes out only as its MD5 hex.
        final Call task = api.memberLogin(signDefault("00000000", AuthHelper.md5(AuthHelper.defaultSessionTag)), username, AuthHelper.md5(pwd));
        return attachCallback(task, cb);
    }

    public Call loginSubMember(String parentId, String subId, String sn, String content, Callback<JSONObject> cb) {
        // The caller supplies the id part of the signature here, unlike getProfile, which derives
        // it from the uid.
        final Call task = api.submemberLogin(signSession(sn, content), parentId, subId);
        return attachCallback(task, cb);
    }

}
