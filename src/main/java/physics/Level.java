/*
 * Builds one playable level. The constructor creates a gravity-free Box2D world wired to a new
 * collision listener. It then parses a text file of marker lines, each followed by coordinate
 * lines, and creates block, hole, ball, star, bomb and bumper actors according to the level mode.
 * addToStage puts the actor groups onto the screen in drawing order, and release disposes the
 * world when the level ends. LevelManager runs construction, staging and release in that order.
 */
package physics;

import app.objects.BallActor;
import app.objects.BallGroup;
import app.objects.BlockActor;
import app.objects.BombActor;
import app.objects.BumperActor;
import app.objects.GameObject;
import app.objects.HoleActor;
import app.objects.StarActor;
import app.screen.BaseScreen;
import game.assets.GameAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class Level {
    /**
     * The mode decides what hole and start markers become. NORMAL keeps every hole and one ball.
     * DOUBLE turns the winning hole into a second ball. MULTI turns plain holes into balls and
     * start markers into forbidden balls.
     */
    public static enum LevelMode { NORMAL, DOUBLE, MULTI };
    public World world;
    public BaseScreen stage;
    /**
     * Stays at 60 unless the file contains a timer entry.
     */
    public int timeLimit;
    public LevelMode mode;
    public Group blocks;
    public BallGroup balls;
    public Group holes;
    public Group bombs;
    public Group bumpers;
    public StarActor star;
    public Image background;
    public CollisionListener collisionListener;

    public Level(Integer levelNumber, BaseScreen screen) {
        world = null;
        timeLimit = 60;
        // The mode is copied once here, so changing GameConfig later does not affect a level that
        // is already built.
        mode = config.GameConfig.levelMode;
        // No gravity and no body sleeping, so the balls keep simulating even when they move
        // slowly.
        world = new World(new Vector2(0, 0), false);
        // A threshold of zero lets restitution apply at every impact speed, so slow contacts still
        // bounce.
        World.setVelocityThreshold(0);
        collisionListener = new CollisionListener();
        world.setContactListener(collisionListener);
        stage = screen;
        FileHandle handle = Gdx.files.internal("levels/level" + levelNumber.toString() + ".txt");
        BufferedReader reader = handle.reader(8192);
        try {
            blocks = new Group();
            holes = new Group();
            bombs = new Group();
            bumpers = new Group();
            balls = new BallGroup();
            boolean debutLaunched = false;
            String line = null;
            // Each marker line is followed by its coordinate lines; positions are mirrored into world space
            while ((line = reader.readLine()) != null) {
                // A "bbc" line also contains "bb", so this single test admits both kinds and the
                // inner test only picks the type.
                if (line.contains("bb") || line.contains("bbc")) {
                    GameObject.ObjectType type = GameObject.ObjectType.BLOCK;
                    if (line.contains("bbc"))
                        type = GameObject.ObjectType.BLOCK_CRACKLE;
                    float x[] = new float[4];
                    float y[] = new float[4];
                    // Reads four corner lines. World x takes the file's y, and world y is 320
                    // minus the file's x. A third corner of (100, 50) places the block at (50,
                    // 220). The width comes from corners 0 and 3, and the height from corners 0
                    // and 1.
                    for (int i=0; i<4; i++) {
                        line = reader.readLine();
                        String[] values = line.split(" ");
                        // A coordinate line must hold exactly two space-separated numbers.
                        // Otherwise parsing stops, and the objects read so far are kept.
                        if (values.length != 2)
                            throw new IOException();
                        x[i] = (float)Double.parseDouble(values[0]);
                        y[i] = (float)Double.parseDouble(values[1]);
                    }
                    BlockActor block = new BlockActor(world, y[2], 320-x[2],
                            Math.abs(y[0]-y[3]), Math.abs(x[1]-x[0]), type);
                    blocks.addActor(block);
                }
                // "t_fin" marks the winning hole. Any other "t_" marker is a plain hole.
                if (line.contains("t_")) {
                    GameObject.ObjectType type = GameObject.ObjectType.HOLE;
                    if (line.contains("t_fin"))
                        type = GameObject.ObjectType.HOLE_WIN;
                    line = reader.readLine();
                    String[] values = line.split(" ");
                    if (values.length != 2)
                        throw new IOException();
                    float x = (float)Double.parseDouble(values[0]);
                    float y = (float)Double.parseDouble(values[1]);
                    switch (mode) {
                        case NORMAL: {
                            HoleActor hole = new HoleActor(world, y, 320 - x, type);
                            holes.addActor(hole);
                            break;
                        }
                        case DOUBLE: {
                            if (type == GameObject.ObjectType.HOLE_WIN) {
                                BallActor ball = new BallActor(world, y, 320-x, GameObject.ObjectType.BALL);
                                balls.addActor(ball);
                            }
                            else {
                                HoleActor hole = new HoleActor(world, y, 320-x, type);
                                holes.addActor(hole);
                            }
                            break;
                        }
                        case MULTI: {
                            if (type == GameObject.ObjectType.HOLE_WIN) {
                                HoleActor hole = new HoleActor(world, y, 320-x, GameObject.ObjectType.HOLE_WIN);
                                holes.addActor(hole);
                            }
                            else {
                                BallActor ball = new BallActor(world, y, 320-x, GameObject.ObjectType.BALL);
                                balls.addActor(ball);
                            }
                            break;
                        }
                    }
                }
                // The later marker tests run on whatever line was read last, so after a marker's
                // coordinate line they are checked against those numbers.
                if (line.contains("debut")) {
                    line = reader.readLine();
                    String[] values = line.split(" ");
                    if (values.length != 2)
                        throw new IOException();
                    float x = (float)Double.parseDouble(values[0]);
                    float y = (float)Double.parseDouble(values[1]);
                    switch (mode) {
                        case NORMAL:
                        case DOUBLE: {
                            // In NORMAL and DOUBLE modes only the first start marker creates a
                            // ball, and any later ones are skipped.
                            if (!debutLaunched) {
                                BallActor ball = new BallActor(world, y, 320-x, GameObject.ObjectType.BALL);
                                balls.addActor(ball);
                            }
                            debutLaunched = true;
                            break;
                        }
                        case MULTI: {
                            // In MULTI mode every start marker creates its own forbidden ball.
                            BallActor ball = new BallActor(world, y, 320-x, GameObject.ObjectType.BALL_FORBIDDEN);
                            balls.addActor(ball);
                            break;
                        }
                    }
                }
                if (line.contains("timer")) {
                    line = reader.readLine();
                    // The value is truncated to whole seconds, so "45.9" gives 45.
                    timeLimit = (int)Double.parseDouble(line);
                }
                if (line.contains("etoile")) {
                    line = reader.readLine();
                    String[] values = line.split(" ");
                    if (values.length != 2)
                        throw new IOException();
                    float x = (float)Double.parseDouble(values[0]);
                    float y = (float)Double.parseDouble(values[1]);
                    // Each star marker creates a new star, and only the last one read stays in
                    // this field to be staged.
                    star = new StarActor(world, y, 320-x);
                }
                if (line.contains("bomb")) {
                    line = reader.readLine();
                    String[] values = line.split(" ");
                    if (values.length != 2)
                        throw new IOException();
                    float x = (float)Double.parseDouble(values[0]);
                    float y = (float)Double.parseDouble(values[1]);
                    BombActor bomb = new BombActor(world, y, 320-x);
                    bombs.addActor(bomb);
                }
                if (line.contains("bumper")) {
                    line = reader.readLine();
                    String[] values = line.split(" ");
                    if (values.length != 2)
                        throw new IOException();
                    float x = (float)Double.parseDouble(values[0]);
                    float y = (float)Double.parseDouble(values[1]);
                    BumperActor bumper = new BumperActor(world, y, 320 - x);
                    bumpers.addActor(bumper);
                }
            }
        }
        catch (IOException e) {
            // On a malformed file the stack trace is printed and the level keeps whatever was
            // built before the error.
            e.printStackTrace();
        }
        finally {
            StreamUtils.closeQuietly(reader);
        }
        background = new Image(GameAssets.backgroundTexture);
        // The background is sized to a fixed 480x340, independent of the design size in
        // GameConfig.
        background.setSize(480, 340);
    }

    /**
     * Later additions draw on top, so the background sits behind the holes and star, and the
     * bumpers are drawn last. Keyboard focus goes to the ball group so that key events reach the
     * balls.
     */
    public void addToStage() {
        stage.addActor(background);
        stage.addActor(holes);
        stage.addActor(star);
        stage.addActor(blocks);
        stage.addActor(balls);
        stage.addActor(bombs);
        stage.addActor(bumpers);
        stage.setKeyboardFocus(balls);
    }

    /**
     * A second call finds world null and skips disposal. The actors are not removed from the stage
     * here.
     */
    public void release()
    {
        if (world!=null) world.dispose();
        world = null;
        stage = null;
        collisionListener = null;
    }
}
