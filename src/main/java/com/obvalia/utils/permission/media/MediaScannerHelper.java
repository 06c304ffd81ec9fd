/*
 * Asks the system media scanner to index one file. The constructor opens the connection. Once
 * connected, the scanner scans the file's absolute path with a null MIME type, so the type is
 * taken from the file extension. The connection is closed when the scan completes.
 */
package com.obvalia.utils.permission.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScannerHelper implements MediaScannerConnection.MediaScannerConnectionClient {

  private final MediaScannerConnection connection;
  private final File file;

  public MediaScannerHelper(Context context, File file) {
    this.file = file;
    this.connection = new MediaScannerConnection(context, this);
    this.connection.connect();
  }

  @Override
  public void onMediaScannerConnected() {
    this.connection.scanFile(this.file.getAbsolutePath(), null);
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    this.connection.disconnect();
  }
}
