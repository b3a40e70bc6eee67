/*
 * Sets up the application at startup. It first initialises LitePal with the application context,
 * then builds a log writer whose log method does nothing. That writer is appended to the shared
 * Logger.trees list, and Logger.treeArray is rebuilt from the list.
 */
package com.example.simplecalculate.app;

import android.app.Application;

import java.util.List;

import logging.Logger;

import org.litepal.LitePal;

public class AppCalculator extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(getApplicationContext());
        // Plant a tree which discards all log output.
        NoOpLogTree tree = new NoOpLogTree();
        if (tree == Logger.root) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        List<Logger.LogWriter> trees = Logger.trees;
        // The add and the rebuilt array happen under the list's own lock, so any thread that also
        // locks it never sees one change without the other.
        synchronized (trees) {
            trees.add(tree);
            Logger.treeArray = trees.toArray(new Logger.LogWriter[trees.size()]);
        }
    }

    public static class NoOpLogTree extends Logger.LogWriter {

        @Override
        public void log(int priority, String tag, String message, Throwable t) {}

    }
}
