// Stand-in for the phone's EGL context (test scope): EGL10.EGL_NO_CONTEXT is one, and the real class
// builds a GLImpl whose natives throw on the JVM. This one holds no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext
{
	long mEGLContext;

	public EGLContextImpl(long ctx)
	{
		mEGLContext = ctx;
	}

	@Override
	public GL getGL()
	{
		return null;
	}
}
