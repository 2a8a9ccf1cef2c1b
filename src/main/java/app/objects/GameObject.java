/*
 * Provides the base for every Box2D-backed scene2d actor. It owns the body, the sprite list, the
 * object type and the hit timestamp. Subclasses call createBody, then fitToBody, then build
 * sprites. The shared draw paints the sprites in list order and recentres them on the body only
 * for bodies that are not static.
 */
package app.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public abstract class GameObject extends Actor {
    /**
     * Scale between Box2D metres and screen pixels: 1 m is 23 px.
     */
    protected static final int PIXELS_PER_METER = 23;
    public Array<Sprite> sprites;
    public ObjectType type;
    /**
     * Set to false by subclasses, as when a cracked block disappears. BallGroup.noActiveBalls
     * reads it.
     */
    public boolean active = true;
    public Body body;
    public World world;
    /**
     * Milliseconds of the last impact call. It starts at 0, so the first hit always passes the 200
     * ms check.
     */
    public Long lastHitTime;

    public enum ObjectType {
        BALL, BLOCK, HOLE, HOLE_WIN, STAR, BALL_FORBIDDEN, BOMB, BUMPER, BLOCK_CRACKLE
    }

    public GameObject(World world, ObjectType type) {
        this.world = world;
        this.type = type;
        this.sprites = new Array<>();
        this.lastHitTime = 0l;
    }

    public ObjectType getType() {
        return type;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // sync the sprite's position with that of the body and draw it

        for (Sprite s : sprites) {
            // Static sprites keep the positions set in setupSprites. Moving bodies get their
            // sprites recentred every frame, for example from (2, 3) m to (46, 69) px.
            if (this.body.getType() != BodyDef.BodyType.StaticBody) {
                s.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);
                s.setOriginCenter();
            }
            s.draw(batch);
        }
    }

    public void createBody(float x, float y, BodyDef.BodyType type, Shape shape, float density, float friction, float restitution) {
        BodyDef def = new BodyDef();
        def.type = type;
        // The position arrives in pixels and is stored in metres.
        def.position.set(x / PIXELS_PER_METER, y / PIXELS_PER_METER);

        body = world.createBody(def);

        FixtureDef f = new FixtureDef();
        f.shape = shape;
        f.density = density;
        f.friction = friction;
        f.restitution = restitution;

        // Creates a single fixture. Box2D copies the shape into the fixture, which is why the
        // shape can be disposed right after, and callers must not use it again.
        body.createFixture(f);
        shape.dispose();
    }

    public void fitToBody(float w, float h) {
        setWidth(w);
        setHeight(h);
        // Centres the actor on the body.
        setPosition(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER, Align.center);
    }

}
