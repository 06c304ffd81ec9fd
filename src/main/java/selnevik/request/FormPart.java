/*
 * One file-upload part holding a field name and a file; the content type stays
 * application/octet-stream unless non-null.
 */
package selnevik.request;

import java.io.File;

public class FormPart {
    public String name;
    public String contentType = "application/octet-stream";
    public File file;

    public FormPart(File file, String fieldName, String contentType) {
        name = fieldName;
        this.file = file;
        if (contentType != null) {
            this.contentType = contentType;
        }
    }
}
