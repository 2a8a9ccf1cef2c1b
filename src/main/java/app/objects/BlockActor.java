/*
 * Builds a static rectangular wall whose picture is cut from a shared wall texture at the block's
 * own screen position. onImpact plays a sound scaled by impulse, with a 200 ms debounce. For
 * crackable blocks it adds crack overlays on the first two accepted hits and hides and deactivates
 * the block on the third.
 */
package app.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import config.GameConfig;
import game.assets.GameAssets;

public class BlockActor extends GameObject {
    /**
     * Counts the accepted hits on a crackable block. Values 0 and 1 add overlays, and 2 or more
     * makes the block disappear.
     */
    public int crackStage;

    public BlockActor(World world, float x, float y, float w, float h, ObjectType type) {
        super(world, type);
        crackStage = 0;

        PolygonShape rectangle = new PolygonShape();

        // setAsBox takes half-extents in metres. A 46 px wide block gives 46 / 46 = 1 m either
        // side of the centre.
        rectangle.setAsBox(w / (2 * PIXELS_PER_METER), h / (2 * PIXELS_PER_METER));    // the rectangle has the coordinates of its center to be set

        // The pixel coordinates are converted to the box's centre. Density 0, friction 0.6 and
        // restitution 0.2 give a slightly bouncy wall.
        createBody(x + (w / 2), y + (h / 2), BodyDef.BodyType.StaticBody, rectangle, 0, 0.6f, 0.2f);

        // set all fixtures of the body to contain a reference to this object, for collision detection
        for (int k = 0; k < body.getFixtureList().size; k++)
            body.getFixtureList().get(k).setUserData(this);

        fitToBody(w, h);
        setupSprites();
    }

    public void onImpact(float impulse) {
        // The previous timestamp is kept before it is overwritten. Every call updates lastHitTime,
        // even one that is rejected, so contacts arriving less than 200 ms apart keep failing the
        // check.
        Long lastTime = lastHitTime;
        lastHitTime = System.currentTimeMillis();

        // Volume rises with impulse. With soundVolume 1, an impulse of 10 plays at 0.09.
        if (impulse > 2 && (lastHitTime - lastTime) > 200) {
            // play wall sound according to impulse
            GameAssets.wallSound.play(GameConfig.soundVolume * impulse * 0.009f);

            if (type == ObjectType.BLOCK_CRACKLE) {
                // setup crumbling of wall
                int x = (int) (getX(8) * GameAssets.wallCrack1Texture.getWidth() / 480);
                int y = (int) (getY(4) * GameAssets.wallCrack1Texture.getHeight() / 340);
                int w = (int) (getWidth() * GameAssets.wallCrack1Texture.getWidth() / 480);
                int h = (int) (getHeight() * GameAssets.wallCrack1Texture.getHeight() / 340);

                // Overlays are appended after the wall sprite. Sprites draw in list order, so each
                // crack appears on top, and the second crack lies over the first.
                if (crackStage == 0) {
                    TextureRegion tr = new TextureRegion(GameAssets.wallCrack1Texture, x, y, w, h);
                    Sprite crack = new Sprite(tr);
                    crack.setSize(getWidth(), getHeight());
                    crack.setPosition(getX(), getY());
                    sprites.add(crack);
                    GameAssets.crackleSound.play(GameConfig.soundVolume);
                } else if (crackStage == 1) {
                    TextureRegion tr = new TextureRegion(GameAssets.wallCrack2Texture, x, y, w, h);
                    Sprite crack = new Sprite(tr);
                    crack.setSize(getWidth(), getHeight());
                    crack.setPosition(getX(), getY());
                    sprites.add(crack);
                    GameAssets.crackleSound.play(GameConfig.soundVolume);
                } else {
                    // disappear
                    this.setVisible(false);
                    this.active = false;
                    GameAssets.crackleSound.play(GameConfig.soundVolume);
                }
                crackStage++;
            }
        }
    }


    /**
     * Relies on the actor position and size set by fitToBody, so it has to be called after that.
     * The body is static, so GameObject.draw never repositions these sprites.
     */
    public void setupSprites() {
        // extract a texture region from the wall texture based on the body position and size
        // add the TextureRegion to the sprites

        int x = (int) (getX(8) * GameAssets.wallTexture.getWidth() / 480);
        int y = (int) (getY(4) * GameAssets.wallTexture.getHeight() / 340);
        int w = (int) (getWidth() * GameAssets.wallTexture.getWidth() / 480);
        int h = (int) (getHeight() * GameAssets.wallTexture.getHeight() / 340);

        Sprite wallShadow = new Sprite(GameAssets.shadowTexture);
        // The shadow is 4 px larger and shifted 4 px down. It is added first, so the wall is drawn
        // over it.
        wallShadow.setSize(getWidth() + 4, getHeight() + 4);
        wallShadow.setPosition(getX(), getY() - 4);
        sprites.add(wallShadow);

        TextureRegion tr = new TextureRegion(GameAssets.wallTexture, x, y, w, h);
        Sprite wall = new Sprite(tr);
        wall.setSize(getWidth(), getHeight());
        wall.setPosition(getX(), getY());
        sprites.add(wall);
    }
}
