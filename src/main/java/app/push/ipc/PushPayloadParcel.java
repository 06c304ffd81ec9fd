/*
 * Wraps a protobuf PushPayload so it can cross Binder as a Parcelable; it writes the serialized
 * bytes after an explicit length and parses them back on the other side.
 */
package app.push.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.InvalidProtocolBufferException;

import proto.push.PushPayload;

public class PushPayloadParcel implements Parcelable {
    PushPayload payload;

    public PushPayloadParcel(PushPayload pl) {
        this.payload = pl;
    }

    public PushPayload getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Requires a non-null payload, so a wrapper produced by failed parsing cannot be written
        // again.
        byte[] b = payload.toByteArray();
        out.writeInt(b.length);
        out.writeByteArray(b);
    }

    public static final Parcelable.Creator<PushPayloadParcel> CREATOR =
            new Parcelable.Creator<PushPayloadParcel>() {
                @Override
                public PushPayloadParcel createFromParcel(Parcel in) {
                    // The explicit count read here sizes the array that readByteArray then fills.
                    int l = in.readInt();
                    byte[] b = new byte[l];
                    in.readByteArray(b);
                    try {
                        return new PushPayloadParcel(PushPayload.parseFrom(b));
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                        // Malformed bytes yield a wrapper with a null payload rather than an
                        // exception, so callers of getPayload must handle null.
                        return new PushPayloadParcel(null);
                    }
                }

                @Override
                public PushPayloadParcel[] newArray(int size) {
                    return new PushPayloadParcel[size];
                }
            };
}
