/*
 * Gives one place to query and drive every BallActor held in this scene2d group. Each method walks
 * a snapshot of the children between begin and end, skips any child that is not a BallActor, and
 * filters balls by active state and type, or by visibility. Velocities and forces go straight to
 * each ball's Box2D body.
 */
package app.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import app.objects.GameObject.ObjectType;

// collective access to the various balls which could be in play.

public class BallGroup extends Group {

    public BallGroup() {
        super();
    }

    /**
     * Returns true when no child is an active ball of type BALL. Balls of other types are ignored,
     * and an empty group gives true.
     */
    public boolean noActiveBalls() {
        SnapshotArray<Actor> children = this.getChildren();
        Actor[] items = children.begin();
        int n = children.size;

        for (int i = 0; i < n; i++) {
            Actor child = items[i];
            if (child != null && child instanceof BallActor) {
                BallActor ball = (BallActor) child;
                if (ball.active && ball.getType() == ObjectType.BALL) {
                    // end must be called on every exit path to release the snapshot, so it runs
                    // before the early return as well.
                    children.end();
                    return false;
                }
            }
        }
        children.end();
        return true;
    }

    /**
     * Uses squared length to avoid a square root. A ball moving at (3, 4) gives 25. The result is
     * 0 when no visible balls exist.
     */
    public float getMaxSpeedSquared() {
        float max = 0;

        SnapshotArray<Actor> children = this.getChildren();
        Actor[] items = children.begin();
        int n = children.size;

        for (int i = 0; i < n; i++) {
            Actor child = items[i];
            if (child != null && child instanceof BallActor) {
                BallActor ball = (BallActor) child;
                if (ball.isVisible()) {
                    float len = ball.body.getLinearVelocity().len2();
                    if (len > max)
                        max = len;
                }
            }
        }
        children.end();

        return max;
    }

    public void applyForce(float x, float y) {
        SnapshotArray<Actor> children = this.getChildren();
        Actor[] items = children.begin();
        int n = children.size;

        for (int i = 0; i < n; i++) {
            Actor child = items[i];
            if (child != null && child instanceof BallActor) {
                BallActor ball = (BallActor) child;
                if (ball.isVisible()) {
                    // The force acts at the body's centre, so it causes no spin, and the final
                    // true wakes a sleeping body.
                    ball.body.applyForce(new Vector2(x, y), ball.body.getPosition(), true);
                }
            }
        }
        children.end();
    }

    public void setBallVelocity(float x, float y) {
        SnapshotArray<Actor> children = this.getChildren();
        Actor[] items = children.begin();
        int n = children.size;

        for (int i = 0; i < n; i++) {
            Actor child = items[i];
            if (child != null && child instanceof BallActor) {
                BallActor ball = (BallActor) child;
                if (ball.isVisible()) {
                    // Overwrites each visible ball's velocity outright instead of adding to it.
                    ball.body.setLinearVelocity(x, y);
                }
            }
        }
        children.end();
    }

}
