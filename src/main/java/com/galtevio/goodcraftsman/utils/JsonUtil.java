/*
 * Converts between JSON text and plain objects by reflection, matching each JSON key to a field of
 * the same name in the class and then each of its superclasses. To read, parseJson parses the
 * text, creates the object with its no-argument constructor and passes it to the object-filling
 * recursion, which calls setFieldValue for each field and goes down into nested objects and typed
 * lists. To write, object2Json and list2Json start the other recursion, which calls setJsonVlaue
 * for each field. A per-thread identity set holds the nested objects still being written, so a
 * field pointing back to one of them is left out. Errors are printed and swallowed one field at a
 * time, so one bad field keeps its old value and the other fields are still handled.
 */
package com.galtevio.goodcraftsman.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json字符串与对象互转，对象不能有枚举属性。
 *
 */
public class JsonUtil {

    /**
     * The objects object2Json is writing on this thread, from the root down to the current one.
     */
    private static final ThreadLocal<Set<Object>> WRITING = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            // An identity set compares objects with ==, so two distinct objects that are equal()
            // are tracked apart, and the equals and hashCode of model classes are never called.
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    /**
     * json字符串转换为对象<br>
     * 转换不成功返回null<br>
     *
     * @param jsonStr json字符串
     * @param clazz   对象的类类型
     * @return 返回转换的对象
     */
    public static <T> T parseJson(final String jsonStr, final Class<T> clazz) {
        // Stays null when the arguments are rejected, the text fails to parse or the class cannot
        // be instantiated.
        T result = null;

        // 校验参数
        if (clazz == null || jsonStr == null || jsonStr.length() == 0) {
            // A null class, or null or empty text, returns null without parsing.
            return result;
        }

        try {
            // Throws on malformed text or on text that is a JSON array rather than an object; the
            // catch below then makes the call return null.
            JSONObject jsonRoot = new JSONObject(jsonStr);
            // Needs an accessible no-argument constructor; otherwise the exception is caught and
            // null is returned.
            result = clazz.newInstance();
            // Errors while filling fields are caught field by field, so the object comes back even
            // if some fields stayed at their defaults.
            recursion(result, clazz, jsonRoot);
        } catch (Exception e) {
            // Failures are only printed; the caller sees null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 递归设置对象的所有属性
     *
     * @param result   要设置属性值的对象
     * @param clazz    要设置属性值的对象的类类型
     * @param jsonRoot json对象
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> void recursion(T result, Class<?> clazz, JSONObject jsonRoot) {

        // optJSONObject gives null for a missing or non-object key, so a nested child keeps its
        // constructor defaults.
        if (jsonRoot == null) {
            return;
        }

        try {
            // 设置所有属性
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    // Each field is handled on its own; setFieldValue catches its own exceptions,
                    // so one failure does not stop the loop.
                    setFieldValue(result, field, jsonRoot);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 确认是否存在父类
        Class<?> superClazz = clazz.getSuperclass();
        // Walks up the class chain so inherited fields are filled too, stopping before Object.
        if (superClazz != Object.class) {
            recursion(result, superClazz, jsonRoot);
        }
    }

    /**
     * 设置属性的具体值，json字符串的键与属性名必须一致
     *
     * @param obj   要设置属性值的对象
     * @param field 要设置的属性
     * @param json  包含数据的json对象
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setFieldValue(Object obj, Field field, JSONObject json) {
        // 不论是否设置公有，都开放访问权限
        field.setAccessible(true);
        // Any exception in a branch leaves the field with the value it already had.
        try {
            // 基本数据
            if (field.getType().isPrimitive()) {
                if (field.getType() == int.class) {
                    // optInt gives 0 for a missing key or a value that is not a number.
                    field.setInt(obj, json.optInt(field.getName()));
                } else if (field.getType() == long.class) {
                    field.setLong(obj, json.optLong(field.getName()));
                } else if (field.getType() == byte.class) {
                    // optString gives "" for a missing key, and Byte.parseByte("") throws, so a
                    // missing byte, short or float key leaves the field unchanged through the
                    // catch; "12" becomes 12.
                    field.setByte(obj, Byte.parseByte(json.optString(field.getName())));
                } else if (field.getType() == short.class) {
                    field.setShort(obj, Short.parseShort(json.optString(field.getName())));
                } else if (field.getType() == float.class) {
                    field.setFloat(obj, Float.parseFloat(json.optString(field.getName())));
                } else if (field.getType() == double.class) {
                    // A missing key gives 0, as for int and long, not NaN.
                    field.setDouble(obj, json.optDouble(field.getName(), 0));
                } else if (field.getType() == char.class) {
                    String value = json.optString(field.getName());
                    // Only the first character is kept, e.g. "abc" sets 'a'; an empty or missing
                    // value leaves the field unchanged.
                    if (value != null && value.length() > 0) {
                        field.setChar(obj, value.charAt(0));
                    }
                } else if (field.getType() == boolean.class) {
                    // For example "true", "yes" or "1" give true, while "False", "0", "null", ""
                    // or a missing key give false.
                    String value = json.optString(field.getName());
                    // 只要不是下列情况，其它所有值都为true
                    if (value == null || value.length() == 0
                            || "false".equalsIgnoreCase(value)
                            || "0".equals(value) || "NULL".equalsIgnoreCase(value)) {
                        field.setBoolean(obj, false);
                    } else {
                        field.setBoolean(obj, true);
                    }
                }
                // 其它对象
            } else {
                if (field.getType() == String.class) {
                    // A missing key sets "" rather than null, because optString defaults to an
                    // empty string.
                    field.set(obj, json.optString(field.getName()));
                } else if (field.getType() == Date.class || field.getType() == java.sql.Date.class) {
                    // A missing key passes an empty string to stringToDateTime; the result is
                    // whatever that method returns for it. A java.sql.Date field gets the same
                    // time as its own type.
                    Date date = DateFormatUtil.stringToDateTime(json.optString(field.getName()));
                    field.set(obj, date != null && field.getType() == java.sql.Date.class ? new java.sql.Date(date.getTime()) : date);
                } else if (field.getType() == Integer.class) {
                    // A missing or non-numeric key sets 0, so an Integer or Long field is never
                    // left null by this branch.
                    field.set(obj, json.optInt(field.getName()));
                } else if (field.getType() == Long.class) {
                    field.set(obj, json.optLong(field.getName()));
                } else if (field.getType() == Byte.class) {
                    // Parsing "" for a missing key throws, so a Byte, Short or Float field keeps
                    // its previous value, usually null.
                    field.set(obj, Byte.parseByte(json.optString(field.getName())));
                } else if (field.getType() == Short.class) {
                    field.set(obj, Short.parseShort(json.optString(field.getName())));
                } else if (field.getType() == Float.class) {
                    field.set(obj, Float.parseFloat(json.optString(field.getName())));
                } else if (field.getType() == Double.class) {
                    // A missing or non-numeric value sets 0.0 here, not NaN.
                    field.set(obj, json.optDouble(field.getName(), 0));
                } else if (field.getType() == Character.class) {
                    String value = json.optString(field.getName());
                    if (value != null && value.length() > 0) {
                        // The first character is boxed to Character.
                        field.set(obj, value.charAt(0));
                    }
                } else if (field.getType() == Boolean.class) {
                    String value = json.optString(field.getName());
                    // 当键值对存在且不为false、0、NULL时为true
                    if (value == null || value.length() == 0
                            || "false".equalsIgnoreCase(value)
                            || "0".equals(value) || "NULL".equalsIgnoreCase(value)) {
                        // A missing key gives false, so a Boolean field is never left null by this
                        // branch.
                        field.set(obj, false);
                    } else {
                        field.set(obj, true);
                    }
                    // List
                } else if (List.class.isAssignableFrom(field.getType())) {
                    // 获得List里的泛型类
                    Type type = field.getGenericType();
                    if (type == null) {
                        return;
                    }

                    // Only a declared type such as List<Foo> reaches here; a raw List goes to the
                    // else branch. A type argument that is not a plain class, such as
                    // List<List<Foo>> or a wildcard, makes the cast below throw, and the catch
                    // leaves the field unchanged.
                    if (type instanceof ParameterizedType) {
                        // 获取泛型参数
                        Class<?> genericClazz = (Class<?>) ((ParameterizedType) type)
                                .getActualTypeArguments()[0];
                        // 获取数组
                        JSONArray jsonArray = json.optJSONArray(field.getName());
                        // A missing or non-array key sets the field to null in the else branch.
                        if (jsonArray != null) {
                            // 构造List对象
                            List<Object> list = new ArrayList<Object>();
                            // The list is stored on the field before it is filled, so the elements
                            // added before an exception stay in the field.
                            field.set(obj, list);
                            // 遍历数组
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                // 按List的泛型类型取出元素
                                if (genericClazz == String.class) {
                                    list.add(jsonArray.optString(i));
                                } else if (genericClazz == Date.class || genericClazz == java.sql.Date.class) {
                                    list.add(DateFormatUtil.stringToDateTime(jsonArray.optString(i)));
                                } else if (genericClazz == Integer.class) {
                                    // optInt gives 0 for an element that is not a number.
                                    list.add(jsonArray.optInt(i));
                                } else if (genericClazz == Long.class) {
                                    list.add(jsonArray.optLong(i));
                                } else if (genericClazz == Byte.class) {
                                    // An element that fails to parse throws and ends the loop;
                                    // earlier elements stay in the list.
                                    list.add(Byte.parseByte((jsonArray.optString(i))));
                                } else if (genericClazz == Short.class) {
                                    list.add(Short.parseShort((jsonArray.optString(i))));
                                } else if (genericClazz == Float.class) {
                                    list.add(Float.parseFloat((jsonArray.optString(i))));
                                } else if (genericClazz == Double.class) {
                                    list.add(jsonArray.optDouble(i));
                                } else if (genericClazz == Character.class) {
                                    String value = jsonArray.optString(i);
                                    // Empty element strings are skipped, so the list can be
                                    // shorter than the array.
                                    if (value != null && value.length() > 0) {
                                        list.add(value.charAt(0));
                                    }
                                } else if (genericClazz == Boolean.class) {
                                    String value = jsonArray.optString(i);
                                    if (value == null || value.length() == 0
                                            || "false".equalsIgnoreCase(value)
                                            || "0".equals(value) || "NULL".equalsIgnoreCase(value)) {
                                        list.add(false);
                                    } else {
                                        list.add(true);
                                    }
                                }
                                // 实体
                                else {
                                    // 生成子实例
                                    Object childObj = genericClazz.newInstance();
                                    // The child is added before it is filled; an array element
                                    // that is not an object leaves the child with its constructor
                                    // defaults, because the recursion returns on null.
                                    list.add(childObj);
                                    // 递归设置属性对象
                                    recursion(childObj, genericClazz, jsonArray.optJSONObject(i));
                                }
                            }
                        } else {
                            field.set(obj, null);
                        }
                        // 不带泛型就只存储对象
                    } else {
                        JSONArray jsonArray = json.optJSONArray(field.getName());
                        if (jsonArray != null) {
                            // 构造List对象
                            List<Object> list = new ArrayList<Object>();
                            field.set(obj, list);
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                // Raw lists keep the org.json values as they are: strings,
                                // numbers, booleans, nested JSONObject or JSONArray, or
                                // JSONObject.NULL.
                                list.add(jsonArray.opt(i));
                            }
                        } else {
                            field.set(obj, null);
                        }

                    }
                    // 对象
                } else {
                    // 生成子实例
                    Object childObj = field.getType().newInstance();
                    // 设置父对象属性值
                    field.set(obj, childObj);
                    // 取出子json，递归
                    recursion(childObj, field.getType(), json.optJSONObject(field.getName()));
                }
            }
        } catch (Exception e) {
            // A nested object field is always created, even when its key is missing. If its type
            // has no usable no-argument constructor, as with an interface or enum, newInstance
            // throws here and the field keeps its old value.
            e.printStackTrace();
        }
    }

    /**
     * 设置对象的所有属性的json对象
     *
     * @param obj   要设置属性值的对象
     * @param field 要设置的属性
     * @param json  包含数据的json对象
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setJsonVlaue(Object obj, Field field, JSONObject json) {
        // 不论是否设置公有，都开放访问权限
        field.setAccessible(true);
        // An exception is printed, and the key for that field is then left out or only partly
        // filled.
        try {
            if (field.getType().isPrimitive()) {
                if (field.getType() == int.class) {
                    json.put(field.getName(), field.getInt(obj));
                } else if (field.getType() == long.class) {
                    json.put(field.getName(), field.getLong(obj));
                } else if (field.getType() == float.class) {
                    json.put(field.getName(), field.getFloat(obj));
                } else if (field.getType() == double.class) {
                    json.put(field.getName(), field.getDouble(obj));
                } else if (field.getType() == boolean.class) {
                    json.put(field.getName(), field.getBoolean(obj));
                } else if (field.getType() == byte.class) {
                    json.put(field.getName(), field.getByte(obj));
                } else if (field.getType() == short.class) {
                    json.put(field.getName(), field.getShort(obj));
                } else if (field.getType() == char.class) {
                    // The char is boxed to Character and written as a one-character string, which
                    // setFieldValue reads back with charAt(0).
                    json.put(field.getName(), field.getChar(obj));
                }
            } else if (field.getType() == String.class) {
                if (field.get(obj) == null) {
                    // A null String is written as "", so the key is always present and reads back
                    // as "" rather than null.
                    json.put(field.getName(), "");
                } else {
                    json.put(field.getName(), field.get(obj));
                }
            } else if (field.getType() == Date.class || field.getType() == java.sql.Date.class) {
                if (field.get(obj) == null) {
                    // A null date is written as "", which is passed to stringToDateTime when read
                    // back.
                    json.put(field.getName(), "");
                } else {
                    // java.util.Date and java.sql.Date fields are both written as date strings.
                    json.put(field.getName(), DateFormatUtil.fullDateTime((Date) field.get(obj)));
                }
            } else if (field.getType() == Integer.class || field.getType() == Long.class
                    || field.getType() == Float.class || field.getType() == Double.class
                    || field.getType() == Byte.class || field.getType() == Short.class) {
                if (field.get(obj) == null) {
                    // A null number is written as 0, so after a round trip null and 0 cannot be
                    // told apart.
                    json.put(field.getName(), 0);
                } else {
                    json.put(field.getName(), field.get(obj));
                }
            } else if (field.getType() == Boolean.class) {
                if (field.get(obj) == null) {
                    // A null Boolean is written as false.
                    json.put(field.getName(), false);
                } else {
                    json.put(field.getName(), field.get(obj));
                }
            } else if (field.getType() == Character.class) {
                // Unlike the other wrapper types, a null Character leaves the key out entirely.
                if (field.get(obj) != null) {
                    json.put(field.getName(), field.get(obj));
                }
            } else if (List.class.isAssignableFrom(field.getType())) {
                // 获得List对象
                List<Object> list = (List<Object>) field.get(obj);
                JSONArray array = new JSONArray();
                // The array is attached before it is filled, so a null list is written as [] and
                // reads back as an empty list rather than null.
                json.put(field.getName(), array);
                if (list != null) {
                    // 生成List的对象
                    for (Object o : list) {
                        // 基本数据
                        if (o.getClass() == String.class || o.getClass() == Integer.class
                                || o.getClass() == Long.class || o.getClass() == Byte.class
                                || o.getClass() == Short.class || o.getClass() == Float.class
                                || o.getClass() == Double.class || o.getClass() == Character.class
                                || o.getClass() == Boolean.class) {
                            array.put(o);
                        } else if (o.getClass() == Date.class) {
                            array.put(DateFormatUtil.fullDateTime((Date) o));
                        } else {
                            JSONObject objectJson = new JSONObject();
                            array.put(objectJson);
                            // The element's runtime class is used, so subclass fields are
                            // included.
                            recursion(o.getClass(), objectJson, o);
                        }
                    }
                }
            } else {
                Object innerObj = field.get(obj);
                // A back reference to an object still being written (e.g. a child's parent) is
                // left out, as a null one is.
                if (innerObj != null && WRITING.get().add(innerObj)) {
                    JSONObject innerJson = new JSONObject();
                    json.put(field.getName(), innerJson);
                    // Uses the runtime class, so subclass fields are included.
                    recursion(innerObj.getClass(), innerJson, innerObj);
                    // Removed once written, so the same object held in two sibling fields is
                    // written both times; only an object that is an ancestor of the current one is
                    // skipped.
                    WRITING.get().remove(innerObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归设置对象里包含的所有属性的json值
     *
     * @param clazz 要设置属性值对应的对象的类类型
     * @param json  设置json属性
     * @param obj   从对象获取值
     */
    private static void recursion(Class<?> clazz, JSONObject json, Object obj) {
        // 设置所有属性
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                // Fields of the runtime class are written first.
                setJsonVlaue(obj, field, json);
            }
        }
        // 确认是否存在父类
        Class<?> superClazz = clazz.getSuperclass();
        if (superClazz != Object.class) {
            // Superclass fields are written after subclass fields, and put replaces an existing
            // key, so a superclass field with the same name overwrites the subclass value.
            recursion(superClazz, json, obj);
        }
    }

    /**
     * 对象转json对象
     *
     * @param obj 要转换的对象
     * @return obj转json对象，obj为null时返回null
     */
    public static JSONObject object2Json(Object obj) {
        if (obj == null) {
            // A null argument returns null without touching the thread-local set.
            return null;
        }
        JSONObject rootJson = new JSONObject();
        // The root is registered first, so a child field pointing back to the root is left out.
        WRITING.get().add(obj);
        recursion(obj.getClass(), rootJson, obj);
        // Removing the root empties the set again for the next call on this thread.
        WRITING.get().remove(obj);
        return rootJson;
    }

    /**
     * Converts each element with object2Json on its own and returns the array as text; a null list
     * gives "[]" and a null element is written as null.
     */
    public static <T> String list2Json(List<T> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (T t : list) {
                array.put(object2Json(t));
            }
        }
        return array.toString();
    }

}
