package com.vallalia.hotel;

/**
 * The app's start-up work, off the main thread: puts the city database in place, asks the server
 * for the login state (its reply starts the city, holiday and hot-city updates), puts back and
 * sends the crash logs left by earlier runs, and sends the behaviour logs still waiting.
 */
final class StartupBackgroundTask implements Runnable {
    final QunarApp app;

    StartupBackgroundTask(QunarApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        new DatabaseCleanupRunnable(app).run();
        BaseActivity.startClientLoginRequest(app);
        app.restoreTempErrorLogs();
        app.sel();
        QunarApp.startUELogRequest(true);
    }
}
