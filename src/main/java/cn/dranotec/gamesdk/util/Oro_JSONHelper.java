/*
 * Converts between objects and JSON by matching declared field names to keys, using reflection so
 * private fields are reached. toJSON writes every non-static field. parseObject creates the object
 * with its no-argument constructor, sets int, long, boolean and String fields directly, and
 * recurses for any other field type. parseCollection applies parseObject to each array element.
 * Only the class's own declared fields are handled, never inherited ones.
 */
package cn.dranotec.gamesdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象与JSON按字段名互转
 */
public class Oro_JSONHelper {

	/** 对象的字段转为JSON对象的文本 */
	public static String toJSON(Object obj) {
		JSONObject jo = new JSONObject();
		try {
			for (Field field : obj.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				// JSONObject.put with a null value removes the key, so null fields are left out of
				// the text.
				jo.put(field.getName(), field.get(obj));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return jo.toString();
	}

	public static <T> T parseObject(String json, Class<T> clazz) throws JSONException {
		if (json == null) {// 请求失败，没有返回内容
			throw new JSONException("null");
		}
		return parseObject(new JSONObject(json), clazz);
	}

	/** 新建T，以同名的键给字段赋值 */
	public static <T> T parseObject(JSONObject jo, Class<T> clazz) throws JSONException {
		try {
			T obj = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				// An absent or null key leaves the field at its initializer; for example,
				// Oro_CodeResultData.msgCode stays Network_Error.
				if (Modifier.isStatic(field.getModifiers()) || !jo.has(name) || jo.isNull(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(obj, jo.getInt(name));
				} else if (type == long.class) {
					field.setLong(obj, jo.getLong(name));
				} else if (type == boolean.class) {
					field.setBoolean(obj, jo.getBoolean(name));
				} else if (type == String.class) {
					field.set(obj, jo.getString(name));
				} else {
					// Any other field type, such as Oro_CodeResultData, must be a JSON object in
					// the reply, or getJSONObject throws.
					field.set(obj, parseObject(jo.getJSONObject(name), type));
				}
			}
			return obj;
		} catch (ReflectiveOperationException e) {
			// Reflection failures, for example a class with no no-argument constructor, come out
			// as JSONException.
			throw new JSONException(e.toString());
		}
	}

	/** JSON数组转为T的List */
	public static <T> List<T> parseCollection(JSONArray ja, Class<?> collectionType, Class<T> itemType) throws JSONException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < ja.length(); i++) {
			list.add(parseObject(ja.getJSONObject(i), itemType));
		}
		return list;
	}
}
