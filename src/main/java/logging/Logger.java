package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Timber-style logging: the root tree forwards each message to every planted LogWriter. Trees are
 * planted by adding to trees and refreshing the treeArray snapshot under the trees lock.
 */
public final class Logger {
    public static final List<LogWriter> trees = new ArrayList<>();
    /**
     * A snapshot swapped whole and never edited, so log can loop over it without taking the trees
     * lock.
     */
    public static volatile LogWriter[] treeArray = new LogWriter[0];
    static final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    /** Forwards to every planted tree; a tag set by tag(...) applies to the next message only. */
    public static final LogWriter root = new LogWriter() {
        @Override
        public void log(int priority, String tag, String message, Throwable t) {
            // A tag passed to log wins over one from tag(...). The tag is per thread, so threads
            // do not share it.
            if (tag == null) tag = explicitTag.get();
            // Cleared even when unused, so a tag(...) tag never reaches a later message.
            explicitTag.remove();
            for (LogWriter tree : treeArray) tree.log(priority, tag, message, t);
        }
    };

    private Logger() {}

    public static LogWriter tag(String tag) {
        explicitTag.set(tag);
        return root;
    }

    public static void debug(String message, Object... args) {
        root.log(Log.DEBUG, message, args);
    }

    public static void error(String message, Object... args) {
        root.log(Log.ERROR, message, args);
    }

    public abstract static class LogWriter {
        public abstract void log(int priority, String tag, String message, Throwable t);

        public void log(String message, Object... args) {
            log(Log.DEBUG, message, args);
        }

        public void info(String message, Object... args) {
            log(Log.INFO, message, args);
        }

        void log(int priority, String message, Object[] args) {
            // Without args the message is used as is, so a '%' in plain text is not parsed as a
            // format.
            log(priority, null, args == null || args.length == 0 ? message : String.format(message, args), null);
        }
    }
}
