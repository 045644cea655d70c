/*
 * A deferred map action that MapController queues before the map loads and runs once, in order,
 * when it loads.
 */
package qunar.sdk.mapapi.baidu;

public interface PendingTask {

    void execute();
}
