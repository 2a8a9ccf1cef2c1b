/*
 * Builds a tiny static circular sensor that marks a hole. A HOLE_WIN type shows the goal sprite
 * and a HOLE type shows the hole sprite.
 */
package app.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import game.assets.GameAssets;

public class HoleActor extends GameObject {
    public HoleActor(World world, float x, float y, ObjectType type) {
        super(world, type);

        // create the circle physics body
        Shape shape = new CircleShape();
        // About 1.9 px of radius, so contact is only reported when a ball overlaps almost the
        // exact centre.
        shape.setRadius(0.083333336f);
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
        // Any type other than HOLE or HOLE_WIN adds no sprite, and the hole then draws nothing.
        if (type == ObjectType.HOLE) {
            Sprite s = new Sprite(GameAssets.holeTexture);
            s.setSize(29.59f, 29.59f);
            s.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);

            sprites.add(s);
        } else if (type == ObjectType.HOLE_WIN) {
            Sprite s = new Sprite(GameAssets.goalTexture);
            s.setSize(29.59f, 29.59f);
            s.setCenter(body.getPosition().x * PIXELS_PER_METER, body.getPosition().y * PIXELS_PER_METER);

            sprites.add(s);
        }
    }
}
