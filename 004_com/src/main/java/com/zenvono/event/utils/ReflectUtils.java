/*
 * Looks up classes, fields and methods by name through Java reflection. Each search checks the
 * class and then each superclass in turn, and makes what it finds accessible, private members
 * included. Value reads, writes, invocations and instantiation build on these lookups. Failures
 * turn into null or false instead of exceptions, so a null result can mean either a missing member
 * or a member whose value is null. Parameter type arrays must match the declared signature
 * exactly.
 */
package com.zenvono.event.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings({"unchecked"})
public class ReflectUtils {

    public static final String TAG = "Reflect";

    public static Class<?> classFrom(String fullClassName) {
        Class<?> c = null;
        try {
            // An unknown class name yields null.
            c = Class.forName(fullClassName);
        } catch (ClassNotFoundException e) {
        }

        return c;
    }

    public static Field getDeclaredField(Class<?> c, String name) {
        Field f = null;
        if (c != null) {
            try {
                // getDeclaredField sees only this class's own fields, so a miss recurses into the
                // superclass until the null superclass of Object ends the search; when names are
                // shadowed, the nearest declaration wins.
                f = c.getDeclaredField(name);
            } catch (Exception e) {
            }

            if (f == null) {
                Class<?> superClass = c.getSuperclass();
                if (superClass != null) {
                    f = getDeclaredField(superClass, name);
                }
            }

            if (f != null) {
                f.setAccessible(true);
            }
        }

        return f;
    }

    public static Method getDeclaredMethod(Class<?> c, String name, Class[] args) {
        Method m = null;
        if (c != null) {
            try {
                // Matches the name and exact parameter types in this class only; a miss recurses
                // up the hierarchy as it does for fields.
                m = c.getDeclaredMethod(name, args);
            } catch (Exception e) {
            }

            if (m == null) {
                Class<?> superClass = c.getSuperclass();
                if (superClass != null) {
                    m = getDeclaredMethod(superClass, name, args);
                }
            }

            if (m != null) {
                m.setAccessible(true);
            }
        }

        return m;
    }

    public static Object getFieldValue(Object obj, String fname) {
        Object fvalue = null;
        try {
            // A null obj or a missing field makes a call inside the try fail, so the result is
            // null.
            Field f = getDeclaredField(obj.getClass(), fname);
            fvalue = getFieldValue(obj, f);
        } catch (Exception e) {
        }

        return fvalue;
    }

    public static Object getFieldValue(Object obj, Field field) {
        Object fvalue = null;
        try {
            field.setAccessible(true);
            // Primitive field values come back boxed.
            fvalue = field.get(obj);
        } catch (Exception e) {
        }

        return fvalue;
    }

    public static Object getStaticFieldValue(Class<?> c, String fname) {
        Object fvalue = null;
        try {
            Field f = getDeclaredField(c, fname);
            if (f != null) {
                f.setAccessible(true);
                // A null target works only for static fields; an instance field throws here and
                // the method returns null.
                fvalue = f.get(null);
            }
        } catch (Exception e) {
        }

        return fvalue;
    }

    public static Object invokeMethod(Object obj, String mname, Class[] argsType, Object[] args) {
        Object rtnObj = null;
        if (obj != null) {
            Method m = null;
            Class<?> c = obj.getClass();
            try {
                // getMethod finds public methods, inherited ones included; the declared-method
                // walk below also finds private, protected and package-private ones.
                m = c.getMethod(mname, argsType);
            } catch (Exception e) {
            }

            if (m == null) {
                m = getDeclaredMethod(c, mname, argsType);
            }

            if (m != null) {
                try {
                    m.setAccessible(true);
                    // Returns null both for void methods and for failed calls, whose traces are
                    // printed.
                    rtnObj = m.invoke(obj, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return rtnObj;
    }

    public static Object invokeStaticMethod(Class<?> c, String mname, Class[] argsType,
                                            Object[] args) {
        Method m = null;
        Object ret = null;
        try {
            // A null class makes getMethod throw, and the walk below then also returns null.
            m = c.getMethod(mname, argsType);
        } catch (Exception e) {
        }

        if (m == null) {
            m = getDeclaredMethod(c, mname, argsType);
        }

        if (m != null) {
            try {
                ret = m.invoke(null, args);
            } catch (Exception e) {
            }
        }

        return ret;
    }

    public static Object objectFromClassName(String fullClassName) {
        return objectFromClassName(fullClassName, null);
    }

    public static Object objectFromClassName(String fullClassName, String staticMethodName) {
        // Empty arrays select the zero-argument static method of that name.
        return objectFromClassName(fullClassName, staticMethodName, new Class[]{}, new Object[]{});
    }

    public static Object objectFromClassName(String fullClassName, String staticMethodName, Class[]
            argsType, Object[] args) {
        Object obj = null;
        Class<?> cls = classFrom(fullClassName);
        if (cls != null) {
            try {
                // Without a method name, the class's accessible no-argument constructor is used;
                // otherwise the static method's return value is the result.
                if (null == staticMethodName) {
                    obj = cls.newInstance();
                } else {
                    obj = invokeStaticMethod(cls, staticMethodName, argsType, args);
                }
            } catch (Exception e) {
            }
        }

        return obj;
    }

    public static boolean setFieldValue(Object obj, String fieldName, Object fieldValue) {
        // obj must not be null, because getClass runs outside any try and a null throws to the
        // caller.
        Field field = getDeclaredField(obj.getClass(), fieldName);
        return field != null && setFieldValue(obj, field, fieldValue);
    }

    public static boolean setFieldValue(Object obj, Field f, Object fvalue) {
        if (f != null) {
            try {
                f.setAccessible(true);
                // Only IllegalAccessException is caught, so a value of the wrong type still throws
                // IllegalArgumentException to the caller.
                f.set(obj, fvalue);
                return true;
            } catch (IllegalAccessException e) {
            }
        }

        return false;
    }

    public static boolean setStaticFieldValue(Class<?> c, String fname, Object fvalue) {
        try {
            Field f = getDeclaredField(c, fname);
            if (f != null) {
                f.setAccessible(true);
                // Unlike the instance overload, every exception here is caught and reported as
                // false.
                f.set(null, fvalue);
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
