package com.vallalia.hotel.utils;

import com.vallalia.hotel.model.param.BaseCommonParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;

/**
 * Sends statistics records (a numbered type with its data) to the server's logger service. Nobody
 * waits for the reply.
 */
public final class StatisticsUtils {

	private static StatisticsUtils instance;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized StatisticsUtils getInstance() {
		if (instance == null) {
			instance = new StatisticsUtils();
		}
		return instance;
	}

	private StatisticsUtils() {
	}

	/**
	 * Starts the logger request for the record.
	 */
	public void send(StatisticsUtilsParam param) {
		Request.startRequest(param, ServiceMap.LOGGER, null);
	}

	/**
	 * One statistics record: its type (e.g. 23 map opened from the detail, 32 booking submitted),
	 * the page it came from and its data (JSON text).
	 */
	public class StatisticsUtilsParam extends BaseCommonParam {

		private static final long serialVersionUID = 1L;

		public int type;
		public int from;
		public String data;
		public String feedLog;
	}
}
