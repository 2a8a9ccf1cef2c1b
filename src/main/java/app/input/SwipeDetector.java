/*
 * Turns libGDX fling gestures into left or right swipe callbacks. The detector wraps a listener,
 * and that listener sends each mostly horizontal fling to the callback it holds.
 */
package app.input;

import com.badlogic.gdx.input.GestureDetector;

/**
 * detects swipes
 */
public class SwipeDetector extends GestureDetector {

    public interface SwipeCallback {
        void onSwipeRight();

        void onSwipeLeft();
    }

    public static class SwipeListener extends GestureAdapter {

        public SwipeCallback callback;

        public SwipeListener(SwipeCallback callback){
            this.callback = callback;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            // Only flings whose horizontal speed is greater than their vertical speed count. A
            // fling of (-400, 100) calls onSwipeLeft, while (50, 300) calls nothing.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0)
                    callback.onSwipeRight();
                else
                    callback.onSwipeLeft();
            }
            return super.fling(velocityX, velocityY, button);
        }
    }

    public SwipeDetector(SwipeCallback callback) {
        super(new SwipeListener(callback));
    }
}
