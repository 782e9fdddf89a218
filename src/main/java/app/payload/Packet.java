/*
 * Builds a binary packet by laying out twelve byte segments in a fixed order and concatenating
 * them. The segments are a tag byte 1, the first two header characters, the id as eight
 * little-endian bytes, and two random bytes. Next come the payload's type, length and data, the
 * code as two little-endian bytes, two more random bytes, a zero flag byte, an empty segment and
 * four random bytes. The payload source is prepared inside build, so its fields reflect that call.
 */
package app.payload;

import util.AdLog;

import net.RawMessage;

import app.crypto.ImageBytesUtils;

import java.security.SecureRandom;
import java.util.Arrays;

public final class Packet extends RawMessage {
    public Packet(byte[] data) {
        super(data);
    }

    public static Packet build(String header, long id, PayloadSource source, short code, AdLog logger) 
            throws Exception {
        SecureRandom random = ImageBytesUtils.random;
        byte tag = (byte) 1;
        // The header needs at least two characters, or charAt throws; each char keeps only its low
        // 8 bits.
        byte type = (byte) header.charAt(0);
        byte length = (byte) header.charAt(1);
        byte[] customData = new byte[2];
        customData[0] = type;
        customData[1] = length;
        // The id is written least significant byte first: id 0x0102 gives bytes 02 01 00 00 00 00
        // 00 00.
        byte id0 = (byte) (id & 0xff);
        byte id1 = (byte) ((id >> 8) & 0xff);
        byte id2 = (byte) ((id >> 16) & 0xff);
        byte id3 = (byte) ((id >> 24) & 0xff);
        byte id4 = (byte) ((id >> 32) & 0xff);
        byte id5 = (byte) ((id >> 40) & 0xff);
        byte id6 = (byte) ((id >> 48) & 0xff);
        byte id7 = (byte) ((id >> 56) & 0xff);
        byte[] customDataBytes = new byte[8];
        customDataBytes[0] = id0;
        customDataBytes[1] = id1;
        customDataBytes[2] = id2;
        customDataBytes[3] = id3;
        customDataBytes[4] = id4;
        customDataBytes[5] = id5;
        customDataBytes[6] = id6;
        customDataBytes[7] = id7;
        byte[] data = ImageBytesUtils.generateRandomKey(2);
        source.prepare();
        byte typeByte = source.type;
        byte[] typeArr = new byte[1];
        typeArr[0] = typeByte;
        // The length byte is taken as prepare set it, not recomputed from the data array.
        byte lengthByte = source.length;
        byte[] lengthArr = new byte[1];
        lengthArr[0] = lengthByte;
        // The data is cloned so that later changes to the source's array do not alter the packet.
        byte[] payload = source.data.clone();
        // The code is also little-endian: 0x1234 becomes bytes 34 12.
        byte code0 = (byte) (code & 0xff);
        byte code1 = (byte) ((code >> 8) & 0xFF);
        byte[] codeBytes = new byte[2];
        codeBytes[0] = code0;
        codeBytes[1] = code1;
        byte[] extraData = ImageBytesUtils.generateRandomKey(2);
        logger.getClass();
        byte flag = (byte) 0;
        byte[] flagData = new byte[1];
        flagData[0] = flag;
        byte[] mainData = new byte[0];
        byte[] mainDataClone = mainData.clone();
        byte[] secretData = ImageBytesUtils.generateRandomKey(4);
        byte[][] parts = new byte[12][];
        parts[0] = new byte[1];
        parts[0][0] = tag;
        parts[1] = customData;
        parts[2] = customDataBytes;
        parts[3] = data;
        parts[4] = typeArr;
        parts[5] = lengthArr;
        parts[6] = payload;
        parts[7] = codeBytes;
        parts[8] = extraData;
        parts[9] = flagData;
        parts[10] = mainDataClone;
        parts[11] = secretData;

        // Concatenate all parts into a single buffer of the total size.
        int totalLength = 0;
        // For a 3-byte payload the total is 1+2+8+2+1+1+3+2+2+1+0+4 = 27 bytes.
        for (int i = 0; i < parts.length; i++) {
            totalLength += parts[i].length;
        }
        byte[] result = null;
        int offset = 0;
        int partsLength = parts.length;
        for (int partIndex = 0; partIndex < partsLength; partIndex = (byte) (partIndex + 1)) {
            byte[] partsByte = parts[partIndex];
            // The first segment seeds the result through copyOf, which pads it to the full length;
            // later segments are copied in at the running offset.
            if (result == null) {
                result = Arrays.copyOf(partsByte, totalLength);
                offset = partsByte.length;
            } else {
                System.arraycopy(partsByte, 0, result, offset, partsByte.length);
                offset += partsByte.length;
            }
        }
        return new Packet(result);
    }
}
