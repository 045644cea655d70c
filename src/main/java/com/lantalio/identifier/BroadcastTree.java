package com.lantalio.identifier;

final class BroadcastTree extends LogTree {

    @Override
    public final void info(final String message, final Object... args) {
        final LogTree[] forest = Logger.trees;
        for (final LogTree branch : forest) {
            branch.info(message, args);
        }
    }

    @Override
    public final void error(final Throwable t, final String message, final Object... args) {
        final LogTree[] forest = Logger.trees;
        for (final LogTree branch : forest) {
            branch.error(t, message, args);
        }
    }

    @Override
    protected final void log() {
        // Won't be called as we override others at top level.
        throw new AssertionError("Missing override for log method.");
    }

}
