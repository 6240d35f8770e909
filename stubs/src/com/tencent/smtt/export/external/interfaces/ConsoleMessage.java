// Stand-in for the Tencent X5 web SDK (not served by any registry): only what this app calls.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage extends android.webkit.ConsoleMessage {

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        super(message.message(), message.sourceId(), message.lineNumber(), message.messageLevel());
    }
}
