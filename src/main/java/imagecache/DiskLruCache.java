package imagecache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of one file per key in a directory. The index of entries is kept in memory in access
 * order; past MAX_SIZE bytes, flush deletes the least recently used. An edit writes "key.0.tmp"
 * and a successful completion renames it to "key.0", so a reader never sees a partial file. The
 * "journal" file holds the app version: opening with another version empties the directory.
 */
public final class DiskLruCache {
    public static final long MAX_SIZE = 10 * 1024 * 1024;

    private final File directory;
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<>(0, 0.75f, true);
    private long size;

    private DiskLruCache(File directory) {
        this.directory = directory;
    }

    public static DiskLruCache open(File directory, int appVersion) throws IOException {
        File journal = new File(directory, "journal");
        byte[] version = String.valueOf(appVersion).getBytes(StandardCharsets.UTF_8);
        if (!journal.exists() || !Arrays.equals(version, Files.readAllBytes(journal.toPath()))) {
            File[] old = directory.listFiles();
            for (File f : old == null ? new File[0] : old) {
                f.delete();
            }
            Files.write(journal.toPath(), version);
        }
        DiskLruCache cache = new DiskLruCache(directory);
        File[] files = directory.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".tmp")) {
                f.delete();
            } else if (name.endsWith(".0")) {
                Entry entry = cache.new Entry(name.substring(0, name.length() - 2));
                entry.readable = true;
                cache.lruEntries.put(entry.key, entry);
                cache.size += f.length();
            }
        }
        return cache;
    }

    /** The entry's file to read, or null when the key holds nothing yet. */
    public synchronized DiskLruCacheSnapshot get(String key) throws IOException {
        Entry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        return new DiskLruCacheSnapshot(new InputStream[] {new FileInputStream(entry.file(false))});
    }

    /** An editor for the key, or null while another edit of it is open. */
    public synchronized DiskLruCacheEditor edit(String key) {
        Entry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new Entry(key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            return null;
        }
        entry.currentEditor = new DiskLruCacheEditor(this, entry);
        return entry.currentEditor;
    }

    public synchronized void completeEdit(DiskLruCacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.currentEditor != editor) {
            return;
        }
        entry.currentEditor = null;
        File dirty = entry.file(true);
        if (success && dirty.exists()) {
            File clean = entry.file(false);
            size -= clean.length();
            if (!dirty.renameTo(clean)) {
                throw new IOException("cannot commit " + clean);
            }
            size += clean.length();
            entry.readable = true;
        } else {
            dirty.delete();
            if (!entry.readable) {
                lruEntries.remove(entry.key);
            }
        }
    }

    public synchronized boolean remove(String key) {
        Entry entry = lruEntries.get(key);
        if (entry == null || entry.currentEditor != null) {
            return false;
        }
        File clean = entry.file(false);
        size -= clean.length();
        lruEntries.remove(key);
        return clean.delete();
    }

    /** Deletes the least recently used entries until the cache fits in MAX_SIZE. */
    public synchronized void flush() {
        Iterator<Map.Entry<String, Entry>> it = lruEntries.entrySet().iterator();
        while (size > MAX_SIZE && it.hasNext()) {
            Entry entry = it.next().getValue();
            if (entry.readable && entry.currentEditor == null) {
                File clean = entry.file(false);
                size -= clean.length();
                clean.delete();
                it.remove();
            }
        }
    }

    public final class Entry {
        public final String key;
        boolean readable;
        DiskLruCacheEditor currentEditor;

        Entry(String key) {
            this.key = key;
        }

        File file(boolean dirty) {
            return new File(directory, key + (dirty ? ".0.tmp" : ".0"));
        }
    }

    public static final class DiskLruCacheSnapshot {
        public final InputStream[] inputStreams;

        DiskLruCacheSnapshot(InputStream[] inputStreams) {
            this.inputStreams = inputStreams;
        }
    }

    /** An open edit of one entry; a write error sets hasErrors instead of throwing. */
    public static final class DiskLruCacheEditor {
        public final DiskLruCache outer;
        public final Entry entry;
        public boolean hasErrors;

        DiskLruCacheEditor(DiskLruCache outer, Entry entry) {
            this.outer = outer;
            this.entry = entry;
        }

        public OutputStream newOutputStream() throws IOException {
            return new FilterOutputStream(new FileOutputStream(entry.file(true))) {
                @Override
                public void write(int b) {
                    try {
                        out.write(b);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    try {
                        out.write(b, off, len);
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }

                @Override
                public void close() {
                    try {
                        out.close();
                    } catch (IOException e) {
                        hasErrors = true;
                    }
                }
            };
        }

        public void abort() throws IOException {
            outer.completeEdit(this, false);
        }
    }
}
