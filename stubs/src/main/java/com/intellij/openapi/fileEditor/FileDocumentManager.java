/* Plain stand-in for the IntelliJ API, backed by Swing/java.io. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One Document per file, read as UTF-8 when first asked for; saving writes changed text back. */
public class FileDocumentManager {
    private static final FileDocumentManager INSTANCE = new FileDocumentManager();

    private final Map<VirtualFile, Document> documents = new HashMap<VirtualFile, Document>();
    private final Map<Document, String> savedTexts = new HashMap<Document, String>();

    public static FileDocumentManager getInstance() {
        return INSTANCE;
    }

    /** The file's document, or null when the file cannot be read. */
    public synchronized Document getDocument(VirtualFile file) {
        Document document = documents.get(file);
        if (document == null) {
            String text;
            try {
                // Always decodes as UTF-8 and keeps line separators as read; IntelliJ uses the
                // file's charset and turns separators into \n in the document.
                text = new String(file.contentsToByteArray(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return null;
            }
            document = new Document(text);
            documents.put(file, document);
            savedTexts.put(document, text);
        }
        return document;
    }

    public synchronized void saveDocument(Document document) {
        String text = document.getText();
        if (text.equals(savedTexts.get(document))) return;
        for (Map.Entry<VirtualFile, Document> entry : documents.entrySet()) {
            if (entry.getValue() != document) continue;
            try {
                entry.getKey().setBinaryContent(text.getBytes(StandardCharsets.UTF_8));
                savedTexts.put(document, text);
            } catch (IOException e) {
                Messages.showErrorDialog("Cannot save " + entry.getKey().getPath() + ": " + e, "Save");
            }
        }
    }

    public synchronized void saveAllDocuments() {
        for (Document document : documents.values()) {
            saveDocument(document);
        }
    }
}
