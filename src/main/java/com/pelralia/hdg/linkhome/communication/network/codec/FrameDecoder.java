package com.pelralia.hdg.linkhome.communication.network.codec;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数据流按长度解编码类.
 */
public class FrameDecoder {

    private final ByteOrder byteOrder;

    /** 数据帧的总长度 **/
    private long frameSize;
    /** 数据帧长度字段存储的真实数据体长度 **/
    private int bodyLength;
    /** 最大的数据帧长度 **/
    private final int maxFrameLength;
    /** 从0开始数，数据包中“数据长度”字段所在的开始字节的索引位置* */
    private final int lengthFieldOffset;
    /** 数据包中“数据长度”字段总的所占字节数量 **/
    private final int lengthFieldLength;
    /** “数据长度”字段记录的值加上此值才等于数据帧的真实长度**/
    private final int lengthAdjustment;
    /** 等于 lengthFieldOffset + lengthFieldLength **/
    private final int lengthFieldEnd;

    // 帧数据中实际的数据体(Data Field)之前字节总数(包括“数据长度”字段)
    private final int prefixLength;

    // 帧数据中实际的数据体(Data Part)之后字节总数(用于校验信息,如：CRC等)
    private final int suffixLength;

    private final int checkFieldOffset;

    private final int checkFieldLength;

    /**
     * Set only after a whole frame has been read. copyBytes and getFrame refuse to run until then.
     */
    private boolean decoded;

    private final ByteBuffer buffer;


    /**
     * Constructs a frame decoder.
     *
     * @param byteOrder   The endianness of the leading length field.
     * @param maxFrameLength The maximum length in bytes.
     * @param lengthFieldOffset   The offset of the length field in bytes.
     * @param lengthFieldLength   The length of the length field in bytes.
     * @param lengthAdjustment    A value to add to the length field value to bring
     *                            the sum to the complete frame length.
     */
    public FrameDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment) {

        // The prefix ends right after the length field, and there is no suffix.
        this(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, lengthFieldOffset + lengthFieldLength, 0, 0, 0);
    }


    /**
     * FrameDecoder构造器.
     *
     * @param byteOrder The endianness of the length field.
     * @param maxFrameLength The maximum length in bytes, must not be less than prefixLength + suffixLength.
     * @param lengthFieldOffset The length field offset in bytes.
     * @param lengthFieldLength The length field length in bytes: 1, 2, 3, 4 or 8.
     * @param lengthAdjustment A value to add to the length field value to bring the sum to equal the complete frame length.
     * @param prefixLength The length in bytes before of the data field.
     * @param suffixLength The length in bytes after the data, includes the verify field.
     * @param checkFieldOffset The offset of the verify field within the suffix.
     * @param checkFieldLength The lengthof the verify field.
     */
    public FrameDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int prefixLength, int suffixLength, int checkFieldOffset, int checkFieldLength) {

        if (byteOrder == null) {
            throw new NullPointerException("byteOrder");
        }

        if (maxFrameLength <= 0) {
            throw new IllegalArgumentException("maxFrameLength must be a positive integer: " + maxFrameLength);
        }

        if (lengthFieldOffset < 0) {
            throw new IllegalArgumentException("lengthFieldOffset must be a non-negative integer: " + lengthFieldOffset);
        }

        if (prefixLength < 0) {
            throw new IllegalArgumentException("prefixLength must be a non-negative integer: " + prefixLength);
        }

        if (suffixLength < 0) {
            throw new IllegalArgumentException("suffixLength must be a non-negative integer: " + suffixLength);
        }

        if (checkFieldOffset < 0) {
            throw new IllegalArgumentException("checkFieldOffset must be a non-negative integer: " + checkFieldOffset);
        }

        if (checkFieldLength < 0) {
            throw new IllegalArgumentException("checkFieldLength must be a non-negative integer: " + checkFieldLength);
        }

        // The length field must lie inside the prefix. For example, offset 2 and length 2 need a
        // prefix of at least 4.
        if (lengthFieldOffset > prefixLength - lengthFieldLength) {
            throw new IllegalArgumentException(
                    "prefixLength (" + prefixLength + ") must be equal to or greater than " + "lengthFieldOffset (" + lengthFieldOffset +
                            ") + lengthFieldLength (" + lengthFieldLength + ").");
        }

        if (checkFieldOffset > suffixLength - checkFieldLength) {
            throw new IllegalArgumentException(
                    "suffixLength (" + suffixLength + ") must be equal to or greater than " + "checkFieldOffset (" + checkFieldOffset +
                            ") + checkFieldLength (" + checkFieldLength + ").");
        }

        if (maxFrameLength < prefixLength + suffixLength) {
            throw new IllegalArgumentException(
                    "maxFrameLength (" + maxFrameLength + ") must be equal to or greater than " + "prefixLength (" + prefixLength +
                            ") + suffixLength (" + suffixLength + ").");
        }

        this.byteOrder = byteOrder;
        this.maxFrameLength = maxFrameLength;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;
        this.lengthAdjustment = lengthAdjustment;
        this.lengthFieldEnd = lengthFieldOffset + lengthFieldLength;
        this.prefixLength = prefixLength;
        this.suffixLength = suffixLength;
        this.checkFieldOffset = checkFieldOffset;
        this.checkFieldLength = checkFieldLength;

        // One buffer of maxFrameLength bytes, reused for every frame.
        buffer = ByteBuffer.allocate(this.maxFrameLength);
        buffer.order(this.byteOrder);
    }


    /**
     * Reads from the input stream until 'dstLength' bytes have been read.
     *
     * @param input           The stream to read from.
     * @param causeEofOnEmpty Whether to throw exception when the stream is empty.
     * @param dst             The array into which the bytes read are stored.
     * @param offset          the start offset of the data.
     * @param dstLength       The number of bytes to read.
     * @return The number of bytes actually read.
     */
    private int readFully(InputStream input, boolean causeEofOnEmpty, byte[] dst, int offset, int dstLength) throws IOException {
        int read = 0;

        // repeatable read, until it is read completely
        while (read < dstLength) {
            // With causeEofOnEmpty false, end of stream does not end the call. It keeps reading
            // until dstLength bytes arrive. A dstLength of 0 returns 0 at once.
            int cur = input.read(dst, offset + read, dstLength - read);
            if (cur < 0) {
                if (causeEofOnEmpty) {
                    throw new IOException("End of stream");
                }
                continue;
            }

            read += cur;
        }

        return read;
    }


    /**
     * Gets the length field using the specified byte order and length byte
     * count.
     *
     * @param byteBuffer The buffer from which to extract.
     * @return The length field as a long.
     */
    private long readLengthField(ByteBuffer byteBuffer) {
        long lengthField;
        switch (lengthFieldLength) {
            case 1:
                // Values from 1, 2 and 4 bytes are masked to unsigned. An 8-byte value stays
                // signed, so a negative one is rejected by the range check in decodeFrame.
                lengthField = byteBuffer.get() & 0xff;
                break;
            case 2:
                lengthField = byteBuffer.getShort() & 0xffff;
                break;
            case 3:
                if (byteOrder == ByteOrder.BIG_ENDIAN) {
                	// For bytes 01 02 03, big-endian gives 0x010203 and little-endian gives
                	// 0x030201.
                	lengthField = (byteBuffer.get() & 0xff) << 16 | byteBuffer.getShort() & 0xffff;
                } else {
                	lengthField = byteBuffer.getShort() & 0xffff | (byteBuffer.get() & 0xff) << 16;
                }
                break;
            case 4:
                lengthField = byteBuffer.getInt() & 0xffffffffL;
                break;
            case 8:
                lengthField = byteBuffer.getLong();
                break;
            default:
                throw new IllegalArgumentException("unsupported lengthFieldLength: " + lengthFieldLength + " (expected: 1, 2, 3, 4, or 8)");
        }

        return lengthField;
    }


    /**
     * Gets a copy of bytes from parsed frame into the destination
     *
     * @param dstBuffer destination byte array
     * @param dstOffset dstBuffer offset
     * @param srcOffset the offset of parsed frame
     * @param length that requires to copy
     */
    private void copyBytes(byte[] dstBuffer, int dstOffset, int srcOffset, int length) {
        if (!decoded) {
            throw new IllegalStateException("Decoder has not decoded successfully yet");
        }

        if (length + dstOffset > dstBuffer.length) {
            throw new IllegalArgumentException("There is no enough remaining capacity for requirement, require=" + (length));
        }

        // Prepare current buffer for read
        buffer.rewind();
        buffer.position(srcOffset);
        buffer.get(dstBuffer, dstOffset, length);
    }


    /**
     * Decodes the specified stream by using 'causeEofOnEmpty' as true.
     */
    public void decode(InputStream input) throws IOException {
        decodeFrame(input, true);
    }


    /**
     * Synchronized because the buffer and the decode state are shared. If an IOException occurs
     * partway, decoded stays false.
     */
    public synchronized void decodeFrame(InputStream input, boolean causeEofOnEmpty) throws IOException {
        // Reset
        decoded = false;

        buffer.clear();

        // Scratch space for each part. maxFrameLength covers the largest part.
        byte[] readBuffer = new byte[maxFrameLength];

        /*
         * 读取数据长度字段之前的字节
         */
        int currentRead = readFully(input, causeEofOnEmpty, readBuffer, 0, lengthFieldOffset);
        buffer.put(readBuffer, 0, currentRead);

        /*
         * 读取数据长度字段，并根据帧类型记录数据长度
         */
        currentRead = readFully(input, causeEofOnEmpty, readBuffer, 0, lengthFieldLength);
        // The length bytes are marked, written, then read back from the buffer in its byte order.
        // This leaves the position just after the field.
        buffer.mark(); // Ready to read
        buffer.put(readBuffer, 0, currentRead);
        buffer.reset(); // Rewind to the mark

        long adjustedLength = readLengthField(buffer) + lengthAdjustment;
        // The body must fit beside the prefix and suffix. For example, max 64, prefix 4 and suffix
        // 2 allow a body of 0 to 58 bytes. The arithmetic is done in long so it cannot overflow.
        if (adjustedLength < 0 || adjustedLength > (long) maxFrameLength - prefixLength - suffixLength) {
            throw new IOException("Invalid frame body length: " + adjustedLength);
        }
        bodyLength = (int) adjustedLength;


        /*
         * 读取长度字段之后，数据体字段之前的其它字节, if any
         */
        currentRead = readFully(input, causeEofOnEmpty, readBuffer, 0, prefixLength - lengthFieldEnd);
        buffer.put(readBuffer, 0, currentRead);

        /*
         * 读取数据体
         */
        currentRead = readFully(input, causeEofOnEmpty, readBuffer, 0, bodyLength);
        buffer.put(readBuffer, 0, currentRead);

        /*
         * 读取数据体后附加字节(含校验字段, if any)
         */
        currentRead = readFully(input, causeEofOnEmpty, readBuffer, 0, suffixLength);
        buffer.put(readBuffer, 0, currentRead);

        // All needed data has been put into buffer, flip the pointer for read.
        buffer.flip();

        // Set the decoded size.
        frameSize = prefixLength + bodyLength + suffixLength;

        // Set the decoded result
        decoded = true;
    }


    /**
     * Gets the decoded frame.
     *
     * @return The byte data representation.
     */
    public byte[] getFrame() {
        // Throws IllegalStateException until a decode has completed.
        byte[] decoded = new byte[buffer.limit()];
        copyBytes(decoded, 0, 0, decoded.length);
        return decoded;
    }


}
