/*
 * Request parameter with only a ver string beside the inherited cat field.
 */
package com.vallalia.hotel.model.param;

public class CitysUpdateParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	public String ver;
}
