/*
 * Builds a debug text dump of an object's own declared fields by reflection, one name:value line
 * per field inside braces; a null object yields just the empty braces.
 */
package jp.quatenex.common.android.notice.util;

import android.util.Log;

import java.lang.reflect.Field;

public final class ModeToString {
	
	private ModeToString() {

	}

	public static final String Mode2String(Object o) {
		final StringBuffer strbuf = new StringBuffer();
		strbuf.append("\n{\n");
		if (o != null) {
			Class<?> clazz = o.getClass();
			if (clazz != null) {
				// Only fields declared on the runtime class itself, including static ones, appear;
				// inherited fields do not.
				Field[] array = clazz.getDeclaredFields();
				for (Field field : array) {
					String name = field.getName();
					Object value;
					try {
						field.setAccessible(true);
						value = field.get(o);
					} catch (Exception e) {
						// An unreadable field is printed as null and logged, so one failure
						// doesn't abort the dump.
						value = null;				
						Log.e("ModeToString", "e:" + e);
					}
					strbuf.append(name).append(":").append(value).append("\n");
				}
			}
		}
		strbuf.append("}\n");
		return strbuf.toString();
	}
}
