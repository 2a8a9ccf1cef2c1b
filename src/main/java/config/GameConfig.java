/*
 * Holds mutable static settings that the whole game shares: physics speed, design resolution,
 * score limit, level mode, volumes and control options. MainGame overwrites the design size and
 * the volumes at startup.
 */
package config;

import physics.Level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class GameConfig {
    public static float speedScale = 4.5f;
    public static Integer designWidth = 426;
    public static Integer designHeight = 320;
    public static int limitingSide = 1;
    public static int referenceSide = 1;
    public static int scoreLimit = 200;
    public static Level.LevelMode levelMode = Level.LevelMode.NORMAL;
    public static float soundVolume = 1.0f;
    public static float musicVolume = 0.0f;
    public static int joystickMode = 0;

    /**
     * Returns 2 when the device reports an accelerometer, and 0 otherwise.
     */
    public static final int getControlMode() {
        if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            return 2;
        }
        return 0;
    }
}
