/*
 * Dispatches named actions to handler classes. dispatch looks up the bean by action; execute
 * creates a fresh handler by reflection, converts the parameter string to the type the handler
 * declares, records the handler under each of its request codes, then runs it. onActivityResult
 * hands a matching code back to that recorded handler once.
 */
package com.cydatix.lib.dispatch.schedule.impl;

import android.content.Intent;
import android.util.SparseArray;

import com.cydatix.btl.lf.LfContext;
import com.cydatix.lib.dispatch.DispatchLog;
import com.cydatix.lib.dispatch.bean.ProtocolBean;
import com.cydatix.lib.dispatch.bean.UriBean;
import com.cydatix.lib.dispatch.callback.ResultCallback;
import com.cydatix.lib.dispatch.parser.IParamParser;
import com.cydatix.lib.dispatch.parser.impl.JsonParser;
import com.cydatix.lib.dispatch.protocol.ProtocolHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 协议分发：按协议名找到处理类，新建实例，解析参数后执行；
 * 处理类声明的 requestCode 在 onActivityResult 时交回给它。
 */
public class ActionScheduler {

    /**
     * Keeps the given order, which SchemeHandler's first-match loop relies on; a repeated name
     * replaces the earlier bean but keeps its original position.
     */
    private final Map<String, ProtocolBean> beans = new LinkedHashMap<>();

    private final List<IParamParser> paramParsers = new ArrayList<>();

    /**
     * Request code to awaiting handler and callback; a later execute listing the same code
     * overwrites the earlier entry.
     */
    private final SparseArray<Pending> pendings = new SparseArray<>();

    public ActionScheduler(Collection<ProtocolBean> beanCollection) {
        if (beanCollection != null) {
            for (ProtocolBean bean : beanCollection) {
                beans.put(bean.getName(), bean);
            }
        }
    }

    public void addParamParser(IParamParser parser) {
        paramParsers.add(parser);
    }

    public Collection<ProtocolBean> getBeans() {
        return beans.values();
    }

    public boolean dispatch(LfContext ctx, UriBean uriBean) {
        return dispatch(ctx, uriBean.getAction(), uriBean.getParams(), null);
    }

    public boolean dispatch(LfContext ctx, String action, String paramStr, ResultCallback callback) {
        // An unknown or null action only logs a warning and returns false.
        ProtocolBean bean = beans.get(action);
        if (bean == null) {
            DispatchLog.logger.warn("no protocol for action=%s", action);
            return false;
        }
        return execute(ctx, bean, paramStr, callback);
    }

    @SuppressWarnings("unchecked")
    public boolean execute(LfContext ctx, ProtocolBean bean, String paramStr, ResultCallback callback) {
        ProtocolHandler handler;
        try {
            // newInstance needs an accessible no-argument constructor; any failure is logged and
            // reported as false.
            handler = bean.getHandlerClass().newInstance();
        } catch (Exception e) {
            DispatchLog.logger.logException(e);
            return false;
        }
        // A handler implementing ProtocolHandler<Foo> gets paramStr converted to Foo; a null
        // paramStr passes null.
        Object param = parseParam(paramType(handler.getClass()), paramStr);
        int[] codes = handler.requestCodes();
        // Registration comes before execute, so the handler is already recorded when an activity
        // it starts returns; null means no codes.
        if (codes != null) {
            for (int code : codes) {
                pendings.put(code, new Pending(handler, callback));
            }
        }
        DispatchLog.logger.debug("execute %s param=%s", bean, paramStr);
        handler.execute(ctx, callback, param);
        return true;
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(LfContext ctx, int requestCode, int resultCode, Intent data) {
        // The entry is removed before the handler runs, so each registration is answered once;
        // other codes from the same handler stay pending.
        Pending pending = pendings.get(requestCode);
        if (pending == null) {
            return false;
        }
        pendings.remove(requestCode);
        pending.handler.onActivityResult(ctx, pending.callback, requestCode, resultCode, data);
        return true;
    }

    private Object parseParam(Type type, String paramStr) {
        if (paramStr == null) {
            return null;
        }
        // The shared JsonParser is used only while no parser has been added; once any is added,
        // only the added ones are tried.
        if (paramParsers.isEmpty()) {
            return JsonParser.instance().getParam(type, paramStr);
        }
        // Parsers run in order and the first non-null result wins; one that throws is logged and
        // skipped, and if none succeeds the handler gets null.
        for (IParamParser parser : paramParsers) {
            try {
                Object param = parser.getParam(type, paramStr);
                if (param != null) {
                    return param;
                }
            } catch (RuntimeException e) {
                DispatchLog.logger.logException(e);
            }
        }
        return null;
    }

    /** 处理类泛型父类/接口上声明的参数类型，取不到时按字符串 */
    private static Type paramType(Class<?> cls) {
        // Walks up the class chain checking each generic superclass and interface, taking the
        // first type argument of any parameterized supertype that is a class or parameterized
        // type; e.g. implements ProtocolHandler<Foo> gives Foo, while a raw type or type variable
        // falls through to String.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>();
            types.add(c.getGenericSuperclass());
            for (Type t : c.getGenericInterfaces()) {
                types.add(t);
            }
            for (Type t : types) {
                if (t instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class || arg instanceof ParameterizedType) {
                        return arg;
                    }
                }
            }
        }
        return String.class;
    }

    private static class Pending {
        final ProtocolHandler handler;
        final ResultCallback callback;

        Pending(ProtocolHandler handler, ResultCallback callback) {
            this.handler = handler;
            this.callback = callback;
        }
    }
}
