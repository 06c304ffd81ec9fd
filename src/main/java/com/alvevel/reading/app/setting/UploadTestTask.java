/*
 * Measures upload speed as one item of a network detection run. start copies three bundled assets
 * into the app's external files directory. runStep uploads the file at the current index, logs its
 * size with the elapsed time or the error, then advances index and schedules the next step from
 * the finish callback. hasNext stops after the third file. start must run before runStep, since
 * testFiles is only filled there.
 */
package com.alvevel.reading.app.setting;

import com.alvevel.network.detection.DetectionItem;
import com.alvevel.network.detection.DetectionManager;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;
import com.obvalia.utils.AppInfo;
import com.obvalia.utils.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTestTask extends DetectionItem {

    /**
     * Order matters: runStep sends only the last entry to the audio endpoint.
     */
    private static String[] TEST_ASSET_NAMES = {"cache_home.json", "cache_book_cn.json", "upload_test_record.amr"};

    private File[] testFiles;

    public UploadTestTask(DetectionManager manager) {
        super(manager);
    }

    private void prepareTestFiles() {
        testFiles = new File[TEST_ASSET_NAMES.length];
        for (int i = 0; i < TEST_ASSET_NAMES.length; i++) {
            String assetName = TEST_ASSET_NAMES[i];
            // Copies are named testfile1 to testfile3 by position, and an existing file is reused
            // without comparing its content to the asset.
            File targetFile = new File(manager.getContext().getExternalFilesDir(null), "testfile" + (i + 1));
            if (!targetFile.exists()) {
                InputStream input = openAsset(assetName);
                FileUtil.writeStreamToFile(input, targetFile);
            }
            testFiles[i] = targetFile;
        }
    }

    /**
     * Returns null after printing the stack trace if the asset cannot be opened.
     */
    private InputStream openAsset(String assetName) {
        InputStream inputStream = null;
        try {
            inputStream = manager.getContext().getAssets().open(assetName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inputStream;
    }

    private HttpTask uploadFile(String url, File file, HttpTask.TaskFinishListener finishListener) {
        ArrayList<HttpClient.FilePart> fileParts = new ArrayList<>();
        // Only the audio endpoint gets audio/amr; every other URL uploads as generic binary.
        String mimeType = url.equals("/upload/onceaudio") ? "audio/amr" : "application/octet-stream";
        fileParts.add(new HttpClient.FilePart(file, "data", mimeType));
        JSONObject form = new JSONObject();
        try {
            form.put("busstype", "pic_tmp_pub");
            // The upload name is the app id, an underscore and the local file name, for example
            // <id>_testfile1.
            form.put("filename", AppInfo.getInstance().getId() + "_" + file.getName());
        } catch (JSONException e) {
        }
        HttpTask task = new UploadRequest(url, null, fileParts, form, finishListener);
        task.execute();
        return task;
    }

    @Override
    public void runStep() {
        final StringBuilder line = new StringBuilder();
        final File file = testFiles[index];
        line.append(file.getName()).append("    fileSize: "+ (file.length()));
        final long startTime = System.currentTimeMillis();
        // 最后一个测试文件是音频，走音频上传接口
        uploadFile(index < TEST_ASSET_NAMES.length - 1 ? "/upload/file" : "/upload/onceaudio", file, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // Elapsed time runs from just before the request to the finish callback, so it
                    // includes request setup and callback delivery.
                    line.append("    time: "+(System.currentTimeMillis() - startTime)+"ms");
                } else {
                    line.append("    error: "+task.response.getErrorMessage());
                }
                manager.logLine(line.toString());
                // Index advances only in the callback, so the next upload starts after this one
                // finishes, whether it succeeded or failed.
                index++;
                scheduleNext();
            }
        });
    }

    @Override
    public boolean hasNext() {
        return index < TEST_ASSET_NAMES.length;
    }

    @Override
    public String end() {
        super.end();
        return "\nEnd Upload Test \n";
    }

    @Override
    public String start() {
        super.start();
        // Test files are prepared on each start, after the superclass start runs.
        prepareTestFiles();
        return "Start Upload Test \n";
    }

    
}
