/*
 * Abstract contract for upload back ends. It covers a chunked path (initBlock, uploadBlock per
 * block, finishUpload), MD5 checks and a single-request uploadOnce, each reporting failure through
 * UploadException subclasses.
 */
package com.obvalia.network.upload;

import java.io.RandomAccessFile;

public abstract class UploadEngine {

    abstract UploadSession initBlock(int totalSize) throws UploadException;

    abstract void uploadBlock(UploadSession uploadSession, UploadBlock block, RandomAccessFile file) throws UploadException;

    abstract UploadResult finishUpload(final long uploadId, final String mimeType, final String busstype) throws UploadException;

    abstract boolean sampleCheckMd5(final String md5) throws UploadException;

    abstract UploadResult checkAllMd5(final String md5, final String busstype) throws UploadException;

    abstract UploadResult uploadOnce(final String busstype, final String file, final String mimeType) throws UploadException;


    /**
     * These are inner, non-static classes, so constructing one needs an enclosing engine instance.
     * The errorCode argument is not stored; only the message and the retryable flag, which
     * defaults to false, are kept.
     */
    public abstract class UploadException extends Exception {

        private boolean retryable = false;

        public UploadException(int errorCode, String s) {
            super(s);
        }

        public boolean isRetryable() {
            return retryable;
        }

        public void setRetryable(boolean retryable) {
            this.retryable = retryable;
        }
    }

    public class EmptyUploadException extends UploadException {

        protected EmptyUploadException() {
            super(0, null);
        }
    }

    public class NonRetryableUploadException extends UploadException {

        public NonRetryableUploadException(int errorCode, String s) {
            super(errorCode, s);
            // Sets false explicitly, although false is already the default.
            super.setRetryable(false);
        }
    }

    public class RetryableUploadException extends UploadException {

        /**
         * Leaves the flag at its default of false; callers set it with setRetryable.
         */
        public RetryableUploadException(int errorCode, String s) {
            super(errorCode, s);
        }
    }

}
