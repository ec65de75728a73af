package app.pos;

/**
 * Base of the classes that hold fixed storage settings (model.AppStorage).
 */
public class BaseSettings {
}
