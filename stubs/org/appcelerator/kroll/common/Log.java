// Stand-in for the Titanium SDK class of this name: the host runtime is served by no registry.
package org.appcelerator.kroll.common;

public class Log
{
    public static void e(String tag, String msg, Throwable t) {
        System.err.println(tag + ": " + msg);
        t.printStackTrace();
    }
}
