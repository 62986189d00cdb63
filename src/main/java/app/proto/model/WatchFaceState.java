package app.proto.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.solrerio.common.util.StyleElementFactory;

import java.io.IOException;

/**
 * The payload message of TypedValue2 (field 2). No field of it is read by name: every field is
 * kept as it came, so a payload is written out again byte for byte.
 */
public final class WatchFaceState extends ExtendableMessageNano<WatchFaceState>
{
    /**
     * Starts with no stored fields and cachedSize -1, which marks the serialised size as not yet
     * computed.
     */
    public WatchFaceState() {
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano reader) throws IOException {

        while (true) {
            final int tag = reader.readTag();
            // Tag 0 is the end of the message; a field that cannot be kept ends parsing too.
            if (tag == 0 || !storeUnknownField(reader, tag)) {
                return this;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof WatchFaceState)) {
            return false;
        }
        final WatchFaceState other = (WatchFaceState) o;
        // A null field store and an empty one count as equal, so a new message equals one parsed
        // from an empty payload.
        if (unknownFieldData == null || unknownFieldData.isEmpty()) {
            return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
        }
        return unknownFieldData.equals(other.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        final int hash = StyleElementFactory.classHash(getClass(), 527, 31);
        // Null and empty both add 0 here, matching equals.
        return (31 * hash) + ((unknownFieldData == null || unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
    }
}
