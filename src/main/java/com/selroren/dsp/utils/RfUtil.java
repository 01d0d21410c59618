/*
 * Reads a field by name through reflection, including private and inherited fields.
 */
package com.selroren.dsp.utils;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class RfUtil {
    /** 读取对象声明的字段，沿父类向上查找 */
    public static Object getField(String name, Object obj) throws Exception {
        // Starts at the runtime class, so a subclass field shadows a superclass field of the same
        // name; other reflection errors propagate.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
