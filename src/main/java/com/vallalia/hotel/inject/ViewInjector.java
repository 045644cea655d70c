/*
 * Fills annotated fields of an object with views found by id in a host, using reflection.
 * injectFields reads the declared fields of the target's class and then of each superclass, and
 * stops at the first class equal to one of the listed base types. A single-id field receives the
 * view from findView. An array field receives a new array of its element type, filled in id order.
 * A required view that is missing, or any reflection error, comes out as an InjectException, so a
 * caller can catch that one type.
 */
package com.vallalia.hotel.inject;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.vallalia.hotel.QunarApp;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ViewInjector {

	/**
	 * Classes that end the superclass walk. Object is listed, so a plain class also ends there.
	 * Because the check comes before fields are read, fields declared in these types themselves
	 * are never scanned.
	 */
	private static final Class<?>[] injectableTypes = { Activity.class, Fragment.class,
			View.class,Object.class, Dialog.class};

	/**
	 * inject view to host's field which must be annotated by
	 * {@link InjectView}.
	 */
	public static void inject(Object host) {
		// The host is both the object whose fields are set and the object searched for views.
		injectFields(host, host, false);
	}

	/**
	 * targetField receives the values and host is searched. With isIgnoreNotInject true, a missing
	 * view leaves the field as it was instead of throwing, whatever optional says.
	 */
	public static void injectFields(Object targetField, Object host, boolean isIgnoreNotInject) {
		Class<?> clazz = targetField.getClass();

		while (!isNeedStopInject(clazz)) {
			Field[] fields = clazz.getDeclaredFields();
			// The walk moves to the superclass before this class's fields are handled. For a class
			// extending Activity, its own fields are filled and the next check stops at Activity.
			clazz = clazz.getSuperclass();
			for (Field field : fields) {
				if (field.isAnnotationPresent(InjectView.class)) {
					InjectView inject = field.getAnnotation(InjectView.class);
					try {
						int viewId = inject.viewId();
						field.setAccessible(true);
						View view = findView(host, viewId);

						// A null view throws only when neither flag allows it to be missing;
						// otherwise the field keeps its current value.
						if (!isIgnoreNotInject && !inject.optional() && view == null) {
							throwNotInjected(viewId);
						} else if (view != null) {
							field.set(targetField, view);
						}
					} catch (Exception e) {
						// This also catches the InjectException from throwNotInjected and wraps it
						// again, so its message and cause still reach the caller.
						throw new InjectException(e.getMessage(), e);
					} 
				} else if (field.isAnnotationPresent(InjectViews.class)) {
					InjectViews inject = field
							.getAnnotation(InjectViews.class);
					try {
						int[] viewIds = inject.viewIds();
						field.setAccessible(true);
						Class<?> componentType = field.getType()
								.getComponentType();
						// A field that is not an array has no component type, so it is left
						// unchanged without error.
						if (componentType != null) {
							Object viewArray = Array.newInstance(componentType,
									viewIds.length);

							List<View> inViews = new ArrayList<View>(viewIds.length);
							for (int vid : viewIds) {
								View view = findView(host, vid);
								// When a missing view is allowed, null is still added, so slot k
								// of the array always matches viewIds[k].
								if (!isIgnoreNotInject && !inject.optional() && view == null) {
									throwNotInjected(vid);
								}
								inViews.add(view);
							}
							// Copies the Object[] into the typed array. A view that does not fit
							// the element type raises ArrayStoreException, which is wrapped below.
							System.arraycopy(inViews.toArray(),0,viewArray, 0, viewIds.length);
							field.set(targetField, viewArray);
						}
					} catch (Exception e) {
						throw new InjectException(e.getMessage(), e);
					}
				}
			}
		}
	}

	private static boolean isNeedStopInject(Class<?> clazz) {
		if (injectableTypes == null) {
			return false;
		}

		for (Class<?> type : injectableTypes) {
			if (type == null) {
				if (clazz == null) {
					return true;
				}
			} else if (type.equals(clazz)) {
				return true;
			}
		}
		return false;
	}

	private static void throwNotInjected(int viewId) {
		// The message shows the resource name and the hex id, for example an id of 0x7f0a0012
		// appears as name:7f0a0012.
		throw new InjectException("field '"
				+ QunarApp.getContext().getResources().getResourceName(viewId)
				+ ":" + Integer.toHexString(viewId)
				+ "' not injected! Check your settings or layout xml id value!");
	}

	/**
	 * Hosts are checked in order Activity, Fragment, View, Dialog. Any other host type gives null,
	 * which counts as a missing view.
	 */
	private static View findView(Object host, int viewId) {
		View view = null;
		if (host instanceof Activity) {
			view = ((Activity) host).findViewById(viewId);
		} else if (host instanceof Fragment) {
			view = ((Fragment) host).getView().findViewById(viewId);
		} else if (host instanceof View) {
			view = ((View) host).findViewById(viewId);
		} else if (host instanceof Dialog) {
			view = ((Dialog) host).findViewById(viewId);
		}
		return view;
	}

}
