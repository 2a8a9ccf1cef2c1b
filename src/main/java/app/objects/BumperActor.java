/*
 * Builds a static, very bouncy circle. When hit hard enough it plays a sound scaled by impulse and
 * runs a short flash animation over its sprite. The flash can repeat, because act resets stateTime
 * after each run.
 */
package app.objects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import config.GameConfig;
import game.assets.GameAssets;

public class BumperActor extends GameObject {

    public Sprite bumperSprite, flashSprite;
    public Animation animation;
    public Boolean flashing = false;
    public float stateTime = 0;

    public BumperActor(World world, float physicsX, float physicsY) {
        super(world, ObjectType.BUMPER);

        // create the circle physics body
        Shape shape = new CircleShape();
        shape.setRadius(0.5f);
        // Restitution 0.8 throws a ball back with most of its normal speed.
        createBody(physicsX, physicsY, BodyDef.BodyType.StaticBody, shape, 0f, 0.6f, 0.8f);

        // set all fixtures of the body to contain a reference to this object, for collision detection
        for (int k = 0; k < body.getFixtureList().size; k++)
            body.getFixtureList().get(k).setUserData(this);

        fitToBody(23, 23);
        setupSprites();
    }

    public void onImpact(float impulse) {
        // Uses the same 200 ms debounce as BlockActor. Every call updates lastHitTime, whether or
        // not it passes.
        Long lastTime = lastHitTime;
        lastHitTime = System.currentTimeMillis();

        if (impulse > 2 && (lastHitTime - lastTime) > 200) {
            // play bumper sound according to impulse
            GameAssets.bumperSound.play(GameConfig.soundVolume * impulse * 0.009f);

            // A hit during a flash does not restart it from frame 0, because stateTime is only
            // reset once the animation finishes.
            flashing = true;
            flashSprite.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);
            flashSprite.setOriginCenter();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (flashing) {
            stateTime += delta;
            if (animation.isAnimationFinished(stateTime)) {
                flashing = false;
                // Resetting stateTime here lets the next flash start from the first frame. Unlike
                // the bomb, the bumper stays visible.
                stateTime = 0;
            }
        }
    }

    public void setupSprites() {
        bumperSprite = new Sprite(GameAssets.bumperTexture);
        bumperSprite.setSize(29.59f, 29.59f);
        bumperSprite.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);

        sprites.add(bumperSprite);

        // flashing animation
        animation = new Animation(1.f / 60.f, GameAssets.bumperAnimationAtlas.getRegions());

        animation.setPlayMode(Animation.PlayMode.NORMAL);
        flashSprite = new Sprite((TextureRegion) animation.getKeyFrame(0));
        flashSprite.setSize(29.59f, 29.59f);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        if (flashing) {
            flashSprite.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
            flashSprite.draw(batch);
        }
    }
}
