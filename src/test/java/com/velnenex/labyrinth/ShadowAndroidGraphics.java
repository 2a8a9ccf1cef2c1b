package com.velnenex.labyrinth;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AndroidGraphics' constructor calls checkGL20(), which asks EGL (javax.microedition.khronos.egl)
 * for an ES 2.0 config. Robolectric never loads javax.* classes in its sandbox, so EGLContext and
 * the native com.google.android.gles_jni.EGLImpl come from android-all on the plain class path and
 * fail with UnsatisfiedLinkError. Shadowing this one method (which makes Robolectric instrument
 * AndroidGraphics; every other method runs unchanged) skips the EGL probe.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
  @Implementation
  protected boolean checkGL20() {
    return true;
  }
}
