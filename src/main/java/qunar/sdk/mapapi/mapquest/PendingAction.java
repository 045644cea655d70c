/*
 * Deferred work that MapQuestMap.onMapLoaded runs once, after the map has loaded.
 */
package qunar.sdk.mapapi.mapquest;

public interface PendingAction {
	public abstract void execute();
}
