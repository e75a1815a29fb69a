/*
 * Subclasses the androidx FileProvider with an empty body, so it inherits all of its behaviour.
 */
package de.belbefen.minis.miniapp.util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider { }
