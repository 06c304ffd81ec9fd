/*
 * Implements each UploadEngine step as one synchronous POST to a fixed path under baseUrl through
 * HttpClient. Every step builds a JSON parameter object, posts it, and on success reads the
 * response's data object. On failure it logs an APM event under exceptionTag with the URL,
 * parameters, error message and code, then throws. Local problems such as an empty MD5, JSON
 * errors or file-read errors throw code 2; server failures throw code 3. The three post helpers
 * are protected, so a subclass can replace the transport.
 */
package com.obvalia.network.upload;

import android.text.TextUtils;

import apm.log.ApmLogger;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUploadEngine extends UploadEngine {

    /**
     * Field names used in the request JSON and in the APM error report.
     */
    private final String urlKey = "url";
    private final String md5Key = "md5";
    private final String bussTypeKey = "busstype";
    private final String sizeKey = "size";
    private final String blockKey = "block";
    private final String uploadIdKey = "uploadid";
    private final String contentTypeKey = "conttype";
    private final String errorMsgKey = "errorMsg";
    private final String errorCodeKey = "errorCode";
    private final String paramsKey = "params";
    private HttpClient client;
    private String baseUrl;
    /**
     * Static, so enableMimeDetection turns detection on for every engine in the process, and
     * nothing here turns it back off.
     */
    private static boolean mimeDetectionEnabled;
    /**
     * Tag of every APM event. The event code that follows it names the step: 1001 sample check,
     * 1002 full check, 1003 block init, 1004 block data, 1005 finish, 1006 single upload.
     */
    private final String exceptionTag = "BaseUploadEngineException";

    public BaseUploadEngine(String baseUrl, HttpClient apiClient) {
        this.baseUrl = baseUrl;
        this.client = apiClient;
    }

    /**
     * 根据错误码判断是否需要重试
     * @param code 错误码
     * @return 需要重试返回true，否则返回false
     */
    private boolean isRetryable(int code) {
        // Only 1000, 1001 and 1002 end retries; every other code, -2 to -4 included, is retryable.
        // Example: 500 gives true, 1001 gives false.
        return isFatalCode(code) || (code != 1000 && code != 1001 && code != 1002);
    }

    /**
     * Affects only uploadOnce, and only when the caller passes no mime type.
     */
    public static void enableMimeDetection() {
        mimeDetectionEnabled = true;
    }

    @Override
    UploadResult checkAllMd5(final String md5, final String buisstype) throws UploadException {
        Logger2.log("allCheckMd5: " + md5 + " bussType: " + buisstype);
        // An empty MD5 fails locally with code 2, before any request is made.
        if (null == md5 || md5.length() == 0) {
            throw new NonRetryableUploadException(2, "Md5 cannot be empty");
        }
        String url = buildPath("/upload/allcheck");
        JSONObject param = new JSONObject();
        try {
            param.put(md5Key, md5);
            param.put(bussTypeKey, buisstype);
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }
        // Sends md5 and busstype. A reply without a uri yields an UploadResult with an empty uri,
        // which callers can test with hasUri.
        HttpClient.HttpResult result = postJson(url, param);
        if (result.success) {
            UploadResult uploadResult = UploadResult.fromJson(result.data);
            Logger2.log("allCheckMd5 result uri: " + result.data);
            return uploadResult;
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, param.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1002", errorJson.toString());
            // The exception's retryable flag stays at its default of false here.
            throw new RetryableUploadException(3, result.getErrorMessage());
        }
    }

    @Override
    UploadSession initBlock(int totalSize) throws UploadException {
        Logger2.log("initBlock:  size: " + totalSize);
        String url = buildPath("/upload/blockinit");
        JSONObject param = new JSONObject();
        try {
            // The total size goes out as "size"; the block size comes back in the reply as
            // "bsize".
            param.put(sizeKey, totalSize);
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }
        HttpClient.HttpResult result = postJson(url, param);
        if (result.success) {
            JSONObject jsonObject = result.data;
            // A missing uploadid reads as 0.
            long uploadId = jsonObject.optLong(uploadIdKey);
            int blockSize = jsonObject.optInt("bsize", 0);
            Logger2.log("initBlock result, uploadId: " + uploadId + " blockSize:" + blockSize);
            // A zero block size, whether missing or explicit, would map every block offset to byte
            // 0, so it is rejected as non-retryable.
            if (blockSize == 0) {
                throw new NonRetryableUploadException(3, "blockSize is zero");
            }
            return new UploadSession(uploadId, blockSize);
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, param.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1003", errorJson.toString());
            throw new RetryableUploadException(3, result.getErrorMessage());
        }
    }

    @Override
    boolean sampleCheckMd5(final String md5) throws UploadException {
        Logger2.log("sampleCheckMd5: " + md5);
        if (null == md5 || md5.length() == 0) {
            throw new NonRetryableUploadException(2, "Md5 cannot be empty");
        }
        String url = buildPath("/upload/samplecheck");
        JSONObject param = new JSONObject();
        try {
            // The MD5 sample is sent under "sample"; the method returns the reply's issame flag,
            // or false if it is absent.
            param.put("sample", md5);
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }
        HttpClient.HttpResult result = postJson(url, param);
        if (result.success) {
            JSONObject jsonObject = result.data;
            boolean isSame = jsonObject.optBoolean("issame", false);
            Logger2.log("sampleCheckMd5 result: " + isSame);
            return isSame;
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, param.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1001", errorJson.toString());
            // Unlike the other steps, a failed sample check is always non-retryable.
            throw new NonRetryableUploadException(3, result.getErrorMessage());
        }
    }

    private String buildPath(String path) {
        return baseUrl + path;
    }

    @Override
    void uploadBlock(UploadSession uploadSession, UploadBlock block, RandomAccessFile randomFile) throws UploadException {
        Logger2.log("uploadBlock, upload id: " + uploadSession.getUploadId()
                + " block at: " + block.getOffset()
                + " block size:  " + block.getSize());
        String url = buildPath("/upload/blockdata");
        JSONObject param = new JSONObject();
        try {
            // These match uploadIdKey and blockKey; the block's offset is sent as its index.
            param.put("uploadid", uploadSession.getUploadId());
            param.put("block", block.getOffset());
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }
        // The buffer holds exactly block.getSize() bytes, so a block smaller than the session's
        // block size is sent at its own length.
        byte[] data = new byte[block.getSize()]; // 数据片段
        try {
            // The offset is a block index: with offset 3 and a block size of 1024, the read starts
            // at byte 3072.
            randomFile.seek(block.getOffset() * uploadSession.getBlockSize());
            randomFile.read(data, 0, block.getSize());
        } catch (IOException e1) {
            // A local read error is non-retryable, with code 2.
            throw new NonRetryableUploadException(2, "read local file exception:" + e1.getMessage());
        }

        // The block bytes go under the key "data", with the uploadid and block params alongside.
        HttpClient.HttpResult result = postBlockData(url, param, "data", data);
        if (result.success) {
            JSONObject jsonObject = result.data;
            // The reply's size is only logged; success returns nothing.
            int size = jsonObject.optInt(sizeKey);
            Logger2.log("uploadBlock, upload id: " + uploadSession.getUploadId() + " size: " + size);
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, param.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1004", errorJson.toString());
            // Only codes -2, -3 and -4 produce a retryable exception here, and isRetryable returns
            // true for them; any other failure, 500 included, is non-retryable.
            if (isFatalCode(result.errorCode)) {
                UploadException uploadException = new RetryableUploadException(3, result.getErrorMessage());
                uploadException.setRetryable(isRetryable(result.errorCode));
                throw uploadException;
            } else {
                throw new NonRetryableUploadException(3, result.getErrorMessage());
            }
        }
    }

    @Override
    UploadResult finishUpload(final long uploadId, final String mimeType, final String busstype) throws UploadException {
        Logger2.log("uploadFinish, upload id: " + uploadId + " mimeType: " + mimeType + " bussType:" + busstype);
        String url = buildPath("/upload/blockcomplete");

        JSONObject param = new JSONObject();
        try {
            // Sends the upload id from initBlock's session plus the content type and busstype; the
            // reply's uri and md5 form the result.
            param.put(uploadIdKey, uploadId);
            param.put(contentTypeKey, mimeType);
            param.put(bussTypeKey, busstype);
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }

        HttpClient.HttpResult result = postJson(url, param);
        if (result.success) {
            JSONObject jsonObject = result.data;
            UploadResult uploadResult = UploadResult.fromJson(jsonObject);
            Logger2.log("uploadFinish, result uri: " + uploadResult.getUri() + " md5: " + uploadResult.getMd5());
            return uploadResult;
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, param.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1005", errorJson.toString());
            UploadException uploadException = new RetryableUploadException(3, result.getErrorMessage());
            // Codes 1000 to 1002 end retries; any other code, for example 500, allows another
            // attempt.
            uploadException.setRetryable(isRetryable(result.errorCode));
            throw uploadException;
        }
    }

    @Override
    UploadResult uploadOnce(final String busstype, final String file, String mimeType) throws UploadException {
        Logger2.log("uploadOnce, bussType: " + busstype + " file: " + file);
        String url = buildPath("/upload/once");
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(bussTypeKey, busstype);
        } catch (JSONException e) {
            throw new NonRetryableUploadException(2, "JsonException:" + e.getMessage());
        }
        // mimeType is reassigned locally. Detection looks up the file name in the platform's
        // FileNameMap and can still yield null.
        if (TextUtils.isEmpty(mimeType) && mimeDetectionEnabled) {
            mimeType = URLConnection.getFileNameMap().getContentTypeFor(file);
        }
        HttpClient.FilePart filePart;
        // A null or empty type, detected or not, builds the file part without a content type.
        if (TextUtils.isEmpty(mimeType)) {
            Logger2.log(" UploadFile without contentType ");
            filePart = new HttpClient.FilePart(new File(file), "data");
        } else {
            Logger2.log(" UploadFile with contentType ");
            filePart = new HttpClient.FilePart(new File(file), "data", mimeType);
        }
        // The file goes under "data", with busstype in the params.
        HttpClient.HttpResult result = postFile(url, jsonParams, filePart);
        if (result.success) {
            JSONObject jsonObject = result.data;
            UploadResult uploadResult = UploadResult.fromJson(jsonObject);
            Logger2.log("uploadOnceFinish, result:" + uploadResult.getUri());
            return uploadResult;
        } else {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(urlKey, result.requestUrl);
                errorJson.put(paramsKey, jsonParams.toString());
                errorJson.put(errorMsgKey, result.getErrorMessage());
                errorJson.put(errorCodeKey, result.errorCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmLogger.logEvent(exceptionTag, "1006", errorJson.toString());
            UploadException uploadException = new RetryableUploadException(3, result.getErrorMessage());
            uploadException.setRetryable(isRetryable(result.errorCode));
            throw uploadException;
        }
    }

    /**
     * postSync returns the result directly, so every step waits on its calling thread until the
     * reply arrives.
     */
    protected HttpClient.HttpResult postJson(String url, JSONObject param) {
        return client.postSync(url, param);
    }

    protected HttpClient.HttpResult postFile(String url, JSONObject jsonParams, final HttpClient.FilePart uploadFile) {

        new FormRequest(url, client, jsonParams, null);

        return client.uploadFile(url, uploadFile, jsonParams);
    }


    protected HttpClient.HttpResult postBlockData(String url, JSONObject jsonParams, String key, byte[] data) {

        new FormRequest(url, client, jsonParams, null);

        return client.uploadBytes(url, key, data, jsonParams);
    }

    /**
     * Matching the decimal string is the same as testing errorCode for -2, -3 or -4.
     */
    private boolean isFatalCode(int errorCode) {
        return "-2".equals(String.valueOf(errorCode))
                || "-3".equals(String.valueOf(errorCode))
                || "-4".equals(String.valueOf(errorCode));
    }

}
