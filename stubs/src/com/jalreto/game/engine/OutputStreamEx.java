// Stand-in for the maker's engine (served by no registry): big-endian writing, as DataOutput.
package com.jalreto.game.engine;

import java.io.DataOutputStream;
import java.io.OutputStream;

public final class OutputStreamEx extends DataOutputStream {
    public OutputStreamEx(OutputStream out) {
        super(out);
    }
}
