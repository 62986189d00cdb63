/*
 * Protobuf nano message with a string name (field 1) and an optional TypedValue2 (field 2).
 * mergeFrom parses tags until input ends, writeTo emits them, and computeSerializedSize counts the
 * same bytes. Fields it does not know go to unknownFieldData and are written back after the known
 * ones. emptyArray supplies a shared zero-length array, used by EntryList as its default.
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

public final class Entry extends ExtendableMessageNano<Entry>
{
    // field 1: name (string), field 2: value (message)

    public String name;
    public TypedValue2 value;

    public Entry() {
        this.name = "";
        this.value = null;
        unknownFieldData = null;
        cachedSize = -1;
    }

    /**
     * Lazily created shared empty array; volatile so the double-checked locking in emptyArray sees
     * a fully published value.
     */
    public static volatile Entry[] emptyCache;


    public static Entry[] emptyArray() {

        Entry[] emptyDpi;
        // A local copy is read, so the volatile field is read once on the fast path and once more
        // under the lock.
        if ((emptyDpi = Entry.emptyCache) == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if ((emptyDpi = Entry.emptyCache) == null) {
                    emptyDpi = (Entry.emptyCache = new Entry[0]);
                }
            }
        }
        return emptyDpi;
    }

    @Override
    public final int computeSerializedSize() {

        int size = super.computeSerializedSize();
        // The name is always counted, even when empty, matching writeTo, which always writes it.
        size += CodedOutputByteBufferNano.computeStringSize(1, this.name);

        if (this.value != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.value);
        }

        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano reader) throws IOException {

        // Tag 10 is field 1 with wire type 2, (1 << 3) | 2; tag 18 is field 2 with wire type 2, (2
        // << 3) | 2.
        final int stringField = 10;
        final int messageField = 18;

        while (true) {

            final int tag = reader.readTag();
            switch (tag) {

                // A zero tag means the input is exhausted.
                case 0: {
                    return this;
                }
                case stringField: {
                    // A repeated name field overwrites the earlier one, so the last occurrence
                    // wins.
                    this.name = reader.readString();
                    break;
                }
                case messageField: {
                    // A repeated field 2 merges into the existing value instead of replacing it.
                    if (this.value == null) {
                        this.value = new TypedValue2();
                    }
                    reader.readMessage(this.value);
                    break;
                }
                default: {
                    // A false result marks an end-group tag, which ends this message.
                    if (!storeUnknownField(reader, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano writer) throws IOException {

        final int stringField = 1;
        final int messageField = 2;

        writer.writeString(stringField, this.name);
        if (this.value != null) {
            writer.writeMessage(messageField, this.value);
        }

        // Unknown fields are emitted after the known ones.
        super.writeTo(writer);
    }

    @Override
    public final boolean equals(Object o) {
        boolean eq = o == this;

        if (!eq) {
            eq = o instanceof Entry;

            if (eq) {
                final Entry other = (Entry) o;
                eq = Objects.equals(this.name, other.name);

                if (eq) {
                    eq = Objects.equals(this.value, other.value);

                    if (eq) {
                        // Null and empty unknownFieldData compare as equal.
                        eq = this.unknownFieldData == null || this.unknownFieldData.isEmpty() ?
                                (other.unknownFieldData == null || other.unknownFieldData.isEmpty()) :
                                this.unknownFieldData.equals(other.unknownFieldData);
                    }
                }
            }
        }

        return eq;
    }

    @Override
    public final int hashCode() {

        // The name hash is added without a multiplier; later terms use the usual 31 factor.
        int hash = StyleElementFactory.classHash(getClass(), 527, 31);
        hash = hash + (Objects.hashCode(this.name));
        hash = (31 * hash) + (Objects.hashCode(this.value));
        hash = (31 * hash) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
        return hash;
    }
}
