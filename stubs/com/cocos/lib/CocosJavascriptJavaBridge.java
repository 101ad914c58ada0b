/*
 * STAND-IN, not the real code: the game engine's script bridge, where the shell hands results to
 * the game. There is no engine here: it keeps and prints each script it is handed.
 */
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> handed = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        handed.add(script);
        System.out.println("[engine stand-in] " + script);
    }
}
