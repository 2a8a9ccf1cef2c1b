// Stand-in for Play Games' games client: keeps the view and gravity for its popups.
package c.b.b.a.h;

import android.view.View;

public class d {
    public View popupView;
    public int popupGravity;

    public void a(View view) {
        popupView = view;
    }

    public void a(int gravity) {
        popupGravity = gravity;
    }
}
