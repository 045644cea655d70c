package com.lantalio.identifier;

import java.util.ArrayList;
import java.util.List;

final class Logger {

    private final static LogTree[] EMPTY_TREES = new LogTree[0];
    private final static List<LogTree> treeList = new ArrayList<LogTree>();
    private static final LogTree rootTree = new BroadcastTree();
    static volatile LogTree[] trees = EMPTY_TREES;

    public static void info(final String message, final Object... args) {
        rootTree.info(message, args);
    }

    public static void error(final Throwable e, final String message, final Object... args) {
        rootTree.error(e, message, args);
    }

}
