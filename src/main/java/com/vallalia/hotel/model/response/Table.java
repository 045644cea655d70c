/*
 * Holds one mutable pair of strings, key and value, whose equality and hash both depend on the two
 * fields and accept nulls.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class Table implements JsonParseable {
	
	private static final long serialVersionUID = 8115278893856355719L;
	
	public String key;
	public String value;
	
	/**
	 * There is no name field: setName writes key and setCode writes value.
	 */
	public void setName(String name) {
		this.key = name;
	}
	
	public void setCode(String code) {
		this.value = code;
	}
	
	@Override
	public boolean equals(Object object){
		if (this == object) {
			return true;
		}
		if (object == null) {
			return false;
		}
		if (getClass() != object.getClass()) {
			return false;
		}
		final Table table = (Table) object;
		// Two null keys count as equal, while a null key never equals a non-null one; value is
		// then checked the same way.
		if (key == null) {
            if (table.key != null) {
                return false;
            }
        } else if (!key.equals(table.key)) {
            return false;
        }
        if (value == null) {
            if (table.value != null) {
                return false;
            }
        } else if (!value.equals(table.value)) {
            return false;
        }
        return true;
	}
	
	@Override
	public int hashCode() {
		// This hash matches equals; for example, a null key and a null value give 31*0+0 = 0.
		int result = (key == null) ? 0 : key.hashCode();
		result = 31 * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
}
