package proto.push;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

/**
 * A payload of the push channel: a protobuf message, kept field by field as it came (its fields
 * are read by the receiving side, not here), so it passes the process boundary unchanged.
 */
public final class PushPayload {

    private final UnknownFieldSet fields;

    private PushPayload(UnknownFieldSet fields) {
        this.fields = fields;
    }

    /**
     * Throws when the bytes are not a well-formed protobuf message.
     */
    public static PushPayload parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return new PushPayload(UnknownFieldSet.parseFrom(data));
    }

    public byte[] toByteArray() {
        return fields.toByteArray();
    }
}
