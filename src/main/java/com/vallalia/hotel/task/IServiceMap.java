/*
 * Describes a service type: its BaseResult subclass, a progress message and its name;
 * NET_TASKTYPE_CONTROL shares the value 0 with NET_TASK_START.
 */
package com.vallalia.hotel.task;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.utils.Enums$IType;

public interface IServiceMap extends Enums$IType {

	int NET_TASK_START = 0;
	int NET_TASKTYPE_CONTROL = NET_TASK_START;
	int NET_TASKTYPE_SECURE = 1;
	int NET_TASKTYPE_MULTI = 2;
	int NET_TASKTYPE_ALL = 3;

	Class<? extends BaseResult> getClazz();

	String getProgressMessage(IServiceMap service);

	String name();

}
