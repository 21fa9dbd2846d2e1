/*
 * Part of the server stand-in (InkzoneServer) for the Inkzone app's backend, written for this build.
 */
package com.galletor.inkzone.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a multipart/form-data body (RFC 7578) into its parts: field name, file name (when the
 * part is a file) and bytes.
 */
class Multipart {

    static class Part {
        String name;
        String fileName;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The boundary parameter of a multipart Content-Type, or null. */
    static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    static List<Part> parse(byte[] body, String boundary) throws IOException {
        // ISO-8859-1 maps every byte to one char and back, so searching the text is searching the bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<Part> parts = new ArrayList<>();
        int pos = text.indexOf(delimiter);
        if (pos < 0) {
            throw new IOException("multipart boundary not found");
        }
        while (true) {
            pos += delimiter.length();
            if (text.startsWith("--", pos)) {
                return parts; // closing delimiter
            }
            if (!text.startsWith("\r\n", pos)) {
                throw new IOException("malformed multipart delimiter line");
            }
            pos += 2;
            int headersEnd = text.indexOf("\r\n\r\n", pos);
            if (headersEnd < 0) {
                throw new IOException("multipart part without headers end");
            }
            Part part = new Part();
            for (String line : text.substring(pos, headersEnd).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = new String(line.substring(colon + 1).trim().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                // Only the Content-Disposition header is read: a part's own Content-Type, which
                // RFC 7578 lets a file part carry, is dropped, so a Part keeps no media type.
                if (header.equals("content-disposition")) {
                    part.name = parameter(value, "name");
                    part.fileName = parameter(value, "filename");
                }
            }
            int dataStart = headersEnd + 4;
            int next = text.indexOf("\r\n" + delimiter, dataStart);
            if (next < 0) {
                throw new IOException("multipart part is not closed");
            }
            part.data = text.substring(dataStart, next).getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
            pos = next + 2;
        }
    }

    /** A parameter of a Content-Disposition value, e.g. name="file". */
    private static String parameter(String value, String key) {
        for (String param : value.split(";")) {
            String p = param.trim();
            int eq = p.indexOf('=');
            if (eq < 0 || !p.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = p.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                v = v.substring(1, v.length() - 1);
            }
            return v;
        }
        return null;
    }
}
