// Stand-in for the Cocos2d-x Lua-Java bridge: no Lua runs on this host, so each call into Lua is printed as an
// `event lua` line with the Lua function's id (or the global function's name) and the string it would receive.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("event lua function " + luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("event lua global " + luaFunctionName + " " + value);
        return 0;
    }

    public static int retainLuaFunction(int luaFunctionId) {
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return 0;
    }
}
