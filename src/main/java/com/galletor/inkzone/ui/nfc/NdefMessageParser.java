package com.galletor.inkzone.ui.nfc;

import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the records of an NDEF message into displayable records. Text records (RTD_TEXT) give
 * their text and URI records their URI; other records are skipped.
 */
public class NdefMessageParser {

    private NdefMessageParser() {
    }

    public static List<ParsedNdefRecord> parse(NdefMessage message) {
        List<ParsedNdefRecord> elements = new ArrayList<>();
        if (message == null) {
            return elements;
        }
        for (NdefRecord record : message.getRecords()) {
            if (isText(record)) {
                elements.add(new TextRecord(parseText(record.getPayload())));
            } else {
                Uri uri = record.toUri();
                if (uri != null) {
                    elements.add(new TextRecord(uri.toString()));
                }
            }
        }
        return elements;
    }

    private static boolean isText(NdefRecord record) {
        return record.getTnf() == NdefRecord.TNF_WELL_KNOWN
                && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT);
    }

    /**
     * NFC Forum text record: a status byte (bit 7 set for UTF-16, bits 0-5 the length of the
     * language code), the language code, then the text.
     */
    private static String parseText(byte[] payload) {
        if (payload == null || payload.length == 0) {
            return "";
        }
        Charset charset = (payload[0] & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
        int languageCodeLength = payload[0] & 0x3F;
        int start = 1 + languageCodeLength;
        if (start > payload.length) {
            return "";
        }
        return new String(payload, start, payload.length - start, charset);
    }

    private static class TextRecord implements ParsedNdefRecord {
        private final String text;

        TextRecord(String text) {
            this.text = text;
        }

        @Override
        public String getViewText() {
            return text;
        }
    }
}
