/*
 * Uploads one file synchronously inside upload() and reports through UploadListener. It first
 * checks content hashes with the server, and a hit finishes with no transfer. Otherwise files up
 * to 2 MiB go in one request and files over 500 MiB are rejected. Other sizes are sent block by
 * block from a RandomAccessFile. Before each block is sent, ResumeStore records the position, so a
 * later upload of the same path can continue from there. handleError either restarts the block
 * upload, resends the current block or reports the error. cancel() only sets a flag that later
 * steps and every notify method check.
 */
package com.obvalia.network.upload;

import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUploader {

    private String filePath;
    private String uploadId;
    private String secret;

    /**
     * Opened read-only by initFile and closed in upload's finally block; block uploads read from
     * it.
     */
    private RandomAccessFile randomAccessFile;
    private long fileSize;
    /**
     * The block being sent. Its getOffset value is used as the block index throughout this class.
     */
    private UploadBlock currentBlock;

    /**
     * Block size and server upload id, taken either from client.initBlock or rebuilt from a resume
     * record.
     */
    private UploadSession chunkInfo;

    private UploadListener listener;
    private UploadEngine client;
    private ResumeStore resumeStore;

    private boolean retryable = false;
    private int maxRetryCount = 0;
    private int retryCount = 0;
    /**
     * 500 MiB is 524288000 bytes; larger files are rejected before any block is sent.
     */
    private long limitFileSize = 500 * 1024 * 1024;

    /**
     * volatile, so a cancel() from another thread is seen by the uploading thread at its next
     * check.
     */
    private volatile boolean cancelled = false;

    public FileUploader(UploadEngine client, ResumeStore resumeStore) {
        this.client = client;
        this.resumeStore = resumeStore;
    }

    /**
     * The last block takes the tail. With 4 MiB blocks and a 10 MiB file, index 0 has 10 MiB
     * remaining (at least 8), so it gets 4 MiB. Index 1 has 6 MiB remaining, less than 8, so it
     * gets all 6 MiB.
     */
    private int blockSize(int index) {
        int blockSize = chunkInfo.getBlockSize();
        long offset = blockSize * index;
        int remaining = (int) (fileSize - offset);
        remaining = remaining >= blockSize * 2 ? blockSize : remaining;
        return remaining;
    }

    public static class FileTooLargeException extends Exception {
        private long limit;

        FileTooLargeException(String description, long limit) {
            super(description);
            this.limit = limit;
        }

        public long getLimit() {
            return limit;
        }
    }

    /**
     * 上传。
     */
    public void upload(String file, String uploadId, String secret) {
        this.filePath = file;
        this.uploadId = uploadId;
        this.secret = secret;

        try {
            // The file must be opened first, because every later step depends on fileSize.
            initFile();

            // A result with a URI means the server already has this content, so nothing is
            // transferred.
            UploadResult result = uploadSmallFile();
            if (cancelled) {
                return;
            }
            if (result != null) {
                notifySuccess(result);
                return;
            }

            // 判断文件大小是否超大
            if (fileSize <= 2097152L) {
                // Files up to 2 MiB (2097152 bytes) go in one request. Its errors are reported
                // directly, not through handleError.
                try {
                    UploadResult res = client.uploadOnce(secret, file, uploadId);
                    notifySuccess(res);
                } catch (UploadEngine.UploadException e) {
                    notifyError(e);
                }

            } else if (fileSize > limitFileSize) {
                notifyError(new FileTooLargeException("File too large", limitFileSize));

            } else if (cancelled) {
                return;

            } else if (tryResume(filePath)) {
                // A stored record for this path resumes at the saved block; otherwise freshUpload
                // drops any record and starts at block 0.
                uploadBlock();

            } else {
                freshUpload();
            }
        } catch (Exception exception) {
            // Every exception from the steps above, including IOException from opening the file,
            // goes through handleError.
            handleError(exception);
        } finally {
            // Runs on success, error and cancel alike, after any restarts or retries in
            // handleError have finished.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
                randomAccessFile = null;
            }
        }
    }

    /**
     * Only sets the flag. After this, uploadBlock and uploadSmallFile stop at their next check,
     * and no listener callback fires.
     */
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Files up to 4096 bytes are checked by their full content. Larger ones first send a sample
     * and read the whole file only if the sample matches. Returns null on no match, on cancel, or
     * when the result has no URI.
     */
    private UploadResult uploadSmallFile() throws UploadEngine.UploadException {
        UploadResult result = null;

        if (fileSize <= 4096) {
            String uploadFileData = FileUtil.readFileContent(filePath);
            result = client.checkAllMd5(uploadFileData, secret);
            if (cancelled) {
                return null;
            }

        } else {
            String uploadFileData = FileUtil.readFileSample(filePath);

            if (cancelled) {
                return null;
            }
            boolean sampleHit = client.sampleCheckMd5(uploadFileData);
            if (!sampleHit) {
                return null;
            }
            uploadFileData = FileUtil.readFileContent(filePath);
            result = client.checkAllMd5(uploadFileData, secret);
        }

        return result.hasUri() ? result : null;
    }

    /**
     * Removes any old resume record before asking the engine for a new block layout, so that
     * record cannot be resumed later.
     */
    private void freshUpload() throws UploadEngine.UploadException {
        Logger2.log("freshUpload: remove unit--> " + filePath);
        resumeStore.removeRecord(filePath);
        initChunks();
        uploadBlock();
    }

    public interface UploadListener {
        void onSuccess(UploadResult result);

        void onProgress(int total, int progress);

        void onFailure(Exception exception);
    }

    public FileUploader setListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }

    private void initFile() throws IOException {
        randomAccessFile = new RandomAccessFile(filePath, "r");
        fileSize = randomAccessFile.length();
        Logger2.log("initFile:" + filePath + "filesize: " + fileSize);
    }

    /**
     * The cast to int holds because files over limitFileSize never reach this point.
     */
    private void initChunks() throws UploadEngine.UploadException {
        int fileSize = (int) this.fileSize;
        chunkInfo = client.initBlock(fileSize);
        currentBlock = getBlockAtIndex(0);
    }

    /**
     * True while the current block ends before the end of the file. In a 10 MiB file with 4 MiB
     * blocks, block 0 ends at 4 MiB, so there is a next block. Block 1 ends at 4 + 6 = 10 MiB, so
     * there is none.
     */
    private boolean hasNextBlock() {
        int blockSize = chunkInfo.getBlockSize();
        int blockOffset = currentBlock.getOffset();
        int blockSz = currentBlock.getSize();
        return blockSize * blockOffset + blockSz >= fileSize ? false : true;
    }

    private UploadBlock getBlockAtIndex(int blockIndex) {
        int blockSize = blockSize(blockIndex);
        Logger2.log("getBlockAtIndex: " + blockIndex + "size: " + blockSize + "total:" + fileSize);
        return new UploadBlock(this.filePath, blockIndex, blockSize);
    }

    /**
     * A recoverable error restarts the whole block upload, and a block-retry error resends the
     * current block. An exception thrown by either path goes through this method again. Any other
     * error reaches the listener, and a null exception is replaced by a generic one.
     */
    private void handleError(Exception exception) {
        if (isRecoverable(exception)) {
            try {
                freshUpload();
            } catch (Exception e) {
                handleError(e);
            }

        } else if (shouldRetryBlock(exception)) {
            try {
                uploadBlock();
            } catch (Exception e) {
                handleError(e);
            }

        } else {
            notifyError(exception == null ? new Exception("upload error") : exception);
        }
    }

    private void notifyError(Exception exception) {
        Logger2.log("notifyError: " + exception.getMessage());
        // Each notify method skips the listener when none is set or the upload was cancelled.
        if (this.listener != null && !cancelled) {
            this.listener.onFailure(exception);
        }
    }

    private void notifyProgress(int total, int progress) {
        Logger2.log("notifyProgress total: " + fileSize + " progress: " + progress);
        if (this.listener != null && !cancelled) {
            this.listener.onProgress(total, progress);
        }
    }

    private void notifySuccess(UploadResult result) {
        Logger2.log("notifySuccess: " + result.getUri());
        if (this.listener != null && !cancelled) {
            this.listener.onSuccess(result);
        }
    }

    private void saveCurrentBlockForResume() {
        Logger2.log("saveCurrentBlockForResume:" + currentBlock.getOffset() + " size: " + currentBlock.getSize());

        // Saved before each block is sent, so an interrupted upload resumes by sending that block
        // again rather than skipping it.
        ResumeStore.ResumeRecord record = new ResumeStore.ResumeRecord();
        record.blockSize = chunkInfo.getBlockSize();
        // The record's uploadId field holds chunkInfo.getUploadId() and index holds the block index.
        // tryResume reads them back in the same roles.
        record.index = currentBlock.getOffset();
        record.uploadId = chunkInfo.getUploadId();
        record.path = filePath;
        resumeStore.saveRecord(record);
    }

    /**
     * Block retries need retryable set and retryCount below maxRetryCount. Recoverable errors are
     * excluded here because handleError sends them to freshUpload.
     */
    private boolean shouldRetryBlock(Exception e) {
        if (cancelled) {
            return false;
        }

        if (!retryable) {
            return false;
        }

        if (retryCount >= maxRetryCount) {
            return false;
        }

        if (isRecoverable(e)) {
            return false;
        }

        // Only an EmptyUploadException that reports itself retryable qualifies.
        if (e instanceof UploadEngine.EmptyUploadException) {
            return ((UploadEngine.EmptyUploadException) e).isRetryable();
        }
        return false;
    }

    /**
     * Only a RetryableUploadException that reports itself retryable, and only while not cancelled,
     * sends handleError to freshUpload.
     */
    private boolean isRecoverable(Exception e) {
        if (cancelled) {
            return false;
        }

        if (e instanceof UploadEngine.RetryableUploadException) {
            return ((UploadEngine.RetryableUploadException) e).isRetryable();
        }
        return false;
    }

    /**
     * With no record it returns false and upload falls through to a fresh upload. Otherwise it
     * rebuilds the session from the stored id and block size, at the saved index.
     */
    private boolean tryResume(String filePath) {
        Logger2.log("tryResume:" + filePath);
        ResumeStore.ResumeRecord resumeUnit = resumeStore.findRecord(filePath);

        if (resumeUnit == null) {
            return false;
        }

        long finishedOffset = resumeUnit.uploadId;
        int blockSize = resumeUnit.blockSize;
        chunkInfo = new UploadSession(finishedOffset, blockSize);

        int currentIndex = resumeUnit.index;
        this.currentBlock = getBlockAtIndex(currentIndex);

        Logger2.log("resumed:" + filePath);
        return true;
    }

    /**
     * Continues by calling itself for each next block. After the last block it finishes the upload
     * on the server, removes the resume record and reports success.
     */
    private void uploadBlock() throws UploadEngine.UploadException {
        saveCurrentBlockForResume();

        // Cancelling here keeps the record just saved, so a later upload of the same path resumes
        // at this block.
        if (cancelled) {
            return;
        }

        Logger2.log("uploadBlock:" + currentBlock.getOffset() + " size: " + currentBlock.getSize());

        client.uploadBlock(chunkInfo, currentBlock, randomAccessFile);

        // Bytes done so far. For example, block 1 of 6 MiB with 4 MiB blocks gives 4 + 6 = 10 MiB.
        int finished = currentBlock.getOffset() * chunkInfo.getBlockSize() + currentBlock.getSize();
        int total = (int) fileSize;
        notifyProgress(total, finished);

        if (hasNextBlock()) {
            int index = currentBlock.getOffset() + 1;
            this.currentBlock = getBlockAtIndex(index);
            uploadBlock();
        } else {
            Logger2.log("upload finished");
            UploadResult result = client.finishUpload(chunkInfo.getUploadId(), uploadId, secret);
            // The record is removed only after finishUpload returns, so if that call throws, the
            // resume point is kept.
            resumeStore.removeRecord(filePath);
            notifySuccess(result);
        }
    }
}
