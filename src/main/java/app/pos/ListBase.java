/*
 * Subclass of SettingsBase that declares no members of its own.
 */
package app.pos;

import app.util.SettingsBase;

public class ListBase extends SettingsBase {
}
