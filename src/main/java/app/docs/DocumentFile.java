/*
 * Declares the operations a document-tree node must supply, and builds a lookup by display name
 * and a factory for the root node on top of them.
 */
package app.docs;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Abstract view of a file or directory reached through a document tree Uri.
 * The implementation in use is SafDocumentFile, which works through the
 * android.provider.DocumentsContract API.
 */
public abstract class DocumentFile {
    /**
     * Null for the root made by fromTreeUri; otherwise the instance that listed or created this
     * one.
     */
    private final DocumentFile parent;

    DocumentFile(DocumentFile parent) {
        this.parent = parent;
    }

    public abstract boolean canRead();


    public abstract DocumentFile createFile(String mimeType, String displayName);

    public abstract boolean delete();

    /**
     * Scans a fresh listFiles result on each call and returns the first child whose name equals
     * displayName, or null; a null displayName throws NullPointerException.
     */
    public DocumentFile findChild(String displayName) {
        DocumentFile[] files = listFiles();
        for (DocumentFile file : files) {
            if(displayName.equals(file.getName())) return file;
        }
        return null;
    }

    public abstract String getName();

    public abstract long getLength();

    public abstract Uri getUri();

    public abstract DocumentFile[] listFiles();

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        // Starts from the tree's own id, but if the Uri also names a document inside the tree,
        // that document becomes the root instead.
        String treeFileDocId = DocumentsContract.getTreeDocumentId(treeUri);
        String docId = treeFileDocId;
        if (DocumentsContract.isDocumentUri(context, treeUri)) docId = DocumentsContract.getDocumentId(treeUri);
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
        return new SafDocumentFile(null, context, uri);
    }

}
