package app.stub;

/**
 * Platform input hook handed to MainGame.setInputHandler; it declares nothing.
 */
public interface InputHandler {
}
