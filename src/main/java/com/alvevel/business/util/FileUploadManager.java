package com.alvevel.business.util;

import com.obvalia.network.upload.FileUploader;
import com.obvalia.network.upload.UploadTask;

/**
 * Uploads a local file; {@link LargeFileUploader} is the one that does it.
 */
public interface FileUploadManager {

    UploadTask uploadFile(String path, String mimeType, FileUploader.UploadListener listener);
}
