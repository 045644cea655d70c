/*
 * Part of the backend stand-in (see Backend): the threads that serve its requests, which do not
 * keep the JVM alive.
 */
package backend;

import java.util.concurrent.ThreadFactory;

final class DaemonThreads implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend");
        thread.setDaemon(true);
        return thread;
    }
}
