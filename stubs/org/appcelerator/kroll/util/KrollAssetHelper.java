// Stand-in for the Titanium SDK class of this name: the host runtime is served by no registry.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
    public interface AssetCrypt
    {
        String readAsset(String path);
    }
}
