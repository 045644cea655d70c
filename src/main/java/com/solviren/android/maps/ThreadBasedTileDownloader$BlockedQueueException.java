/*
 * Unchecked exception that adds nothing to IllegalStateException except its own type for catching.
 */
package com.solviren.android.maps;

class ThreadBasedTileDownloader$BlockedQueueException extends IllegalStateException {
	public ThreadBasedTileDownloader$BlockedQueueException(){
		super();
	}
	public ThreadBasedTileDownloader$BlockedQueueException(String message){
		super(message);
	}
}
