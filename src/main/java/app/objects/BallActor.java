/*
 * Builds the player's ball as a dynamic Box2D circle drawn with two stacked sprites. The arrow
 * keys set its velocity directly. launch swaps those sprites for a frame-by-frame animation that
 * act advances and draw renders, and the actor hides itself once the animation ends. The BALL type
 * selects one texture and atlas, and every other type selects the fast variants.
 */
package app.objects;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import game.assets.GameAssets;

public class BallActor extends GameObject {

    /**
     * Set by launch. While true, act advances stateTime and draw overlays the current animation
     * frame.
     */
    public boolean animating = false;
    public float stateTime = 0;
    public Sprite ballSprite, glowSprite, frameSprite;
    public Animation animation;

    public BallActor(World world, float physicsX, float physicsY, ObjectType type) {
        super(world, type);

        // create the circle physics body
        Shape shape = new CircleShape();
        // A radius of 0.5 m is 11.5 px at 23 px per metre, so the 23 by 23 actor size below
        // matches the circle's diameter.
        shape.setRadius(0.5f);
        // createBody divides these coordinates by PIXELS_PER_METER, so they are given in pixels.
        // Density is 1, friction 0.4 and restitution 0, so the ball does not bounce on its own.
        createBody(physicsX, physicsY, BodyDef.BodyType.DynamicBody, shape, 1f, 0.4f, 0f);

        // set all fixtures of the body to contain a reference to this object, for collision detection
        for (int k = 0; k < body.getFixtureList().size; k++)
            body.getFixtureList().get(k).setUserData(this);

        // fitToBody reads the body's position, so it has to run after createBody.
        fitToBody(23, 23);
        setupSprites();

        body.setBullet(true);   // bullet mode to prevent tunneling through walls

        // listener for arrow-key physics control
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Each key replaces the whole velocity, so the ball moves along one axis at 3 m/s.
                // Returning false leaves the event unhandled.
                if (keycode == Keys.LEFT)
                    body.setLinearVelocity(-3f, 0f);
                if (keycode == Keys.RIGHT)
                    body.setLinearVelocity(3f, 0f);

                if (keycode == Keys.DOWN)
                    body.setLinearVelocity(0f, -3f);
                if (keycode == Keys.UP)
                    body.setLinearVelocity(0f, 3f);
                return false;
            }
        });
    }

    // play a launching animation
    public void launch(Vector2 position) {
        // With both sprites removed, the base draw has nothing of the ball left to paint, so only
        // frameSprite shows during the animation.
        sprites.removeValue(glowSprite, true);
        sprites.removeValue(ballSprite, true);

        animating = true;
        // The position is in metres; multiplying by PIXELS_PER_METER converts it to pixels, so 2 m
        // becomes a 46 px centre.
        frameSprite.setCenter(position.x * PIXELS_PER_METER, position.y * PIXELS_PER_METER);
        frameSprite.setOriginCenter();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (animating) {
            stateTime += delta;
            // When the last frame has passed, the actor is hidden. BallGroup then skips it in its
            // speed, force and velocity loops because those loops check visibility.
            if (animation.isAnimationFinished(stateTime)) {
                animating = false;
                setVisible(false);
            }
        }
    }

    public void setupSprites() {
        ballSprite = new Sprite(GameAssets.ballShadowTexture);
        // The sprites are 29.59 px across, a little larger than the 23 px body, and
        // GameObject.draw recentres them on the body every frame.
        ballSprite.setSize(29.59f, 29.59f);
        sprites.add(ballSprite);

        if (type == ObjectType.BALL)
            glowSprite = new Sprite(GameAssets.ballTexture);
        else
            glowSprite = new Sprite(GameAssets.ballFastTexture);

        glowSprite.setSize(29.59f, 29.59f);

        sprites.add(glowSprite);

        // flashing animation
        if (type == ObjectType.BALL)
            animation = new Animation(1.f / 30.f, GameAssets.ballAnimationAtlas.getRegions());
        else
            animation = new Animation(1.f / 30.f, GameAssets.ballAnimation2Atlas.getRegions());

        animation.setPlayMode(Animation.PlayMode.NORMAL);
        // Frame 0 only gives the sprite its starting region. draw replaces that region with the
        // frame for stateTime on every call.
        frameSprite = new Sprite((TextureRegion) animation.getKeyFrame(0));
        frameSprite.setSize(29.59f, 29.59f);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        if (animating) {
            frameSprite.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
            frameSprite.draw(batch);
        }
    }
}
