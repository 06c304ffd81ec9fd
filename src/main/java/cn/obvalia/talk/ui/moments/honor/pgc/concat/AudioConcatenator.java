/*
 * Builds one audio file by copying segment files byte for byte onto a timeline and filling the
 * gaps with zero bytes. write() walks the segments in list order with a millisecond cursor. It
 * pads up to each startMs, appends the segment, moves the cursor to the endMs computed from the
 * bytes copied, and finally pads to totalMs.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.concat;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AudioConcatenator {

  public static class Segment {
    public String path;
    public long startMs;
    public long endMs;
  }

  public static class Job {
    public String outputPath;
    public long totalMs;
    public int bitRate;
    public int sampleRate;

    public ArrayList<Segment> segments;
  }

  private Job job;
  private FileOutputStream output;
  private byte[] silence;

  // Always append at the end of output stream
  private void appendSegment(Segment segment, Job opts) throws IOException {
    FileInputStream input = null;
    try
    {
      input = new FileInputStream(segment.path);

      byte[] buffer = new byte[2048];
      int bytesRead = 0;
      int count = 0;
      while ((bytesRead = input.read(buffer)) != -1) {
        output.write(buffer, 0, bytesRead);
        count += bytesRead;
      }

      // bytes written divided by bytes per millisecond
      segment.endMs = count * 8000L / ((long) opts.sampleRate * opts.bitRate) + segment.startMs;
    }
    finally
    {
      if (input != null) {
        input.close();
      }
    }
  }

  // Writes silence in 10 ms blocks, rounding up
  private void writeSilence(long durationMs) throws IOException {
    int chunkDuration = 10;
    // 25 ms becomes 3 blocks; 0 ms writes nothing.
    long chunk = durationMs / chunkDuration;
    if (durationMs % chunkDuration != 0L) {
      chunk++;
    }
    for (int i = 0; i < chunk; i++) {
      output.write(this.silence);
    }

  }

  /**
   * At sampleRate 16000 and bitRate 16 the block is 16000/100×16/8 = 320 bytes.
   */
  private void open() throws FileNotFoundException {
    this.output = new FileOutputStream(this.job.outputPath);

    // one 10 ms block of silence
    this.silence = new byte[this.job.sampleRate / 100 * this.job.bitRate / 8];
  }

  public boolean write(Job job) {
    this.job = job;
    try {
      open();
      long cursor = 0L;
      for (int i = 0; i < job.segments.size(); ) {
        Segment segment = (Segment)job.segments.get(i);
        // A segment starting at or before the cursor, even an overlapping one, is appended at
        // once; otherwise the gap is padded and the same segment is checked again.
        if (segment.startMs > cursor) {
          writeSilence(segment.startMs - cursor);
          cursor = segment.startMs;
        }else {
          appendSegment(segment, job);
          cursor = segment.endMs;
          i++;
        }
      }
      writeSilence(job.totalMs - cursor);
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      try {
        if (this.output != null) {
          this.output.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return true;
  }
}
