/*
 * Builds a static circular sensor that shows a bomb sprite. explode removes that sprite and plays
 * a one-shot explosion animation, which act times and draw renders. When the animation ends the
 * actor is hidden.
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
import game.assets.GameAssets;

public class BombActor extends GameObject {

    public Sprite bombSprite, explodeSprite;
    public Animation animation;
    public Boolean exploding = false;
    public float stateTime = 0;

    public BombActor(World world, float physicsX, float physicsY) {
        super(world, ObjectType.BOMB);

        // create the circle physics body
        Shape shape = new CircleShape();
        // About 0.476 m, which is roughly 10.95 px at 23 px per metre.
        shape.setRadius(0.47619047619f);
        createBody(physicsX, physicsY, BodyDef.BodyType.StaticBody, shape, 0f, 0f, 0f);

        // setup circle sensor fixtures
        for (int k = 0; k < body.getFixtureList().size; k++) {
            body.getFixtureList().get(k).setUserData(this);
            // As a sensor the fixture reports contacts but gives no collision response, so balls
            // pass through it.
            body.getFixtureList().get(k).setSensor(true);
        }

        fitToBody(23, 23);
        setupSprites();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (exploding) {
            stateTime += delta;
            if (animation.isAnimationFinished(stateTime)) {
                exploding = false;
                setVisible(false);
            }
        }
    }

    public void setupSprites() {
        bombSprite = new Sprite(GameAssets.bombTexture);
        bombSprite.setSize(29.59f, 29.59f);
        // The body is static, so the base draw never recentres sprites, and the centre set here is
        // final.
        bombSprite.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);

        sprites.add(bombSprite);

        // explosion animation
        animation = new Animation(1.f / 30.f, GameAssets.explosionAtlas.getRegions());

        animation.setPlayMode(Animation.PlayMode.NORMAL);
        explodeSprite = new Sprite((TextureRegion) animation.getKeyFrame(0));
        explodeSprite.setSize(29.59f, 29.59f);
    }

    public void explode() {
        sprites.removeValue(bombSprite, true);

        exploding = true;
        // The explosion sprite is centred on the body, converted from metres to pixels.
        explodeSprite.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);
        explodeSprite.setOriginCenter();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        if (exploding) {
            explodeSprite.setRegion((TextureRegion) animation.getKeyFrame(stateTime));
            explodeSprite.draw(batch);
        }
    }
}
