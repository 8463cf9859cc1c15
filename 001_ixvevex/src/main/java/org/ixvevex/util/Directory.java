package org.ixvevex.util;

import java.io.File;
import java.net.URI;

/**
 * A convenience extension for the java.io.File class for handling
 * directories only.
 *
 */
public class Directory extends File {

    /**
     * Throws unless the path names an existing directory at construction time.
     */
    public Directory(String pathname) {
        super(pathname);
        if (!isDirectory())
            throw new IllegalArgumentException("pathname is not a directory");
    }

    public Directory(URI uri) {
        super(uri);
        if (!isDirectory())
            throw new IllegalArgumentException("pathname is not a directory");
    }
}
