// Stand-in for the phone's EGL (test scope): the JVM loads javax.* itself, past Robolectric, so this
// class comes first on the test classpath. Its EGL10 reports one GLES 2 config and answers every
// other call with false, 0 or null; the GL thread that would use them is played by
// ShadowDeviceGLSurfaceView.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext
{
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
		new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
			if (method.getName().equals("eglChooseConfig")) {
				((int[]) args[4])[0] = 1;
				return true;
			}
			Class<?> type = method.getReturnType();
			return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
		});

	public static EGL getEGL()
	{
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
