package com.fenvevo.merchant.util;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Custom stripped bean util class.
 */
public class BeanUtils {

	private static final String	TAG			= "BeanUtils";

	private static final String	SETTER_PREFIX	= "set";

	/**
	 * Sets the values of the given map on the bean through its setter methods.
	 * Keys without a matching setX method, or whose setter fails, are skipped.
	 * 
	 * @param bean
	 *            Bean to be modified
	 * @param properties
	 *            Map of property values to be copied
	 * @return the given bean
	 */
	public static <T> T populate(final T bean, final Map<String, Object> properties) {

		// A null value in the map makes propValue.getClass() throw; that exception is swallowed
		// and the key is skipped.
		for (final String name : properties.keySet()) {
			tryToSetProperty(bean, name, properties.get(name));
		}

		return bean;
	}

	private static void tryToSetProperty(final Object bean, final String mapKey, final Object propValue) {
		try {

			final String methodName = SETTER_PREFIX + StringUtils.convertToCamelCase(mapKey);
			// Exact parameter-type match only: a setter taking a primitive or a supertype of the
			// value's class is not found.
			Method m = bean.getClass().getMethod(methodName, propValue.getClass());
			m.invoke(bean, propValue);
		}
		catch (Exception e) {
		}
	}

}
