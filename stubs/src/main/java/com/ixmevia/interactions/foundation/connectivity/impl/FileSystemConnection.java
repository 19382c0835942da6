/* Part of the plain stand-in for the ixmevia engine, which is not rebuilt here. */
package com.ixmevia.interactions.foundation.connectivity.impl;

import com.ixmevia.interactions.foundation.connectivity.ConnectionType;
import com.ixmevia.interactions.foundation.connectivity.IConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A connection to the files under a folder. */
public class FileSystemConnection implements IConnection {

    private final String name;
    private final String path;

    public FileSystemConnection(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ConnectionType getType() {
        return ConnectionType.CUSTOM;
    }

    /** The file of that name (a path relative to the folder). */
    public File getFile(String fileName) {
        return new File(path, fileName);
    }

    public InputStream read(String fileName) throws IOException {
        return new FileInputStream(getFile(fileName));
    }

    /** Replaces the file, making its folders where needed. */
    public OutputStream write(String fileName) throws IOException {
        File file = getFile(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }
}
