package com.dralatro.personalsettingauth;

import lib.core.http.HttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import json.converter.JsonConverterFactory;
import lib.core.rest.RestCall;
import lib.core.rest.RestCallback;
import lib.core.rest.RestClient;
import app.pkg.RetryInterceptor;

class AuthClient {

    private AuthService api;

    public AuthClient() {
        final HttpClient.Builder builder = new HttpClient.Builder();
        builder.timeout(15L, TimeUnit.SECONDS);
        builder.addInterceptor(new RetryInterceptor(3));

        final HttpClient client = builder.build();
        final RestClient.Builder retrofit = new RestClient.Builder();
        retrofit.baseUrl(AuthHelper.baseUrl);
        retrofit.client(client);
        retrofit.addConverterFactory(JsonConverterFactory.create());
        api = retrofit.build().create(AuthService.class);
    }

    private RestCall attachCallback(RestCall task, RestCallback cb) {
        task.enqueue(cb);
        return task;
    }

    // sn = id padded to 8 digits + unix seconds + md5(seconds + secret + content) + tag
    private String signDefault(String sn, String content) {
        final long now = System.currentTimeMillis();
        final long sec = now / 1000;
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

    public RestCall getProfile(int uid, String content, RestCallback<JSONObject> cb) {
        final RestCall task = api.getProfile(signSession("" + uid, content));
        return attachCallback(task, cb);
    }

    public RestCall loginMember(String username, String pwd, RestCallback<JSONObject> cb) {
        final RestCall task = api.memberLogin(signDefault("00000000", AuthHelper.md5(AuthHelper.defaultSessionTag)), username, AuthHelper.md5(pwd));
        return attachCallback(task, cb);
    }

    public RestCall loginSubMember(String parentId, String subId, String sn, String content, RestCallback<JSONObject> cb) {
        final RestCall task = api.submemberLogin(signSession(sn, content), parentId, subId);
        return attachCallback(task, cb);
    }

}
