/*
 * Reflection-based injector that fills null @Inject fields on a target and on every object it
 * creates for them. A type that matches the application or the target resolves to that object, and
 * @Singleton types are cached per component. get returns the most recently built component.
 */
package com.cydatix.btl.lf.dagger2;

import android.app.Application;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 应用级注入组件：给对象的 @Inject 成员赋值。成员类型按其 @Inject 构造方法（参数递归提供）
 * 或无参构造方法创建，@Singleton 类型在组件内只创建一次；Application 及其父类型直接提供应用本身。
 */
public class AppComponent {

    private final Application application;

    private final Map<Class<?>, Object> instances = new HashMap<>();

    private static AppComponent current;

    public AppComponent(Application application) {
        this.application = application;
        current = this;
        // The application's own @Inject fields are filled as soon as the component exists.
        inject(application);
    }

    /** 应用创建的组件，未创建时为 null */
    public static AppComponent get() {
        return current;
    }

    public void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped, and walking up the superclasses also fills fields
                // declared in base classes.
                if (!field.isAnnotationPresent(Inject.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Fields that are already set are kept, so a second inject on the same object
                    // changes nothing.
                    if (field.get(target) == null) {
                        field.set(target, provide(field.getType(), target));
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("inject " + c.getSimpleName() + "." + field.getName() + " failed", e);
                }
            }
        }
    }

    private synchronized Object provide(Class<?> type, Object target) throws Exception {
        // Checked first, so a field of type Context or Object always receives the application,
        // even inside an activity.
        if (type.isInstance(application)) {
            return application;
        }
        // For example, an Activity-typed field in an LfActivity receives that activity itself.
        if (type.isInstance(target)) {
            return target;
        }
        if (!type.isAnnotationPresent(Singleton.class)) {
            return create(type, target);
        }
        Object instance = instances.get(type);
        if (instance == null) {
            instance = create(type, target);
            instances.put(type, instance);
        }
        return instance;
    }

    private Object create(Class<?> type, Object target) throws Exception {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                chosen = constructor;
                break;
            }
        }
        if (chosen == null) {
            // Without an @Inject constructor a no-arg constructor is required; if there is none,
            // NoSuchMethodException is thrown, and inject reports it as an IllegalStateException.
            chosen = type.getDeclaredConstructor();
        }
        chosen.setAccessible(true);
        Class<?>[] paramTypes = chosen.getParameterTypes();
        Object[] args = new Object[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++) {
            args[i] = provide(paramTypes[i], target);
        }
        Object instance = chosen.newInstance(args);
        // Each object built here gets its own @Inject fields filled, with itself as the target.
        inject(instance);
        return instance;
    }
}
