// Stand-in for the maker's engine (served by no registry): big-endian reading, as DataInput.
package com.jalreto.game.engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InputStreamEx extends DataInputStream {
    public InputStreamEx(InputStream in) {
        super(in);
    }

    /** Skips n bytes, all of them unless the stream ends. */
    @Override
    public long skip(long n) throws IOException {
        return skipBytes((int) n);
    }
}
