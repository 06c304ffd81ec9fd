/*
 * Builds multipart/form-data sections from a connection, a callback and a list of file parts. The
 * constructor makes one FormPart per map entry, in map order, with the key as field name.
 * writeJsonField writes one text section named jsonstr, and writeFileParts writes one section per
 * file with its bytes. Both write header text through writeBytes and rethrow IOException as
 * RuntimeException.
 */
package selnevik.request;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultipartRequest {
    public HttpURLConnection connection;
    public String name;
    public ResultCallback callback;

    public List<FormPart> parts = new LinkedList<FormPart>();
    public long totalSize;

    public MultipartRequest(HttpURLConnection connection, LinkedHashMap<String, File> params, String name, ResultCallback callback) {
        this.connection = connection;
        this.name = name;
        this.callback = callback;

        for (Map.Entry<String, File> entry: params.entrySet()) {
            FormPart part = new FormPart(entry.getValue(), entry.getKey(), null);
            // Adds only the field name's length; for example, the key "avatar" adds 6.
            totalSize += entry.getKey().length();
            parts.add(part);
        }
    }

    public final void writeJsonField(String json, DataOutputStream writer) {
        StringBuilder localStringBuilder = new StringBuilder();
        // Every section starts with the same fixed boundary line and CRLF, and a blank line
        // separates its headers from its body.
        localStringBuilder.append("------------------314159265358979323846").append("\r\n");
        localStringBuilder.append("Content-Disposition: form-data; name=\"jsonstr\"").append("\r\n");
        localStringBuilder.append("\r\n");
        localStringBuilder.append(json + "\r\n");

        try {
            writer.writeBytes(localStringBuilder.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parts go out in list order; a failed read or write throws at once, so later parts are not
     * written.
     */
    public final void writeFileParts(List<FormPart> parts, DataOutputStream writer, ResultCallback callback) {
        for (FormPart part: parts) {
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("------------------314159265358979323846").append("\r\n");
            localStringBuilder.append("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\"noname\"").append("\r\n");
            localStringBuilder.append("Content-Type: " + part.contentType + "\r\n");
            localStringBuilder.append("\r\n");
            try {
                writer.writeBytes(localStringBuilder.toString());
                FileInputStream reader = new FileInputStream(part.file);

                // Copies in chunks of up to 1024 bytes and writes only the count read, so a short
                // final read adds no stale bytes.
                byte[] bytes = new byte[1024];
                while (true) {
                    int count = reader.read(bytes);
                    if (count == -1) {
                        break;
                    }
                    writer.write(bytes, 0, count);
                }

                reader.close();
                writer.writeBytes("\r\n");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
