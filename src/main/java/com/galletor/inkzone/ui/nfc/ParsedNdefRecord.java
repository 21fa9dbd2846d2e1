/*
 * Contract for a parsed NDEF record, which exposes one method that returns text for display.
 */
package com.galletor.inkzone.ui.nfc;

public interface ParsedNdefRecord
{

    public String getViewText();
}
