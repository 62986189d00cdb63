/*
 * Protobuf nano message with an int enum type (field 1, default 1) and an optional WatchFaceState
 * payload (field 2). mergeFrom accepts only type values 1 to 15. Out-of-range values are rewound
 * and stored as unknown fields, so they survive a round trip. writeTo always writes the type, and
 * computeSerializedSize counts the same bytes. emptyArray offers a shared zero-length array.
 */
package app.proto.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.solrerio.common.util.StyleElementFactory;

import java.io.IOException;
import java.util.Objects;

public final class TypedValue2 extends ExtendableMessageNano<TypedValue2>
{

    // field 1: enum type (1..15), field 2: payload message
    public int type;
    public WatchFaceState payload;

    public TypedValue2() {
        // Type 1 is the default, so a parsed message without field 1 reads as type 1.
        this.type = 1;
        this.payload = null;
        unknownFieldData = null;
        cachedSize = -1;

    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano reader) throws IOException {

        while (true) {
            // Tags are (field << 3) | wire type: 8 is field 1 as a varint, and 18 is field 2,
            // length-delimited.
            final int tag = reader.readTag();

            if (tag == 0) {
                break;
            }
            if (tag == 8) {
                // This is the position just after the tag, so a rejected value can be re-read as
                // an unknown field.
                final int rewindPosition = reader.getPosition();
                try {
                    final int value = reader.readInt32();
                    // Only 1..15 is accepted. For example, 0 or 16 leaves type unchanged and the
                    // raw varint is kept in unknownFieldData, so it is written out again.
                    if (value > 0 && value <= 15) {
                        this.type = value;
                        continue;
                    }
                    throw new IllegalArgumentException(new StringBuilder(36).append(value).append(" is not a valid enum Type").toString());
                }
                catch (IllegalArgumentException e) {

                    // out-of-range value: rewind and keep the field as unknown
                    reader.rewindToPosition(rewindPosition);
                    // storeUnknownField re-reads the varint from the rewound position and keeps it
                    // with tag 8.
                    this.storeUnknownField(reader, tag);
                    continue;
                }
            }
            if (tag == 18) {

                if (this.payload == null) {
                    // A repeated field 2 merges into the existing payload rather than replacing
                    // it.
                    this.payload = new WatchFaceState();
                }
                reader.readMessage(this.payload);
                continue;
            }
            // A false result marks an end-group tag, which ends parsing of this message.
            if (!super.storeUnknownField(reader, tag)) {
                break;
            }
        }
        return this;
    }


    public static volatile TypedValue2[] emptyCache;
    public static TypedValue2[] emptyArray() {

        // The volatile field is re-read under the lock, so only one empty array is ever published.
        if (emptyCache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (emptyCache == null) {
                    emptyCache = new TypedValue2[0];
                }
            }
        }
        return emptyCache;
    }

    @Override
    public final int computeSerializedSize() {
        int size = super.computeSerializedSize();

        // The type is always counted, even at its default of 1, because writeTo always writes it.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);

        if (this.payload != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.payload);
        }

        return size;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano writer) throws IOException {

        int tag = 1;
        int value = this.type;

        // 1 << 3 gives tag 8, field 1 with wire type 0.
        writer.writeRawVarint32(tag << 3);

        if (value >= 0) {
            // For type 3, the bytes are 0x08 then 0x03.
            writer.writeRawVarint32(value);
        }
        else {
            // Negative values are sign-extended to a 64-bit varint, which takes ten bytes; this
            // matches computeInt32Size.
            writer.writeRawVarint64((long)value);
        }

        if (this.payload != null) {
            writer.writeMessage(2, this.payload);
        }

        super.writeTo(writer);
    }

    @Override
    public final boolean equals(Object o) {
        boolean eq = o == this;

        if (!eq) {
            eq = o instanceof TypedValue2;

            if (eq) {

                final TypedValue2 other = (TypedValue2)o;
                eq = this.type == other.type;

                if (eq) {
                    if (this.payload == null) {
                        eq = other.payload == null;
                    }
                    else {
                        // Payload equality is delegated to WatchFaceState.equals.
                        eq = this.payload.equals(other.payload);
                    }

                    if (eq) {
                        // Null and empty unknownFieldData are treated as the same.
                        if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                            eq = other.unknownFieldData == null || other.unknownFieldData.isEmpty();
                        }
                        else {
                            eq = this.unknownFieldData.equals(other.unknownFieldData);
                        }
                    }
                }
            }
        }

        return eq;
    }

    @Override
    public final int hashCode() {

        int hash = 527;
        hash = StyleElementFactory.classHash(getClass(), hash, 31);
        // The type is added directly, without a 31 multiplier; only the later terms use one.
        hash = hash + (this.type);

        hash = (31 * hash) + (Objects.hashCode(this.payload));

        hash = (31 * hash) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());

        return hash;
    }


}
