/*
 * Replacement for the okrest library (not served by any registry): turns a REST interface into
 * HTTP calls. Each method call is an asynchronous POST to serverDomain + methodName whose body is
 * the JSON array of the plain arguments (parameters marked @Password pass through the
 * RestPasswordObserver); a leading Context, the event class name after it and the
 * OnRestCompletedListener are not sent. The answer, a JSON object with error, message, val, params
 * and uri, is read into the listener's type argument (a raw listener gets the adapter's default
 * result class) or into the class named by the event class name, which is posted on EventBus.
 * Both happen on the main thread. A failed call gives error 1 and a message.
 */
package com.michaelchou.okrest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RestAdapter {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String serverDomain;
    private final OkHttpClient client;
    private final Class<?> defaultResultClass;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RestPasswordObserver passwordObserver;

    public RestAdapter(String serverDomain, OkHttpClient.Builder builder, Class<?> defaultResultClass) {
        this.serverDomain = serverDomain;
        this.client = builder.build();
        this.defaultResultClass = defaultResultClass;
    }

    public void setFormatPasswordObserver(RestPasswordObserver observer) {
        this.passwordObserver = observer;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
                    }
                    call(method, args == null ? new Object[0] : args);
                    return null;
                });
    }

    @SuppressWarnings("unchecked")
    private void call(Method method, Object[] args) throws ClassNotFoundException {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        boolean withContext = types.length > 1 && Context.class.isAssignableFrom(types[0])
                && types[1] == String.class;
        List<Object> body = new ArrayList<>();
        OnRestCompletedListener<Object> listener = null;
        Type resultType = null;
        for (int i = withContext ? 2 : 0; i < args.length; i++) {
            if (OnRestCompletedListener.class.isAssignableFrom(types[i])) {
                listener = (OnRestCompletedListener<Object>) args[i];
                Type type = method.getGenericParameterTypes()[i];
                resultType = args[i] == null ? null : type instanceof ParameterizedType
                        ? ((ParameterizedType) type).getActualTypeArguments()[0] : defaultResultClass;
            } else if (isPassword(annotations[i]) && passwordObserver != null && args[i] != null) {
                body.add(passwordObserver.formatPassword((String) args[i]));
            } else {
                body.add(args[i]);
            }
        }
        if (withContext && args[1] != null) {
            resultType = Class.forName((String) args[1]);
        }
        Request request = new Request.Builder().url(serverDomain + method.getName())
                .post(RequestBody.create(JSON, gson.toJson(body))).build();
        client.newCall(request).enqueue(new Reply(listener, resultType));
    }

    private static boolean isPassword(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Password) {
                return true;
            }
        }
        return false;
    }

    /** Reads the answer into the result type and hands it on on the main thread. */
    private class Reply implements Callback {

        private final OnRestCompletedListener<Object> listener;
        private final Type resultType;

        Reply(OnRestCompletedListener<Object> listener, Type resultType) {
            this.listener = listener;
            this.resultType = resultType;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            deliver(failure(e.toString()));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String text = response.body().string();
            deliver(response.isSuccessful() ? text : failure("HTTP " + response.code()));
        }

        private void deliver(String json) {
            if (resultType == null) {
                return;
            }
            Object result;
            try {
                result = gson.fromJson(json, resultType);
            } catch (RuntimeException e) {
                result = null;
            }
            final Object answer = result != null ? result
                    : gson.fromJson(failure("no answer: " + json), resultType);
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onCompleted(answer);
                } else {
                    EventBus.getDefault().post(answer);
                }
            });
        }

        private String failure(String message) {
            JsonObject json = new JsonObject();
            json.addProperty("error", 1);
            json.addProperty("message", message);
            return json.toString();
        }
    }
}
