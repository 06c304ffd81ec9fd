/*
 * Signs request parameters with SHA256withRSA. It puts the given parameters into a new
 * SerializableParams, joins its map in sorted key order as key=value pairs separated by '&', and
 * signs the UTF-8 bytes of that text. The private key arrives as Base64 text of a PKCS#8 key, and
 * the signature is returned Base64-encoded. The single enum constant serves as the shared
 * instance.
 */
package selnevik.request;

import android.text.TextUtils;

import selnevik.request.base64.Base642;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public enum RequestSigner {
    INIT;

    public String sign(SerializableParams params, String str2) {
        SerializableParams params2 = new SerializableParams();
        params2.putAll(params);
        // The app config must be initialised before signing
        AppConfig appConfig = AppConfig.instance;
        // Signing requires AppConfig.instance to be set; otherwise it stops with a
        // NullPointerException before any key work.
        if (appConfig == null) {
            throw new NullPointerException();
        }
        params2.putAll(null);
        String toSignContent = null;
        Map<String, String> map = params2.params;
        if (map == null) {
            toSignContent = null;
        } else {
            StringBuilder builder = new StringBuilder();
            ArrayList arrayList = new ArrayList(map.keySet());
            // Sorting keys in natural String order makes the signed text independent of the map's
            // iteration order.
            Collections.sort(arrayList);
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                String valueOf = String.valueOf(map.get(str));
                // Entries whose value text is empty are left out; a null value becomes the text
                // "null" through String.valueOf and is kept.
                if (valueOf.length() > 0) {
                    builder.append(i == 0 ? "" : "&").append(str).append("=").append(valueOf);
                }
            }
            toSignContent = builder.toString();
        }
        String RSAContent = toSignContent;
        Logger2.info("SelneVik", RSAContent);
        String signRSA = "";
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str2.getBytes());
            String type = "RSA";
            PrivateKey privateKey = null;
            if (!TextUtils.isEmpty(type)) {
                KeyFactory instance = KeyFactory.getInstance(type);
                // The key text is read into a string, then Base64-decoded to the DER bytes that
                // PKCS8EncodedKeySpec expects.
                Reader inputStreamReader = new InputStreamReader(byteArrayInputStream);
                StringWriter stringWriter = new StringWriter();
                char[] charArray = new char[4096];
                while (true) {
                    int read = inputStreamReader.read(charArray);
                    if (read < 0) {
                        break;
                    }
                    stringWriter.write(charArray, 0, read);
                }
                privateKey = instance.generatePrivate(new PKCS8EncodedKeySpec(Base642.decode(stringWriter.toString())));
            }
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initSign(privateKey);
            signature.update(RSAContent.getBytes(StandardCharsets.UTF_8));
            signRSA = Base642.encode(signature.sign());
        } catch (Exception e2) {
            new Exception("RSAContent = " + RSAContent, e2).printStackTrace();
        }
        Logger2.info("SelneVik", signRSA);
        return signRSA;
    }
}
