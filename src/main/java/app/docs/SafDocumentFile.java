/*
 * Carries out DocumentFile operations on one document Uri. Creating, deleting and listing go
 * through the ContentResolver and DocumentsContract, while readability, name and length are read
 * through DocumentQueries. Listed or created documents become new instances that share this
 * Context and take this instance as their parent, so a tree is walked down from the root that
 * fromTreeUri builds.
 */
package app.docs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * DocumentFile implementation that uses the android.provider.DocumentsContract
 * API on a document tree Uri.
 */
class SafDocumentFile extends DocumentFile{
    private Context context;
    private Uri uri;

    SafDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        // createDocument turns any failure into null, so null here means the provider created
        // nothing; a returned Uri is wrapped with this instance as its parent.
        Uri result = createDocument(context, uri, mimeType, displayName);
        return result != null ? new SafDocumentFile(this, context, result) : null;
    }

    @Override
    public boolean delete() {
        // Any exception from the provider is reported as false, so callers get only a success
        // flag.
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean canRead() {
        return DocumentQueries.canRead(context, uri);
    }

    @Override
    public String getName() {
        return DocumentQueries.getName(context, uri);
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long getLength() {
        return DocumentQueries.length(context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        ContentResolver contentResolver = context.getContentResolver();
        // Children are looked up by this document's own id within its tree, and only the document
        // id column is requested, which is why getString(0) reads it.
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        List<Uri> results = new ArrayList<>();
        Cursor c = null;
        try {
            c = contentResolver.query(childrenUri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null,
                    null);
            // A null cursor throws here and is caught like a failed query, so a failure yields an
            // empty or partial array rather than an exception.
            while (c.moveToNext()) {
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                        documentId);
                results.add(documentUri);
            }
        } catch (Exception e) {
            // the message is built but not reported anywhere
            new StringBuilder().append("Failed query: ").append(e);
        } finally {
            closeQuietly(c);
        }

        Uri[] result = results.toArray(new Uri[results.size()]);
        DocumentFile[] resultFiles = new DocumentFile[result.length];
        for (int i = 0; i < result.length; i++) {
            resultFiles[i] = new SafDocumentFile(this, context, result[i]);
        }
        return resultFiles;
    }

    /**
     * Runtime exceptions from close propagate and checked ones are dropped; a null argument, as
     * when the query failed, is ignored.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    private static Uri createDocument(Context context, Uri uri, String mimeType, String name) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            return DocumentsContract.createDocument(contentResolver, uri, mimeType, name);
        } catch (Exception e) {
            return null;
        }
    }

 }
