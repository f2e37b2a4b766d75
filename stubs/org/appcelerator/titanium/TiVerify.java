// Stand-in for the Titanium SDK class of this name: the host runtime is served by no registry.
// The real one decodes the hidden assets; this project writes no decoder, so the range is handed
// on unchanged.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
    public static byte[] filterDataInRange(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}
