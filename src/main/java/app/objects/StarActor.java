/*
 * Builds a static circular sensor of type STAR, drawn as a single star sprite centred on its body.
 */
package app.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import game.assets.GameAssets;

public class StarActor extends GameObject {
    public StarActor(World world, float x, float y) {
        super(world, ObjectType.STAR);

        // create the circle physics body
        Shape shape = new CircleShape();
        // About 0.385 m, which is roughly 8.85 px at 23 px per metre.
        shape.setRadius(0.3846154f);
        createBody(x, y, BodyDef.BodyType.StaticBody, shape, 0f, 0f, 0f);

        // setup circle sensor fixtures
        for (int k = 0; k < body.getFixtureList().size; k++) {
            body.getFixtureList().get(k).setUserData(this);
            body.getFixtureList().get(k).setSensor(true);
        }

        fitToBody(23, 23);
        setupSprites();
    }

    public void setupSprites() {
        Sprite s = new Sprite(GameAssets.starTexture);
        s.setSize(29.59f, 29.59f);
        // The body is static, so this centre is never updated by the base draw.
        s.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);

        sprites.add(s);
    }
}
