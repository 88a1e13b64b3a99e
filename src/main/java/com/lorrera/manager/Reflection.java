package com.lorrera.manager;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Calls a public method by name on an object.
 */
public class Reflection {

    public static class MethodBuilder {
        private final Object mTarget;
        private final String mMethodName;
        private final ArrayList<Class<?>> mParamTypes = new ArrayList<>();
        private final ArrayList<Object> mParams = new ArrayList<>();

        public MethodBuilder(Object target, String methodName) {
            mTarget = target;
            mMethodName = methodName;
        }

        public MethodBuilder addParam(Class<?> type, Object value) {
            mParamTypes.add(type);
            mParams.add(value);
            return this;
        }

        /**
         * Throws when no method matches the name and parameter types, or when the method throws.
         */
        public Object execute() throws Exception {
            Method method = mTarget.getClass().getMethod(mMethodName, mParamTypes.toArray(new Class<?>[0]));
            return method.invoke(mTarget, mParams.toArray());
        }
    }
}
