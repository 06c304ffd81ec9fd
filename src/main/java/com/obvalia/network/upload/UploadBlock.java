/*
 * Describes one block to upload. The offset counts blocks, not bytes, since BaseUploadEngine seeks
 * to offset times the session's block size.
 */
package com.obvalia.network.upload;

public class UploadBlock {

    private String uploadId;
    private int size;
    private int offset;

    public UploadBlock(String uploadId, int offset, int size) {
        this.uploadId = uploadId;
        this.offset = offset;
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }
}
