// Stand-in for Chaquopy's PyObject (com.chaquo.python.PyObject): a module of the child python3 that
// Python runs, a value that a call returned, the sys module (a map that holds "stdout" and "stderr"),
// or one of those streams. The console module (chaquopy.utils.console) only makes
// ConsoleOutputStream(stream, obj, methodName): each line goes to stream and to obj.methodName(line).
package com.chaquo.python;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class PyObject extends AbstractMap<String, PyObject> {

    private final Map<String, PyObject> attributes = new ConcurrentHashMap<>();

    PyObject() {
    }

    public PyObject callAttr(String key, Object... args) {
        // Chaquopy raises a PyException here. This stub throws a plain RuntimeException and never
        // looks the attribute up.
        throw new RuntimeException("AttributeError: no callable attribute '" + key + "'");
    }

    @Override
    public Set<Entry<String, PyObject>> entrySet() {
        return attributes.entrySet();
    }

    @Override
    public PyObject put(String key, PyObject value) {
        return attributes.put(key, value);
    }

    /** Writes one line of text; only streams take it. */
    void writeLine(String line) {
    }

    /** A module of the child python3. */
    static final class Module extends PyObject {
        private final Python python;
        private final String name;

        Module(Python python, String name) {
            this.python = python;
            this.name = name;
        }

        @Override
        public PyObject callAttr(String key, Object... args) {
            return python.call(name, key, args);
        }
    }

    /** What a call returned, as JSON gave it. */
    static final class Value extends PyObject {
        private final Object value;

        Value(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value == null || value == JSONObject.NULL ? "None" : value.toString();
        }
    }

    /** The process's own stdout or stderr. */
    static final class Stream extends PyObject {
        private final boolean error;

        Stream(boolean error) {
            this.error = error;
        }

        @Override
        void writeLine(String line) {
            (error ? System.err : System.out).println(line);
        }
    }

    static final class ConsoleModule extends PyObject {
        @Override
        public PyObject callAttr(String key, Object... args) {
            if (!key.equals("ConsoleOutputStream")) return super.callAttr(key, args);
            return new ConsoleOutputStream((PyObject) args[0], args[1], (String) args[2]);
        }
    }

    static final class ConsoleOutputStream extends PyObject {
        private final PyObject stream;
        private final Object target;
        private final Method method;

        ConsoleOutputStream(PyObject stream, Object target, String methodName) {
            this.stream = stream;
            this.target = target;
            try {
                method = target.getClass().getMethod(methodName, CharSequence.class);
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        void writeLine(String line) {
            stream.writeLine(line);
            try {
                method.invoke(target, line);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
