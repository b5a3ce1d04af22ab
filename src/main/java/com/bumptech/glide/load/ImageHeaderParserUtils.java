package com.bumptech.glide.load;

import arraypool.ArrayPool;

import bufferedstream.RecyclableBufferedInputStream;

import bufferutil.ByteBufferUtil;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class ImageHeaderParserUtils {

    /**
     * Asks each parser in order and returns the first orientation that is not -1. Returns -1 for a
     * null stream or an empty list.
     */
    public static int getOrientation(ArrayPool arrayPool, InputStream inputStream, List list) throws IOException {
        int orientation = -1;
        if (inputStream == null) {
            return -1;
        }
        // Parsers rely on mark/reset, so streams without mark support get a buffered wrapper.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // 5242880 bytes is 5 MiB. A parser reading past this limit may leave reset unable to
        // return to the start.
        inputStream.mark(5242880);
        int size = list.size();
        int index = 0;
        while (index < size) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(index);
            try {
                orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
            } finally {
                // Resets even when a parser throws, so the caller and the next parser start at the
                // beginning.
                inputStream.reset();
            }
            if (orientation == -1) {
                index++;
                continue;
            }
            return orientation;
        }
        return -1;
    }

    /**
     * Returns the first type other than UNKNOWN. A null buffer or an empty list gives UNKNOWN.
     */
    public static ImageType getTypeFromBuffer(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = list.get(index);
            ImageType imageType = ImageType.UNKNOWN;
            try {
                imageType = imageHeaderParser.getType(byteBuffer);
            } finally {
                // Rewinds even on failure, so every parser sees the buffer from position zero.
                ByteBufferUtil.rewind(byteBuffer);
            }
            if (imageType != ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageType.UNKNOWN;
    }

    /**
     * Same order and rules as getOrientation, but returns the first known image type.
     */
    public static ImageType getTypeFromStream(ArrayPool arrayPool, InputStream inputStream, List list) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(index);
            ImageType imageType = ImageType.UNKNOWN;
            try {
                imageType = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (imageType != ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageType.UNKNOWN;
    }
}
