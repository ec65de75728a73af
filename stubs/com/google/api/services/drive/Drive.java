package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Drive client (Drive is Google's service, not had here): each account's
 * Drive is kept in memory while the program runs. Files are made, replaced, deleted and listed by
 * the query terms the program uses: mimeType='..', trashed=false, '..' in parents, name='..'.
 */
public class Drive {
    /**
     * All Drives built for one account name share this map, held only while the process runs;
     * Google's client sends each call to the Drive service.
     */
    private static final Map<String, Map<String, Stored>> DRIVES = new HashMap<>();
    private static int lastId;

    private final Map<String, Stored> store;

    private static final class Stored {
        final File meta;
        byte[] content;

        Stored(File meta) {
            this.meta = meta;
        }
    }

    private Drive(String accountName) {
        synchronized (DRIVES) {
            Map<String, Stored> drive = DRIVES.get(accountName);
            if (drive == null) {
                drive = new LinkedHashMap<>();
                DRIVES.put(accountName, drive);
            }
            store = drive;
        }
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {
        private final GoogleAccountCredential credential;

        public Builder(HttpTransport transport, GsonFactory jsonFactory, GoogleAccountCredential credential) {
            this.credential = credential;
        }

        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            // The credential's selected account name picks the in-memory Drive; Google's builder
            // reads no account at build time.
            return new Drive(credential.getSelectedAccount().name);
        }
    }

    public final class Files {

        public Create create(File metadata) {
            return new Create(metadata, null);
        }

        public Create create(File metadata, FileContent content) {
            return new Create(metadata, content);
        }

        public List list() {
            return new List();
        }

        /**
         * The metadata is dropped, so an update only replaces content and time; Google's update
         * also applies the metadata's changes.
         */
        public Update update(String fileId, File metadata, FileContent content) {
            return new Update(fileId, content);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public final class Create {
            private final File metadata;
            private final FileContent content;

            Create(File metadata, FileContent content) {
                this.metadata = metadata;
                this.content = content;
            }

            /**
             * Ignored: the whole File is returned, where Google's server fills only the fields
             * asked for.
             */
            public Create setFields(String fields) {
                return this;
            }

            public File execute() throws IOException {
                synchronized (store) {
                    Stored stored = new Stored(metadata);
                    synchronized (DRIVES) {
                        metadata.setId("file" + (++lastId));
                    }
                    if (metadata.getMimeType() == null) {
                        metadata.setMimeType(content != null ? content.getType() : "application/octet-stream");
                    }
                    stored.content = content != null ? content.readBytes() : new byte[0];
                    metadata.setModifiedTime(new DateTime(System.currentTimeMillis()));
                    store.put(metadata.getId(), stored);
                    return metadata;
                }
            }
        }

        public final class Update {
            private final String fileId;
            private final FileContent content;

            Update(String fileId, FileContent content) {
                this.fileId = fileId;
                this.content = content;
            }

            public File execute() throws IOException {
                synchronized (store) {
                    Stored stored = store.get(fileId);
                    if (stored == null) {
                        throw new IOException("File not found: " + fileId);
                    }
                    stored.content = content.readBytes();
                    stored.meta.setModifiedTime(new DateTime(System.currentTimeMillis()));
                    return stored.meta;
                }
            }
        }

        public final class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                synchronized (store) {
                    if (store.remove(fileId) == null) {
                        throw new IOException("File not found: " + fileId);
                    }
                    return null;
                }
            }
        }

        public final class List {
            private String query = "";

            public List setQ(String query) {
                this.query = query;
                return this;
            }

            public List setSpaces(String spaces) {
                return this;
            }

            public List setFields(String fields) {
                return this;
            }

            /**
             * Ignored, since every list comes back in one page.
             */
            public List setPageToken(String pageToken) {
                return this;
            }

            public FileList execute() {
                java.util.List<File> found = new ArrayList<>();
                synchronized (store) {
                    for (Stored stored : store.values()) {
                        if (matches(stored.meta, query)) {
                            found.add(stored.meta);
                        }
                    }
                }
                return new FileList(found);
            }
        }
    }

    /**
     * Every term joined by " and " must hold; a quoted value may hold \' and \\.
     */
    private static boolean matches(File file, String query) {
        // Only these terms are read and any other throws here, where Drive's server accepts its
        // full query language; trashed=false always holds, as nothing is ever trashed.
        for (String term : query.split(" and ")) {
            term = term.trim();
            if (term.equals("trashed=false")) {
                continue;
            }
            if (term.endsWith(" in parents")) {
                String parent = unquote(term.substring(0, term.length() - " in parents".length()));
                if (!file.getParents().contains(parent)) {
                    return false;
                }
            } else if (term.startsWith("mimeType=")) {
                if (!unquote(term.substring("mimeType=".length())).equals(file.getMimeType())) {
                    return false;
                }
            } else if (term.startsWith("name=")) {
                if (!unquote(term.substring("name=".length())).equals(file.getName())) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Query term not understood: " + term);
            }
        }
        return true;
    }

    private static String unquote(String quoted) {
        String value = quoted.trim();
        value = value.substring(1, value.length() - 1);
        return value.replace("\\'", "'").replace("\\\\", "\\");
    }
}
