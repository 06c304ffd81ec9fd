package com.alvevel.business.util;

import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.UploadTask;

/**
 * Where the podcast screens hand a local file to be uploaded; {@link LargeFileUploader} is the
 * one that does it.
 */
public interface DataProvider {

    UploadTask uploadFile(String path, String mimeType, FileUploader.UploadListener listener);
}
