/*
 * Upload target answer: a file name and a full URL, each an empty string when the JSON leaves it
 * out.
 */
package com.cymezo.pix.net.response;

public final class UploadUrl extends BaseResponse {

    private final String file_name;

    private final String url;

    public final String getFile_name() {
        return this.file_name;
    }

    public final String getUrl() {
        return this.url;
    }

    public UploadUrl() {
        this.file_name = "";
        this.url = "";
    }
}
