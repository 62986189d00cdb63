/*
 * Protobuf nano message holding a repeated Entry field (field 1, tag 10). Entries start as Entry's
 * shared empty array. mergeFrom appends parsed entries, and writeTo emits them in array order.
 * null slots in the array are skipped both in sizing and writing, so they are not kept through a
 * write and read. Unknown fields are kept in unknownFieldData and written after the entries.
 */
package app.proto.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.solrerio.common.util.StyleElementFactory;

import java.io.IOException;

public final class EntryList extends ExtendableMessageNano<EntryList>
{
    public Entry[] entries;

    public EntryList() {
        this.entries = Entry.emptyArray();
        unknownFieldData = null;
        cachedSize = -1;
    }

    @Override
    public final int computeSerializedSize() {

        int size = super.computeSerializedSize();
        int i = 0;

        // Only non-null elements are counted, matching writeTo.
        if (this.entries != null && this.entries.length > 0) {

            while (i < this.entries.length) {
                final Entry fieldGroup = this.entries[i];
                if (fieldGroup != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, fieldGroup);
                }
                ++i;
            }
        }
        return size;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano reader) throws IOException
    {

        final int repeatedGroupField = 10;

        while (true) {

            final int groupTag = reader.readTag();
            // A zero tag means end of input.
            if (groupTag == 0) {
                return this;
            }

            if (groupTag != 10) {

                // A false result (an end-group tag) leaves the loop and returns this.
                if (!storeUnknownField(reader, groupTag)) {
                    break;
                }
            }
            else {
                // grow the array and read all consecutive entries carrying this tag
                final int groupLength = WireFormatNano.getRepeatedFieldArrayLength(reader, repeatedGroupField);

                // New entries are appended. For example, 2 existing entries and a run of 3 tags
                // give an array of 5, with the old ones copied into indexes 0 and 1.
                int oldTopLevelFieldSize = (this.entries == null) ? 0 : this.entries.length;
                final Entry[] replacementGroup = new Entry[oldTopLevelFieldSize + groupLength];

                if (oldTopLevelFieldSize != 0) {
                    System.arraycopy(this.entries, 0, replacementGroup, 0, oldTopLevelFieldSize);
                }

                // Every entry except the last is followed by readTag, which consumes the next tag
                // of the run. In the example, indexes 2 and 3 are read this way.
                while (oldTopLevelFieldSize < replacementGroup.length - 1) {
                    replacementGroup[oldTopLevelFieldSize] = new Entry();

                    reader.readMessage(replacementGroup[oldTopLevelFieldSize]);
                    reader.readTag();
                    ++oldTopLevelFieldSize;
                }

                // The last entry of the run is read without consuming a following tag, so the
                // outer loop's readTag sees the next field. In the example, this is index 4.
                replacementGroup[oldTopLevelFieldSize] = new Entry();
                reader.readMessage(replacementGroup[oldTopLevelFieldSize]);
                this.entries = replacementGroup;
            }
        }
        return this;
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano writer) throws IOException
    {
        final int repeatedGroupField = 1;

        int i = 0;
        if (this.entries != null && this.entries.length > 0) {

            while (i < this.entries.length) {
                final Entry fieldGroup = this.entries[i];
                if (fieldGroup != null) {
                    // Each element is written as its own length-delimited field 1.
                    writer.writeMessage(repeatedGroupField, fieldGroup);
                }
                ++i;
            }
        }

        super.writeTo(writer);
    }

    @Override
    public final boolean equals(Object o)
    {
        boolean eq = (o == this);
        if (!eq)
        {
            if (!(o instanceof EntryList))
            {
                eq = false;
            }
            else
            {
                final EntryList other = (EntryList)o;
                // Compares element by element; a null array and an empty one count as equal.
                eq = InternalNano.equals(entries, other.entries);
                if (eq)
                {
                    if (unknownFieldData == null || unknownFieldData.isEmpty())
                    {
                        eq = other.unknownFieldData == null || other.unknownFieldData.isEmpty();
                    }
                    else
                    {
                        eq = unknownFieldData.equals(other.unknownFieldData);
                    }
                }
            }
        }
        return eq;
    }

    @Override
    public final int hashCode()
    {
        int hash = 527;

        // The class-based hash of 527 becomes the starting value; the entries' hash is then added
        // without a multiplier.
        hash = StyleElementFactory.classHash(getClass(), hash, 31);
        hash = hash + (InternalNano.hashCode(entries));

        hash = (31 * hash) + ((unknownFieldData == null || unknownFieldData.isEmpty()) ? 0 : unknownFieldData.hashCode());
        return hash;
    }
}
