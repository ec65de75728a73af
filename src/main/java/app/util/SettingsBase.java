/*
 * Adds nothing to KnownHashes; it exposes that class under this name.
 */
package app.util;

import app.core.KnownHashes;

public class SettingsBase extends KnownHashes {
}
