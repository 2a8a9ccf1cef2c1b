/*
 * Turns Box2D contacts into game outcomes by reading the actor objects stored as fixture user
 * data. beginContact finds the ball in each contact, sorts out what the other side is, and then
 * scores stars, reports impacts to blocks and bumpers, or ends the level. It ends the level
 * through onLevelWon or onLevelLost, which write the shared GameState status that each callback
 * checks first. preSolve disables contacts with deactivated objects, so sunk balls and collected
 * stars stop colliding. Mode checks read the current level held by LevelManager.
 */
package physics;

import app.objects.BallActor;
import app.objects.BlockActor;
import app.objects.BombActor;
import app.objects.BumperActor;
import app.objects.GameObject;
import app.objects.HoleActor;
import app.objects.StarActor;
import config.GameConfig;
import game.GameState;
import game.assets.GameAssets;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CollisionListener implements ContactListener {
    /**
     * Counts the loss for the current level and stops further contact handling by leaving the
     * running state. The bomb case passes false because it has already played its own sound.
     */
    public void onLevelLost(boolean playSound) {
        GameState.losses++;
        GameState.status = GameState.GameStatus.GAME_LOST;
        if (playSound)
            GameAssets.lostSound.play(GameConfig.soundVolume);
    }

    @Override
    public void beginContact(Contact contact) {
        // Once a win or loss has changed the status, later contacts in the same or following steps
        // are ignored.
        if (GameState.status != GameState.GameStatus.GAME_RUNNING)
            return;
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        if (fixtureA == null || fixtureB == null)
            return;
        Object dataA = fixtureA.getUserData();
        Object dataB = fixtureB.getUserData();
        BallActor ball = null;

        // The ball is always handled as one side, dataB becomes the other object
        if (dataB != null && dataB instanceof BallActor) {
            ball = (BallActor) dataB;
            // When both fixtures are balls, the one on side B becomes ball and the one on side A
            // becomes other.
            dataB = fixtureA.getUserData();
        } else if (dataA != null && dataA instanceof BallActor) {
            ball = (BallActor) dataA;
        } else {
            return;
        }
        if (dataB != null && dataB instanceof GameObject) {
            // Contacts with objects that were already used, such as a sunk ball or a collected
            // star, are dropped here.
            if (!((GameObject) dataB).active)
                return;
        }
        BallActor other = null;
        BlockActor block = null;
        HoleActor hole = null;
        StarActor star = null;
        BumperActor bumper = null;
        BombActor bomb = null;

        if (dataB != null && dataB instanceof BallActor) {
            other = (BallActor)dataB;
        }
        else if (dataB != null && dataB instanceof BlockActor) {
            block = (BlockActor)dataB;
        }
        else if (dataB != null && dataB instanceof HoleActor) {
            hole = (HoleActor)dataB;
        }
        else if (dataB != null && dataB instanceof StarActor) {
            star = (StarActor)dataB;
        }
        else if (dataB != null && dataB instanceof BumperActor) {
            bumper = (BumperActor)dataB;
        }
        else if (dataB != null && dataB instanceof BombActor) {
            bomb = (BombActor)dataB;
        }

        // In DOUBLE mode the two balls touching each other is the winning condition.
        if (other != null && LevelManager.getInstance().level.mode == Level.LevelMode.DOUBLE)
        {
            onLevelWon();
        }
        if (block != null) {
            // Passes the squared speed; a velocity of (3, 4) gives 25.
            block.onImpact(ball.body.getLinearVelocity().len2());
        }
        if (hole != null) {
            // The ball is sent toward the hole's position before the outcome is decided.
            ball.launch(hole.body.getPosition());
            // A plain hole always loses, and a forbidden ball entering the winning hole also
            // loses.
            if ((hole.getType() == GameObject.ObjectType.HOLE)
                || ((hole.getType() == GameObject.ObjectType.HOLE_WIN) && (ball.getType() == GameObject.ObjectType.BALL_FORBIDDEN))) {
                onLevelLost(true);
            } else if (hole.getType() == GameObject.ObjectType.HOLE_WIN) {
                if (LevelManager.getInstance().level.mode == Level.LevelMode.NORMAL)
                    onLevelWon();
                if (LevelManager.getInstance().level.mode == Level.LevelMode.MULTI) {
                    // The ball is deactivated before the count, so the last ball to sink sees no
                    // active balls and triggers the win. Earlier balls only play the
                    // partial-success sound.
                    ball.active = false;
                    if (LevelManager.getInstance().level.balls.noActiveBalls())
                        onLevelWon();
                    else
                        GameAssets.ballSuccessSound.play(GameConfig.soundVolume);
                }
            }
        }
        if (star != null) {
            // Forbidden balls pass over the star without collecting it.
            if (ball.getType() != GameObject.ObjectType.BALL_FORBIDDEN) {
                GameState.stars++;
                star.active = false;
                star.setVisible(false);
                GameAssets.starSound.play(GameConfig.soundVolume);
            }
        }
        if (bumper != null) {
            bumper.onImpact(ball.body.getLinearVelocity().len2());
        }
        if (bomb != null) {
            bomb.explode();
            GameAssets.bombSound.play(GameConfig.soundVolume);
            onLevelLost(false);
        }
    }
    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        // Box2D re-enables every contact on each step, so inactive objects have to be filtered in
        // every preSolve call, not just once.
        if (GameState.status != GameState.GameStatus.GAME_RUNNING)
            return;
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Object dataA = fixtureA.getUserData();
        Object dataB = fixtureB.getUserData();
        if (dataA != null && dataA instanceof GameObject) {
            if (!((GameObject)dataA).active)
                contact.setEnabled(false);
        }
        if (dataB != null && dataB instanceof GameObject) {
            if (!((GameObject)dataB).active)
                contact.setEnabled(false);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * A win is worth one star on top of any star collected during play.
     */
    public void onLevelWon() {
        GameState.stars++;
        GameState.status = GameState.GameStatus.GAME_WON;
        GameAssets.successSound.play(GameConfig.soundVolume);
    }
}
