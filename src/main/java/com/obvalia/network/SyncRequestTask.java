/*
 * Sends the task url, headers and both constructor flags through HttpClient.getWithCommonParams
 * and stores the returned result as the response.
 */
package com.obvalia.network;

public class SyncRequestTask extends HttpTask {

    private boolean flag;

    private boolean option;

    public SyncRequestTask(String url, boolean flag, HttpClient client, boolean option, TaskFinishListener listener) {
        super(url, client, listener);
        this.flag = flag;
        this.option = option;
    }

    @Override
    protected void performRequest() {
        this.response = this.apiClient.getWithCommonParams(this.url, this.flag, this.headers, this.option);
    }
}
