/*
 * Lets any type report its own emptiness to ObjectEmptyUtils.isEmpty2.
 */
package qunar.lego.utils;

public interface Emptyable {
	
	boolean isEmpty();
	
}
