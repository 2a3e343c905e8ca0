// Stand-in for the app's wrapper of a VoIP service; these files never start it, so exit() has nothing to stop.
package com.bralevo.activity;

public class LinphoneHelper {
    public static void exit() {
    }
}
