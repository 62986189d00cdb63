// Stand-in for com.google.android.gms:play-services-wearable (not served): DataMap, a map of typed values
// sent between Wear nodes. toByteArray()/fromByteArray() really serialise the map (in a format of this
// stand-in, not the real protobuf one).
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores only string, boolean and int values; the library's DataMap also takes longs, doubles,
 * byte arrays, assets, nested maps and lists, which have no put method here.
 */
public class DataMap {
    private static final byte NULL = 0;
    private static final byte STRING = 1;
    private static final byte BOOLEAN = 2;
    private static final byte INT = 3;

    private final HashMap<String, Object> map = new HashMap<>();

    public DataMap() {
    }

    public void putString(String key, String value) {
        map.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    /** Null when the key is absent or holds another type. */
    public String getString(String key) {
        // Ints and booleans can be stored but not read back, because getString is the only getter;
        // the library's DataMap also has getInt, getBoolean and a getString that takes a default.
        Object value = map.get(key);
        return value instanceof String ? (String) value : null;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(map.size());
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                writeString(out, entry.getKey());
                Object value = entry.getValue();
                if (value == null) {
                    out.writeByte(NULL);
                } else if (value instanceof String) {
                    out.writeByte(STRING);
                    writeString(out, (String) value);
                } else if (value instanceof Boolean) {
                    out.writeByte(BOOLEAN);
                    out.writeBoolean((Boolean) value);
                } else {
                    out.writeByte(INT);
                    out.writeInt((Integer) value);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a map written by toByteArray(); other bytes are refused with IllegalArgumentException. */
    public static DataMap fromByteArray(byte[] bytes) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
            DataMap dataMap = new DataMap();
            int size = in.readInt();
            if (size < 0) {
                throw new IOException("negative size");
            }
            for (int i = 0; i < size; i++) {
                String key = readString(in);
                byte type = in.readByte();
                switch (type) {
                    case NULL:
                        dataMap.map.put(key, null);
                        break;
                    case STRING:
                        dataMap.map.put(key, readString(in));
                        break;
                    case BOOLEAN:
                        dataMap.map.put(key, in.readBoolean());
                        break;
                    case INT:
                        dataMap.map.put(key, in.readInt());
                        break;
                    default:
                        throw new IOException("unknown type " + type);
                }
            }
            if (in.available() != 0) {
                throw new IOException("trailing bytes");
            }
            return dataMap;
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Unable to convert data", e);
        }
    }

    private static void writeString(DataOutputStream out, String value) throws IOException {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        out.writeInt(utf8.length);
        out.write(utf8);
    }

    private static String readString(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > in.available()) {
            throw new IOException("bad string length " + length);
        }
        byte[] utf8 = new byte[length];
        in.readFully(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
