/*
 * Device stand-in (tests and the start command only): replaces Android's EGLContext, whose EGL
 * reaches native code that the JVM under Robolectric does not have. getEGL() answers with an EGL
 * that has one display and one config and says yes to every call.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL11.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    if (args[4] != null) ((int[]) args[4])[0] = 1;
                    if (args[2] != null && ((EGLConfig[]) args[2]).length > 0) {
                        ((EGLConfig[]) args[2])[0] = new EGLConfig() {};
                    }
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                if (type == EGLDisplay.class) return new EGLDisplay() {};
                if (type == EGLContext.class) return new com.google.android.gles_jni.EGLContextImpl(1);
                if (type == EGLSurface.class) return new EGLSurface() {};
                if (type == String.class) return "";
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
