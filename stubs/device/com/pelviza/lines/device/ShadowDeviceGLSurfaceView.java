// Stand-in for the phone's GL thread (test scope): plays it on the main looper. After onResume, a
// frame later and once the view is attached, the renderer gets onSurfaceCreated and
// onSurfaceChanged with the display's size, then onDrawFrame every 16 ms until onPause.
package com.pelviza.lines.device;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowDeviceGLSurfaceView extends ShadowGLSurfaceView
{
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
		new Class<?>[] {GL10.class}, (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

	@RealObject
	private GLSurfaceView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private GLSurfaceView.Renderer renderer;
	private boolean created;

	private final Runnable frame = new Runnable()
	{
		@Override
		public void run()
		{
			if (!created && view.isAttachedToWindow()) {
				created = true;
				DisplayMetrics display = view.getResources().getDisplayMetrics();
				renderer.onSurfaceCreated(GL, null);
				renderer.onSurfaceChanged(GL, display.widthPixels, display.heightPixels);
			}
			if (created) renderer.onDrawFrame(GL);
			handler.postDelayed(this, 16);
		}
	};

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer)
	{
		this.renderer = renderer;
	}

	/**
	 * Ignored. Frames run every 16 ms whatever the render mode, unlike a real when-dirty view.
	 */
	@Implementation
	protected void requestRender()
	{
	}

	@Implementation
	@Override
	protected void onResume()
	{
		handler.removeCallbacks(frame);
		handler.postDelayed(frame, 16);
	}

	@Implementation
	@Override
	protected void onPause()
	{
		handler.removeCallbacks(frame);
	}
}
