/*
 * Encodes an EventMessage into a big-endian binary frame, and separately converts it to and from a
 * JSON envelope string. The constructor encodes at once: encode sizes the buffer exactly, then the
 * write helpers append through the shared position cursor, and each copy stops at the end of the
 * buffer. The frame holds a two-byte version, a two-byte length plus the id in modified UTF-8, a
 * four-byte length, then the message JSON in standard UTF-8. getBytes returns null when encoding
 * threw.
 */
package analytics.report;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

class BinaryPacket {

  private int version;

  private EventMessage message;

  private int position;

  private byte[] buffer;

  /**
   * Scratch array that lets writeByte route single bytes through writeRange; only index 0 is used.
   */
  private final byte[] header = new byte[8];

  BinaryPacket(int version, @NonNull EventMessage message) {
    this.message = message;
    this.version = version;
    this.position = 0;

    buffer = new byte[0];
    encode();
  }

  private void encode() {
    try {
      String id = message.getId();
      String json = message.toJson();
      int idLength = utf8Length(id);
      byte[] jsonData = json.getBytes("utf-8");
      // The 2 bytes are for the version, and the 6 hold the id's length prefix and the JSON length
      // int; id "ab" with 10 JSON bytes gives 2 + 6 + 2 + 10 = 20.
      buffer = new byte[2 + 6 + idLength + jsonData.length];

      writeShort(version);
      writeBody(idLength, id);
      writeInt(jsonData.length);
      writeBytes(jsonData);
    } catch (Exception e) {
      // A null id or null JSON string also lands here, because utf8Length or getBytes dereferences
      // it; getBytes then returns null.
      e.printStackTrace();
      buffer = null;
    }
  }

  static String serialize(int version, EventMessage eventMessage) {
    if (eventMessage == null) {
      return null;
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("id", eventMessage.getId());
      jsonObject.put("content", eventMessage.toJson());
      jsonObject.put("version", version);
      return jsonObject.toString();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return null;
  }

  /**
   * optString yields an empty string when "content" is missing, which EventMessage.parse turns
   * into null.
   */
  static EventMessage parse(String cipher) {
    try {
      JSONObject jsonObject = new JSONObject(cipher);
      String json = jsonObject.optString("content");
      return EventMessage.parse(json);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return null;
  }

  /**
   * Counts modified UTF-8 bytes to match writeBody: NUL and U+0080 to U+07FF take 2, anything
   * above U+07FF takes 3, so "a" followed by U+00E9 gives 3, and each surrogate half counts 3 on
   * its own.
   */
  private int utf8Length(@NonNull String sequence) {
    if (sequence.isEmpty()) {
      return 0;
    }

    int count = sequence.length();
    int utfLen = 0;
    for (int i = 0; i < count; ++i) {
      char c = sequence.charAt(i);
      if (c >= 0x1 && c <= 0x7F) {
        utfLen++;
      } else if (c > 0x7FF) {
        utfLen += 3;
      } else {
        utfLen += 2;
      }
    }
    return utfLen;
  }

  private void writeByte(int b) {
    header[0] = (byte) (b & 0xFF);
    writeRange(header, 0, 1);
  }

  private void writeBytes(@NonNull byte[] data) {
    int count = data.length;
    writeRange(data, 0, count);
  }

  /**
   * Copies until the buffer is full and drops the rest without error.
   */
  private void writeRange(@NonNull byte[] bytes, int offset, int count) {
    int i = 0;
    for (i = offset; i < offset + count; ++i) {
      if (position >= buffer.length) {
        break;
      }
      buffer[position++] = bytes[i];
    }
  }

  private void writeInt(int val) {
    writeByte((val >>> 24) & 0xFF);
    writeByte((val >>> 16) & 0xFF);
    writeByte((val >>> 8) & 0xFF);
    writeByte((val >>> 0) & 0xFF);
  }

  /**
   * Only the low 16 bits are kept; version 258 becomes 0x01 0x02.
   */
  private void writeShort(int val) {
    writeByte((val >>> 8) & 0xFF);
    writeByte((val >>> 0) & 0xFF);
  }

  // Writes the string as a two-byte length prefix followed by modified UTF-8 bytes.
  private void writeBody(int utfLen, @NonNull String sequence) {
    int count = sequence.length();
    byte[] bytearr = new byte[2 + utfLen];
    int pos = 0;
    int c = 0;

    bytearr[pos++] = (byte) ((utfLen >>> 8) & 0xFF);
    bytearr[pos++] = (byte) ((utfLen >>> 0) & 0xFF);

    int i = 0;
    // Plain-ASCII prefix copied one byte per char; the next loop resumes at the first char that
    // needs more.
    for (i = 0; i < count; i++) {
      c = sequence.charAt(i);
      if (c >= 0x1 && c <= 0x7F) {
        bytearr[pos++] = (byte) c;
      } else {
        break;
      }
    }

    for (; i < count; i++) {
      c = sequence.charAt(i);
      if (c >= 0x1 && c <= 0x7F) {
        bytearr[pos++] = (byte) c;

      } else if (c > 0x7FF) {
        bytearr[pos++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
        bytearr[pos++] = (byte) (0x80 | ((c >> 6) & 0x3F));
        bytearr[pos++] = (byte) (0x80 | ((c >> 0) & 0x3F));
      } else {
        bytearr[pos++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
        bytearr[pos++] = (byte) (0x80 | ((c >> 0) & 0x3F));
      }
    }

    writeBytes(bytearr);
  }

  @Nullable
  public byte[] getBytes() {
    return buffer;
  }
}
